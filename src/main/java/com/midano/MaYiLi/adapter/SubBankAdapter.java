/*
 * Lists Bank entries, showing only each branch bank name in a single text view.
 */
package com.midano.MaYiLi.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.Bank;

import java.util.List;

public class SubBankAdapter extends AdapterBase<Bank, SubBankAdapter.Holder> {
    @Override
    public int getConvertView(int postion) {
        return R.layout.item_sub_bank;
    }

    @Override
    public Holder bindViewHolder(int postion, final View parent) {
        return new Holder(parent);
    }

    class Holder extends ViewHolder {
        private TextView name;
        public Holder(final View convertView) {
            super(convertView);
            name = (TextView) convertView.findViewById(R.id.name);
        }
    }
    /**
     * 设置布局内容 填值
     * @param h
     * @param postion
     * @param parent
     */
    public void setView(final Holder h, final int postion, ViewGroup parent)
    {
        final Bank bean = getItem(postion);
        // Only the name is written, so a recycled row has nothing else to reset.
        h.name.setText(bean.getBranchBankName());
    }
    /**
     * Appends the given banks after those already shown and redraws the list.
     */
    public void addList(List<Bank> arrayList) {
        list.addAll(arrayList);
        notifyDataSetChanged();
    }
}
