package com.midano.MaYiLi.mine.view;

import com.midano.MaYiLi.mine.model.RateBean;

public interface ICheckUpdateView {
    /**
     * The update check's reply as it came, null when there was none.
     */
    void CheckUpdateBack(String result);

    void getRateInfo(RateBean rateBean);
}
