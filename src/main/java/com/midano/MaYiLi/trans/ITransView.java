/*
 * View callbacks receiving a transaction message and a summed money string.
 */
package com.midano.MaYiLi.trans;

public interface ITransView {
    void UpdateTransView(String msg);
    void updataSumMoney(String sumMoeny);
}
