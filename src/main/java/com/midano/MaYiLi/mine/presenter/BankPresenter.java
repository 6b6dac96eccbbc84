package com.midano.MaYiLi.mine.presenter;

import android.os.AsyncTask;

import com.midano.MaYiLi.entity.payMerchant;
import com.midano.MaYiLi.mine.view.IBankInfoView;
import com.midano.MaYiLi.utils.EncryptionHelper;
import com.midano.MaYiLi.utils.HttpHelper;
import com.midano.MaYiLi.utils.SignKit;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 商户信息: loads the merchant's certification data and attachments and hands them to the view on
 * the main thread.
 */
public class BankPresenter {
    private IBankInfoView view;

    public BankPresenter(IBankInfoView view) {
        this.view = view;
    }

    public void getUserInfo(String secretKey, String accessToken) {
        new UserInfoTask().execute(secretKey, accessToken);
    }

    class UserInfoTask extends AsyncTask<String, Void, payMerchant> {

        @Override
        protected payMerchant doInBackground(String... params) {
            try {
                // The sign covers the timestamp; access_token is sent but not signed.
                HashMap<String, String> signMap = new HashMap<>();
                signMap.put("timestamp", EncryptionHelper.getDate() + "");
                HashMap<String, String> map = new HashMap<>(signMap);
                map.put("access_token", params[1]);
                map.put("sign", SignKit.signByMap(params[0], signMap));
                String json = HttpHelper.post("https://api.app.example/v1/merchant/info", map);
                return new Gson().fromJson(json, payMerchant.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(payMerchant merchant) {
            view.IUserInfoView(merchant);
        }
    }
}
