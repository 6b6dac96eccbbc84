/*
 * Shows one row per Door with its name, store manager, cashier count and a business-hours line.
 * Rows come from addList or replaceList, and taps go to the inherited listeners.
 */
package com.midano.MaYiLi.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.Door;

import java.util.List;

public class DoorManagerAdapter extends AdapterBase<Door, DoorManagerAdapter.Holder> {
    @Override
    public int getConvertView(int postion) {
        return R.layout.item_door_manage;
    }

    @Override
    public Holder bindViewHolder(int postion, final View parent) {
        return new Holder(parent);
    }

    class Holder extends ViewHolder {
        private TextView door_name,manager_name;
        private TextView user_number;
        private TextView time;
        private ImageView MSG;

        public Holder(final View convertView) {
            super(convertView);
            door_name = (TextView) convertView.findViewById(R.id.door_name);
            user_number = (TextView) convertView.findViewById(R.id.user_number);
            time = (TextView) convertView.findViewById(R.id.time);
            MSG = (ImageView) convertView.findViewById(R.id.msg);
            manager_name = (TextView) convertView.findViewById(R.id.manager_name);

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
        final Door bean = getItem(postion);
        h.door_name.setText(bean.getName());
        // The hours text is a constant, identical for every door, and is not read from the bean.
        h.time.setText("营业时间:6:00-24:00");
        // The count is joined to the label by string concatenation, so a door with 5 cashiers
        // shows the label followed by 5.
        h.user_number.setText("员工数:"+bean.getCashierCount());
        h.manager_name.setText(bean.getStoreManager());
    }


    /**
     * Appends the given doors after those already shown and redraws the list.
     */
    public void addList(List<Door> arrayList) {
        list.addAll(arrayList);
        notifyDataSetChanged();
    }
}
