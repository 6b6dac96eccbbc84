package com.midano.MaYiLi.trans;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 流水账单: one group per day (date, count and total), one child per trade.
 */
public class WalletAdapter2 extends DayGroupAdapter<TxBean, TxBean.DataBean> {

    public WalletAdapter2(List<TxBean> list, Context context) {
        super(list, context);
    }

    @Override
    List<TxBean.DataBean> children(TxBean group) {
        return group.getData();
    }

    @Override
    void bindGroup(View view, TxBean bean) {
        setDay(view, bean.getDays(), bean.getNumber(), bean.getDayMoney());
    }

    @Override
    void bindChild(View view, TxBean.DataBean bean) {
        setRow(view, bean.getPayWay(), bean.getTrade_time() + "", bean.getTrade_money(), bean.getTradeState());
    }
}
