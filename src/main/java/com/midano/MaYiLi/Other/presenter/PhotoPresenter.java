package com.midano.MaYiLi.Other.presenter;

import android.os.AsyncTask;

import com.midano.MaYiLi.Other.view.IPhotoView;
import com.midano.MaYiLi.mine.model.PhotoBean;
import com.midano.MaYiLi.utils.HttpHelper;

import java.util.HashMap;

/**
 * 头像上传 (the older transType/transKey scheme): posts the request fields and the base64 photo;
 * the reply goes to IPhotoView.UpPhotoHead on the main thread.
 */
public class PhotoPresenter {
    private IPhotoView view;

    public PhotoPresenter(IPhotoView view) {
        this.view = view;
    }

    public void SubmitHeandPhoto(PhotoBean bean, String photo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("transType", bean.getTransType());
        map.put("transKey", bean.getTransKey());
        map.put("merchantId", bean.getMerchantId());
        map.put("time", bean.getTime() + "");
        map.put("photo", photo);
        new PhotoTask().execute(map);
    }

    class PhotoTask extends AsyncTask<HashMap<String, String>, Void, String> {

        @Override
        protected String doInBackground(HashMap<String, String>... params) {
            return HttpHelper.post("https://api.app.example/v1/merchant/headPhoto", params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            view.UpPhotoHead(result);
        }
    }
}
