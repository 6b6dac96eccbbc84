/*
 * Maps days of wallet records onto DayGroupAdapter's group and child rows: each newTxBean supplies
 * a group line from its day, count and total, and its DataBean list supplies the child lines.
 */
package com.midano.MaYiLi.trans;

import android.content.Context;
import android.view.View;

import com.midano.MaYiLi.entity.newTxBean;

import java.util.List;

/**
 * 提现记录: one group per day (date, count and total), one child per withdrawal or credit.
 */
public class WalletAdapter extends DayGroupAdapter<newTxBean, newTxBean.DataBean> {

    public WalletAdapter(List<newTxBean> list, Context context) {
        super(list, context);
    }

    @Override
    List<newTxBean.DataBean> children(newTxBean group) {
        return group.getData();
    }

    @Override
    void bindGroup(View view, newTxBean bean) {
        setDay(view, bean.getDays(), bean.getNumber(), bean.getDayMoney());
    }

    @Override
    void bindChild(View view, newTxBean.DataBean bean) {
        // createTime is passed on unchanged, still the epoch-millisecond string the bean holds.
        setRow(view, bean.getRemarks(), bean.getCreateTime(), bean.getAmount(), bean.getState());
    }
}
