/*
 * Callback a view implements to receive profit data as ProfitBean.
 */
package com.midano.MaYiLi.home.view;

import com.midano.MaYiLi.home.model.ProfitBean;

public interface IProfitView {
    void UpDataInfo(ProfitBean profitBean);
}
