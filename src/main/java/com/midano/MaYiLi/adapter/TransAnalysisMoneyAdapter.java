/*
 * Ranks cashier totals, one row per entry with a rank, a name and an amount to two decimals. The
 * first row shows an image in place of its number. Every later row shows its position plus one.
 */
package com.midano.MaYiLi.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.CashierData;

import java.util.List;

public class TransAnalysisMoneyAdapter extends AdapterBase<CashierData, TransAnalysisMoneyAdapter.Holder> {
    @Override
    public int getConvertView(int postion) {
        return R.layout.item_myqb;
    }

    @Override
    public Holder bindViewHolder(int postion, final View parent) {
        return new Holder(parent);
    }

    class Holder extends ViewHolder {
        private TextView orderNo;
        private ImageView orderNo2;
        private TextView tradeTime;
        private TextView realTradeMoney;
        private TextView realTradeMoneyData;


        public Holder(final View convertView) {
            super(convertView);
            orderNo = (TextView) convertView.findViewById(R.id.orderNo);
            orderNo2=(ImageView) convertView.findViewById(R.id.orderNo2);
            tradeTime = (TextView) convertView.findViewById(R.id.tradeTime);
            realTradeMoney = (TextView) convertView.findViewById(R.id.realTradeMoney);
            realTradeMoneyData = (TextView) convertView.findViewById(R.id.realTradeMoneyData);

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
        final CashierData bean = getItem(postion);
        // realTradeMoneyData is hidden on every bind.
        h.realTradeMoneyData.setVisibility(View.GONE);
        // Both branches set the visibility of both rank views, so a recycled row moving between
        // the first and another position shows the right one.
        if(postion==0){
            h.orderNo.setVisibility(View.GONE);
            h.orderNo2.setVisibility(View.VISIBLE);
        }else {
            h.orderNo2.setVisibility(View.GONE);
            h.orderNo.setVisibility(View.VISIBLE);
            // The + operators run left to right, so the number is added before it becomes text:
            // position 2 gives 3, then "3".
            h.orderNo.setText(postion + 1+"");
        }
        h.tradeTime.setText(bean.getName());
        // The money value goes through Double.valueOf and is formatted with the default locale, so
        // 1234.5 shows as 1234.50.
        h.realTradeMoney.setText(String.format("%.2f", Double.valueOf(bean.getMoney())));
    }
    /**
     * Appends the given totals after those already shown and redraws the list.
     */
    public void addList(List<CashierData> arrayList) {
        list.addAll(arrayList);
        notifyDataSetChanged();
    }
}
