/*
 * Lists messages with title, creation time and a read marker. A reader id of "0" counts as unread:
 * the tip image is shown and the unread icon is used. Any other id hides the tip and uses the read
 * icon.
 */
package com.midano.MaYiLi.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.Message;
import com.midano.MaYiLi.utils.DateTime;

import java.util.List;

public class MessageAdapter extends AdapterBase<Message, MessageAdapter.Holder> {
    @Override
    public int getConvertView(int postion) {
        return R.layout.item_message;
    }

    @Override
    public Holder bindViewHolder(int postion, final View parent) {
        return new Holder(parent);
    }

    class Holder extends ViewHolder {
        private TextView time;
        private TextView title;
        private ImageView MSG,MSGtip;

        public Holder(final View convertView) {
            super(convertView);
            time = (TextView) convertView.findViewById(R.id.time);
            title = (TextView) convertView.findViewById(R.id.title);
            // MSG holds the view with id msg_tip and MSGtip the view with id msg; setView toggles
            // visibility on MSG and swaps the icon on MSGtip.
            MSG = (ImageView) convertView.findViewById(R.id.msg_tip);
            MSGtip =  (ImageView) convertView.findViewById(R.id.msg);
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
                final Message bean = getItem(postion);
                h.title.setText(bean.getTitle());
                if(bean.getReaderId().equals("0")) {
                    h.MSG.setVisibility(View.VISIBLE);
                    h.MSGtip.setImageResource(R.drawable.weidudu);
                }
                else {
                    // INVISIBLE keeps the tip's space, so read and unread rows keep the same
                    // layout width.
                    h.MSG.setVisibility(View.INVISIBLE);
                    h.MSGtip.setImageResource(R.drawable.yidu);
                }
               // Both branches above set both views, so no read state carries over between
               // recycled rows.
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
