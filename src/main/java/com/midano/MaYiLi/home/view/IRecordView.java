/*
 * Callback a view implements to receive earning records as EarningRecordBean.
 */
package com.midano.MaYiLi.home.view;

import com.midano.MaYiLi.home.model.EarningRecordBean;

public interface IRecordView {
    void getRecordBack(EarningRecordBean earningRecordBean);
}
