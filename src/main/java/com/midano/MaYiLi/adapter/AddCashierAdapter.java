/*
 * Shows payment code entries, each with a checkbox, and reports checked entries to the screen
 * through the Handler given at construction. Each bind sets the checkbox from the entry's isCheck
 * flag. Each bind of a checked row then sends one message with what 10 and the entry as obj, so
 * the same entry is sent again whenever its row is redrawn.
 */
package com.midano.MaYiLi.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.Qrcodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCashierAdapter extends AdapterBase<Qrcodes, AddCashierAdapter.Holder> {
    private Handler mHander;
    private Context context;
    private List<Qrcodes> qrcodes;
    private Map<Integer, Boolean> isSelected;//记录每项的选中状态
    private List beSelectedData = new ArrayList();

    /**
     * Puts false into isSelected for indices 0 to size-1 of the given list. The rows shown come
     * from the inherited list, which stays empty until addList or replaceList is called.
     */
    public AddCashierAdapter(Context context, Handler mHander, List<Qrcodes> qrcodes) {
        this.mHander = mHander;
        this.context = context;
        isSelected = new HashMap<Integer, Boolean>();
        this.qrcodes = qrcodes;
        for (int i = 0; i < qrcodes.size(); i++) {
            isSelected.put(i, false);
        }
    }

    @Override
    public int getConvertView(int postion) {
        return R.layout.item_add_cashier;
    }

    @Override
    public Holder bindViewHolder(int postion, final View parent) {
        return new Holder(parent);
    }

    class Holder extends ViewHolder {
        private TextView carID;
        private TextView number;
        private TextView merchantName;
        private CheckBox checkBox;
        private LinearLayout layout;

        public Holder(final View convertView) {
            super(convertView);
            carID = (TextView) convertView.findViewById(R.id.carID);
            number = (TextView) convertView.findViewById(R.id.number);
            merchantName = (TextView) convertView.findViewById(R.id.merchantName);
            checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            layout = (LinearLayout) convertView.findViewById(R.id.layout);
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
        h.number.setText(bean.getNumber());
        h.carID.setText(bean.getNumber());
        h.merchantName.setText((bean.getMerchantName()));
        // The checkbox is set from the bean before it is read back, so a recycled row does not
        // keep the previous item's checked state.
        if (bean.isCheck()) {
            h.checkBox.setChecked(true);
        } else {
            h.checkBox.setChecked(false);
        }
        if(h.checkBox.isChecked()){
            // obtainMessage fills what with 10 and obj with the entry that getSelectBuyCars
            // returns unchanged, so the receiver must read the entry from obj.
            mHander.sendMessage(mHander.obtainMessage(10, getSelectBuyCars(bean)));
        }
    }

    public Qrcodes getSelectBuyCars(Qrcodes qrcodes1) {
        return qrcodes1;
    }

    /**
     * Appends after the current rows and refreshes; if a list was handed to replaceList, that list
     * grows too.
     */
    public void addList(List<Qrcodes> arrayList) {
        list.addAll(arrayList);
        notifyDataSetChanged();
    }
}
