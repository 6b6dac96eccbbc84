/*
 * Builds a form from the PhotoBean's fields plus the base64 photo and posts it with PostTask. The
 * view's UpPhotoHead gets the reply body, or null when the request failed.
 */
package com.midano.MaYiLi.Other.presenter;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;
import com.midano.MaYiLi.Other.view.IPhotoView;
import com.midano.MaYiLi.mine.model.PhotoBean;
import com.midano.MaYiLi.utils.PostTask;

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
        // getTime() is made into text by string concatenation, because every form value is a
        // String.
        map.put("time", bean.getTime() + "");
        map.put("photo", photo);
        new PostTask("https://api.app.example/v1/merchant/headPhoto", new OnDataLoadListener() {
            @Override
            public void onSuccess(String json) {
                view.UpPhotoHead(json);
            }

            @Override
            public void onFailure(String message) {
                // A failure passes null rather than the message, so UpPhotoHead sees only that the
                // upload got no reply.
                view.UpPhotoHead(null);
            }
        }).execute(map);
    }
}
