/*
 * View callback that receives a loaded InfoBean to display.
 */
package com.midano.MaYiLi.trans;

import com.midano.MaYiLi.home.model.InfoBean;

public interface IInfoView {

    void UpDataInfoView(InfoBean infoBean);
}
