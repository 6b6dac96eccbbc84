/*
 * Declares one banner-loading operation that takes request parameters and reports its result
 * through an OnDataLoadListener.
 */
package com.midano.MaYiLi.home.model;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;

import java.util.Map;

public interface IBannerData {
    /**
     * 获取首页banner图
     *
     * @param params
     * @param loader
     */
    void getBannerData(Map<String, String> params, OnDataLoadListener loader);
}
