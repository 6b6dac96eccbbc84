/*
 * Declares three operations, two taking a parameter map and one uploading a PhotoBean, each
 * reporting its outcome to an OnDataLoadListener.
 */
package com.midano.MaYiLi.home.model;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;
import com.midano.MaYiLi.mine.model.PhotoBean;

import java.util.Map;

public interface IManageMentData {
    /**
     * 获取扫码管理的数据
     * @param params
     * @param loader
     */
    void getManageMentInfo(Map<String, String> params, OnDataLoadListener loader);
    /**
     * Same map-plus-listener shape as getManageMentInfo, here for card info.
     */
    void getcardInfo(Map<String, String> params, OnDataLoadListener loader);
    /**
     * 上传数据
     * @param bean
     * @param loader
     */
    void setCard(PhotoBean bean, OnDataLoadListener loader);
}
