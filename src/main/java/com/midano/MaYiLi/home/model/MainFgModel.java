/*
 * Turns an order request into form fields and posts it; getMainKJ, getMainZFB and getMainWx share
 * one private path, so only the JyBean the caller builds sets them apart.
 */
package com.midano.MaYiLi.home.model;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;
import com.midano.MaYiLi.config.UrlConfig;
import com.midano.MaYiLi.utils.PostTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 下单: every pay type goes to the same order endpoint with the JyBean fields as form fields.
 */
public class MainFgModel implements IMainFgData {

    @Override
    public void getMainKJ(JyBean bean, OnDataLoadListener listener) {
        order(bean, listener);
    }

    @Override
    public void getMainZFB(JyBean bean, OnDataLoadListener listener) {
        order(bean, listener);
    }

    @Override
    public void getMainWx(JyBean bean, OnDataLoadListener listener) {
        order(bean, listener);
    }

    private void order(JyBean bean, OnDataLoadListener listener) {
        Gson gson = new Gson();
        // The JSON round trip yields a flat string map: int fields come out as strings (mode 2
        // becomes "2"), and null fields are dropped because Gson skips nulls by default.
        HashMap<String, String> params = gson.fromJson(gson.toJson(bean), new TypeToken<HashMap<String, String>>() {
        }.getType());
        new PostTask(UrlConfig.URI + "/v1/pay/order", listener).execute(params);
    }
}
