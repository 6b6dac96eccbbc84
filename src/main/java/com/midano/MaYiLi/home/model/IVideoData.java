/*
 * Declares one operation that loads video data for a PlaceBean and reports through an
 * OnDataLoadListener.
 */
package com.midano.MaYiLi.home.model;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;
import com.midano.MaYiLi.mine.model.PlaceBean;

public interface IVideoData {
    /**
     * 获取视频数据
     * @param bean
     * @param loader
     */
    void getVideoData(PlaceBean bean, OnDataLoadListener loader);
}
