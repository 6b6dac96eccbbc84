/*
 * Sends an order through MainFgModel and passes the server's reply text, unparsed, to the view.
 * WXTrans and KJTrans reach the same order endpoint and differ only in which view callback gets
 * the result. A failure reaches that same callback as null.
 */
package com.midano.MaYiLi.home.presenter;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;
import com.midano.MaYiLi.home.model.IMainFgData;
import com.midano.MaYiLi.home.model.JyBean;
import com.midano.MaYiLi.home.model.MainFgModel;
import com.midano.MaYiLi.home.view.IMainFgView;

/**
 * 下单: the raw reply goes to the view; a failed request hands it null.
 */
public class MainFgPresenter {
    private IMainFgView view;
    private IMainFgData model = new MainFgModel();

    public MainFgPresenter(IMainFgView view) {
        this.view = view;
    }

    /**
     * Both the reply and a failure arrive at getWXInfo, so the view must check for null before
     * reading it.
     */
    public void WXTrans(JyBean bean) {
        model.getMainWx(bean, new OnDataLoadListener() {
            @Override
            public void onSuccess(String json) {
                view.getWXInfo(json);
            }

            @Override
            public void onFailure(String message) {
                view.getWXInfo(null);
            }
        });
    }

    public void KJTrans(JyBean bean) {
        model.getMainKJ(bean, new OnDataLoadListener() {
            @Override
            public void onSuccess(String json) {
                view.getKJInfo(json);
            }

            @Override
            public void onFailure(String message) {
                view.getKJInfo(null);
            }
        });
    }
}
