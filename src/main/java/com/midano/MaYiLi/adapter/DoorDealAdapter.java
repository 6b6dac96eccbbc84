/*
 * Shows one row per DoorDeal with a payment label, a formatted trade time and an amount behind a
 * yuan sign. Rows are added through addList or replaceList, and taps go to the inherited
 * listeners.
 */
package com.midano.MaYiLi.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.DoorDeal;
import com.midano.MaYiLi.utils.DateTime;

import java.util.List;

public class DoorDealAdapter extends AdapterBase<DoorDeal, DoorDealAdapter.Holder> {
    @Override
    public int getConvertView(int postion) {
        return R.layout.item_door_detalis;
    }

    @Override
    public Holder bindViewHolder(int postion, final View parent) {
        return new Holder(parent);
    }

    class Holder extends ViewHolder {
        private TextView orderNo;
            private TextView tradeTime;
        private TextView realTradeMoney;

        public Holder(final View convertView) {
            super(convertView);
            orderNo = (TextView) convertView.findViewById(R.id.orderNo);
            tradeTime = (TextView) convertView.findViewById(R.id.tradeTime);
            realTradeMoney = (TextView) convertView.findViewById(R.id.realTradeMoney);

        }
    }

    /**
     * 设置布局内容 填值
     *
     * @param h
     * @param postion
     * @param parent
     */
    public void setView(final Holder h, final int postion, ViewGroup parent) {
        final DoorDeal bean = getItem(postion);
        // payWay is the receiver of equals, so a null payWay throws NullPointerException before
        // any label is set.
        String payWay=bean.getPayWay();
        // Maps the payWay codes "weixin", "alipay" and "yl" to display labels; other codes get no
        // label. The label goes into the view named realTradeMoney.
        if (payWay.equals("weixin")){
            h.realTradeMoney.setText("微信");
        }
        else if (payWay.equals("alipay")){
            h.realTradeMoney.setText("支付宝");
        }
        else  if (payWay.equals("yl")){
            h.realTradeMoney.setText("银联钱包");
        }
        else {
            // The empty text clears a label left on a recycled row by an earlier item.
            h.realTradeMoney.setText("");
        }

        // The formatted trade time goes into the orderNo view and the amount into the tradeTime
        // view.
        h.orderNo.setText(DateTime.getStrTimeSS2(bean.getTradeTime()));
        // The amount's string form is appended after the yuan sign unchanged, with no rounding or
        // padding.
        h.tradeTime.setText("￥"+bean.getRealTradeMoney());
    }

    /**
     * Appends the given deals after those already shown and redraws the list.
     */
    public void addList(List<DoorDeal> arrayList) {
        list.addAll(arrayList);
        notifyDataSetChanged();
    }
}
