/*
 * Declares one operation that fetches gallery data from a parameter map and delivers the outcome
 * to an OnDataLoadListener.
 */
package com.midano.MaYiLi.home.model;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;

import java.util.Map;

public interface IGalleryData {
    /**
     * 首页获取系统公告
     * @param params
     * @param loader
     */
    void getGalleryData(Map<String, String> params, OnDataLoadListener loader);
}
