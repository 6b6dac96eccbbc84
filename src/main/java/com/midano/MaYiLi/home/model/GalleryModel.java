/*
 * Sends the caller's fields unchanged to the channel-list endpoint and leaves parsing the reply to
 * the listener.
 */
package com.midano.MaYiLi.home.model;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;
import com.midano.MaYiLi.config.UrlConfig;
import com.midano.MaYiLi.utils.PostTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付通道列表 for one pay type (signed request).
 */
public class GalleryModel implements IGalleryData {

    @Override
    public void getGalleryData(Map<String, String> params, OnDataLoadListener loader) {
        // Posts a copy, so the caller's map can change afterwards without touching the request.
        new PostTask(UrlConfig.URI + "/v1/pay/channels", loader).execute(new HashMap<>(params));
    }
}
