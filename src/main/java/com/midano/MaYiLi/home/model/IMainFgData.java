package com.midano.MaYiLi.home.model;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;

/**
 * Each method takes the same JyBean type and reports back through the listener passed to it.
 */
public interface IMainFgData {
    /**
     * 获取快捷数据
     * @param bean
     */
    void getMainKJ(JyBean bean, OnDataLoadListener listener);
    /**
     * 获取支付宝数据
     * @param bean
     */
    void getMainZFB(JyBean bean, OnDataLoadListener listener);

    /**
     * 获取微信数据
     * @param bean
     */
    void getMainWx(JyBean bean, OnDataLoadListener listener);

}
