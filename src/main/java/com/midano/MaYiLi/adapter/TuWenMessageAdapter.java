/*
 * Lists picture-and-text messages with title, creation time, an unread badge and an image. The
 * badge shows when the reader id is "0". Picasso loads the image from the message's image value,
 * and the app logo is used when that value is empty or the load fails.
 */
package com.midano.MaYiLi.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.Message;
import com.midano.MaYiLi.utils.DateTime;
import com.midano.MaYiLi.utils.Is;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TuWenMessageAdapter extends AdapterBase<Message, TuWenMessageAdapter.Holder> {
    @Override
    public int getConvertView(int postion) {
        return R.layout.item_tuwen_message;
    }

    @Override
    public Holder bindViewHolder(int postion, final View parent) {
        return new Holder(parent);
    }

    class Holder extends ViewHolder {
        private TextView time;
        private TextView title;
        private ImageView MSG;
        private ImageView weidu;

        public Holder(final View convertView) {
            super(convertView);
            time = (TextView) convertView.findViewById(R.id.time);
            title = (TextView) convertView.findViewById(R.id.title);
            MSG = (ImageView) convertView.findViewById(R.id.msg);
            weidu = (ImageView) convertView.findViewById(R.id.weidu);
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
        final Message bean = getItem(postion);
        h.title.setText(bean.getTitle());
        if (bean.getReaderId().equals("0")) {
            h.weidu.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the badge from the layout, so read rows take no space for it.
            h.weidu.setVisibility(View.GONE);
        }
        // An empty image value skips Picasso and sets the logo directly; error() shows the logo if
        // the load fails.
        if(Is.isNoEmpty(bean.getImage())){
            Picasso.with(parent.getContext()).load(bean.getImage()).error(R.drawable.logo).into(h.MSG);
        }else {
            h.MSG.setImageResource(R.drawable.logo);
        }
        h.time.setText(DateTime.getStrTimeSS(bean.getCreateTime()));
    }

    /**
     * Appends the given messages after those already shown and redraws the list.
     */
    public void addList(List<Message> arrayList) {
        list.addAll(arrayList);
        notifyDataSetChanged();
    }
}
