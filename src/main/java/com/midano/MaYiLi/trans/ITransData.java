/*
 * Declares two asynchronous fetches, transaction data and its summed money, each reporting through
 * OnDataLoadListener.
 */
package com.midano.MaYiLi.trans;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;

import java.util.Map;

public interface ITransData {
    public void getTransData(Map<String, String> map, OnDataLoadListener listener);
    public void getTransDataSumMoney(Map<String, String> map, OnDataLoadListener listener);
}
