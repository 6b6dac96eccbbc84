package com.midano.MaYiLi.trans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.midano.MaYiLi.R;
import com.midano.MaYiLi.utils.DateTime;

import java.util.List;

/**
 * 流水账单: one group per day (date, count and total), one child per trade.
 */
public class WalletAdapter2 extends BaseExpandableListAdapter {
    private List<TxBean> list;
    private Context context;

    public WalletAdapter2(List<TxBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<TxBean.DataBean> data = list.get(groupPosition).getData();
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.a4_item_wallet_group, parent, false);
        }
        TxBean bean = list.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.days)).setText(bean.getDays());
        ((TextView) convertView.findViewById(R.id.dayMoney)).setText(bean.getNumber() + "笔  ￥" + String.format("%.2f", bean.getDayMoney()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.a4_item_wallet_child, parent, false);
        }
        TxBean.DataBean bean = (TxBean.DataBean) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.payWay)).setText(bean.getPayWay());
        ((TextView) convertView.findViewById(R.id.time)).setText(DateTime.getStrTimeSS(bean.getTrade_time() + ""));
        ((TextView) convertView.findViewById(R.id.money)).setText("￥" + String.format("%.2f", bean.getTrade_money()));
        ((TextView) convertView.findViewById(R.id.tradeState)).setText(bean.getTradeState());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
