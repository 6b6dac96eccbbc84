/*
 * Lists payment code entries with store name, cashier name and an identifier. The identifier is
 * the entry's number when that is non-empty, and the entry's id otherwise.
 */
package com.midano.MaYiLi.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.Qrcodes;
import com.midano.MaYiLi.utils.Is;

import java.util.List;

public class MyCollectMineyAdapter extends AdapterBase<Qrcodes, MyCollectMineyAdapter.Holder> {
    @Override
    public int getConvertView(int postion) {
        return R.layout.item_collect_money;
    }

    @Override
    public Holder bindViewHolder(int postion, final View parent) {
        return new Holder(parent);
    }

    class Holder extends ViewHolder {
        private TextView door_name;
        private TextView user_number;
        private TextView time;
        private ImageView MSG;

        public Holder(final View convertView) {
            super(convertView);
            door_name = (TextView) convertView.findViewById(R.id.doorName);
            user_number = (TextView) convertView.findViewById(R.id.number);
            // The field named time binds the view with id cashierName, and user_number binds the
            // view with id number.
            time = (TextView) convertView.findViewById(R.id.cashierName);
            MSG = (ImageView) convertView.findViewById(R.id.msg);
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
        final Qrcodes bean = getItem(postion);
        h.door_name.setText(bean.getStoreName());
        h.time.setText(bean.getCashierName());
        // Is.isNoEmpty picks the fallback; an entry without a number shows its id in the same
        // view.
        if(Is.isNoEmpty(bean.getNumber())){
            h.user_number.setText(bean.getNumber());
        }else {
            h.user_number.setText(bean.getId());
        }

    }


    /**
     * Appends the given entries after those already shown and redraws the list.
     */
    public void addList(List<Qrcodes> arrayList) {
        list.addAll(arrayList);
        notifyDataSetChanged();
    }
}
