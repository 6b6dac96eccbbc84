/*
 * Builds a signed request for the merchant's info, posts it and parses the reply into payMerchant
 * for the view. Both a failed request and an unreadable reply reach IUserInfoView as null.
 */
package com.midano.MaYiLi.mine.presenter;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;
import com.midano.MaYiLi.entity.payMerchant;
import com.midano.MaYiLi.mine.view.IBankInfoView;
import com.midano.MaYiLi.utils.EncryptionHelper;
import com.midano.MaYiLi.utils.PostTask;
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
        // The sign covers the timestamp; access_token is sent but not signed.
        HashMap<String, String> signMap = new HashMap<>();
        signMap.put("timestamp", EncryptionHelper.getDate() + "");
        // map starts as a copy of signMap, so adding access_token and sign to it leaves signMap
        // holding only the timestamp that SignKit signs.
        HashMap<String, String> map = new HashMap<>(signMap);
        map.put("access_token", accessToken);
        // secretKey only feeds the signature and is never put into the posted fields.
        map.put("sign", SignKit.signByMap(secretKey, signMap));
        new PostTask("https://api.app.example/v1/merchant/info", new OnDataLoadListener() {
            @Override
            public void onSuccess(String json) {
                payMerchant merchant = null;
                try {
                    merchant = new Gson().fromJson(json, payMerchant.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                view.IUserInfoView(merchant);
            }

            @Override
            public void onFailure(String message) {
                view.IUserInfoView(null);
            }
        }).execute(map);
    }
}
