/*
 * Declares how info data is fetched asynchronously, reporting through OnDataLoadListener.
 */
package com.midano.MaYiLi.trans;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;

import java.util.Map;

public interface IInfoData {
    public void getInfoData(Map<String,String> map, OnDataLoadListener listener);

}
