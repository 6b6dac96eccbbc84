/*
 * Lists doors to pick from, each with name, address and an image. The image's drawable resource id
 * is taken from the Door itself.
 */
package com.midano.MaYiLi.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.Door;

import java.util.List;

public class TransAnalysisSelectAdapter extends AdapterBase<Door, TransAnalysisSelectAdapter.Holder> {
    @Override
    public int getConvertView(int postion) {
        return R.layout.item_data_select;
    }

    @Override
    public Holder bindViewHolder(int postion, final View parent) {
        return new Holder(parent);
    }

    class Holder extends ViewHolder {
        private TextView door_name;
        private TextView user_number;
        private ImageView MSG;

        public Holder(final View convertView) {
            super(convertView);
            door_name = (TextView) convertView.findViewById(R.id.door_name);
            user_number = (TextView) convertView.findViewById(R.id.user_number);
            MSG = (ImageView) convertView.findViewById(R.id.face3);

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
        h.user_number.setText(bean.getAddress());
        // getImg must return a valid drawable resource id, since setImageResource resolves it from
        // app resources on each bind.
        h.MSG.setImageResource(bean.getImg());
    }


    /**
     * Appends the given doors after those already shown and redraws the list.
     */
    public void addList(List<Door> arrayList) {
        list.addAll(arrayList);
        notifyDataSetChanged();
    }
}
