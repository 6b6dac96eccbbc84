/*
 * Declares one operation that loads profit data from a parameter map and passes the result to an
 * OnDataLoadListener.
 */
package com.midano.MaYiLi.home.model;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;

import java.util.Map;

public interface IProfitData {
    /**
     * 获取收益信息
     * @param params
     * @param loader
     */
    void getIProfitData(Map<String, String> params, OnDataLoadListener loader);
}
