/*
 * Declares one operation that loads record details from a parameter map and reports through an
 * OnDataLoadListener.
 */
package com.midano.MaYiLi.home.model;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;

import java.util.Map;

public interface IRecordData {
    /**
     * 获取抽佣记录详情数据
     * @param params
     * @param loader
     */
    void getRecordData(Map<String, String> params, OnDataLoadListener loader);
}
