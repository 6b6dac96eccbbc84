/*
 * Callbacks a view implements to receive string results of submit and profit requests.
 */
package com.midano.MaYiLi.Other.view;

public interface IBmikeceView {
    void UpdataSubmit(String msg);

    void getProfitInfo(String msg);
    void getProfitInfo2(String msg);
}
