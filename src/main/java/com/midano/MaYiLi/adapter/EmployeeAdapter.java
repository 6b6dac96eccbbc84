/*
 * Lists cashiers with name, store, phone and a colored status. A state of "1" shows an in-use
 * label in green, and "0" shows a frozen label in red.
 */
package com.midano.MaYiLi.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.Cashiers;

import java.util.List;

public class EmployeeAdapter extends AdapterBase<Cashiers, EmployeeAdapter.Holder> {

    @Override
    public int getConvertView(int postion) {
        return R.layout.item_employee_manage;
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
        private TextView state;

        public Holder(final View convertView) {
            super(convertView);
            door_name = (TextView) convertView.findViewById(R.id.door_name);
            user_number = (TextView) convertView.findViewById(R.id.user_number);
            time = (TextView) convertView.findViewById(R.id.time);
            MSG = (ImageView) convertView.findViewById(R.id.msg);
            state = (TextView) convertView.findViewById(R.id.state);

        }

    }

    /**
     * 设置布局内容 填值
     *
     * @param h
     * @param postion
     * @param parent
     */
    public void setView(final EmployeeAdapter.Holder h, final int postion, ViewGroup parent) {
        final Cashiers bean = getItem(postion);
        h.door_name.setText(bean.getName());
        h.time.setText("所属店铺:" + bean.getStoreName());
        h.user_number.setText(bean.getPhone());
        // Only "1" and "0" change the status view. For any other value neither branch runs, so a
        // recycled row keeps the text and color of the item it showed before, and a null state
        // throws at equals.
        if (bean.getState().equals("1")) {
            h.state.setText("使用中");
            // parseColor turns the hex string into an opaque ARGB int for the in-use color.
            h.state.setTextColor(Color.parseColor("#28a039"));
        }
        if (bean.getState().equals("0")) {
            h.state.setText("已冻结");
            h.state.setTextColor(Color.RED);
        }
    }

    /**
     * Appends the given cashiers after those already shown and redraws the list.
     */
    public void addList(List<Cashiers> arrayList) {
        list.addAll(arrayList);
        notifyDataSetChanged();
    }
}
