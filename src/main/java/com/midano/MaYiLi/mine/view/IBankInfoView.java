package com.midano.MaYiLi.mine.view;

import com.midano.MaYiLi.entity.SumBankBean;
import com.midano.MaYiLi.entity.payMerchant;

import java.util.ArrayList;

public interface IBankInfoView {
    void ISumBankInfoView(ArrayList<SumBankBean> blankBean);

    void IBranchBankInfoView(ArrayList<SumBankBean> list);

    void ISubmitInfoBack(String backInfo);

    /**
     * The merchant info reply, or null when there was no readable reply.
     */
    void IUserInfoView(payMerchant merchantBean);
}
