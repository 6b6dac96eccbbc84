/*
 * Requests the channel list through GalleryModel and parses the reply into a NewGalleryBean for
 * the view. The view is told once per request. Null stands for both a failed request and a reply
 * Gson could not read, so the view can't tell them apart.
 */
package com.midano.MaYiLi.home.presenter;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;
import com.midano.MaYiLi.entity.NewGalleryBean;
import com.midano.MaYiLi.home.model.GalleryModel;
import com.midano.MaYiLi.home.model.IGalleryData;
import com.midano.MaYiLi.home.view.IGalleryView;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 支付通道: the parsed channel list goes to the view; a failed request or reply hands it null.
 */
public class GalleryPresenter {
    private IGalleryView view;
    private IGalleryData model = new GalleryModel();

    public GalleryPresenter(IGalleryView view) {
        this.view = view;
    }

    public void getGalleryInfo(Map<String, String> params) {
        model.getGalleryData(params, new OnDataLoadListener() {
            @Override
            public void onSuccess(String json) {
                // bean stays null when parsing throws, and Gson also returns null for a null
                // reply.
                NewGalleryBean bean = null;
                try {
                    bean = new Gson().fromJson(json, NewGalleryBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                view.UpdateGalleryInfo(bean);
            }

            @Override
            public void onFailure(String message) {
                // The failure message is dropped.
                view.UpdateGalleryInfo(null);
            }
        });
    }
}
