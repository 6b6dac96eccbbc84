/*
 * Adapts a list of day groups to an expandable list. The subclass supplies each day's rows and
 * fills each recycled header or row view. The list is kept by reference, so a change by its owner
 * shows after notifyDataSetChanged. Group and row ids are plain positions and are declared
 * unstable.
 */
package com.midano.MaYiLi.trans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.midano.MaYiLi.R;
import com.midano.MaYiLi.utils.DateTime;

import java.util.List;

/**
 * Expandable list of day groups (date, count and total) over the day's rows; each subclass says
 * which fields of its beans the header and the rows show (through setDay and setRow).
 */
abstract class DayGroupAdapter<G, C> extends BaseExpandableListAdapter {
    private List<G> list;
    private Context context;

    DayGroupAdapter(List<G> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /** The day's rows (null for none). */
    abstract List<C> children(G group);

    abstract void bindGroup(View view, G group);

    abstract void bindChild(View view, C child);

    /**
     * Writes the day text and a summary line: number 3 with dayMoney 125.5 shows as 3笔  ￥125.50.
     */
    void setDay(View view, String days, int number, double dayMoney) {
        ((TextView) view.findViewById(R.id.days)).setText(days);
        ((TextView) view.findViewById(R.id.dayMoney)).setText(number + "笔  ￥" + String.format("%.2f", dayMoney));
    }

    /**
     * time is run through DateTime.getStrTimeSS before display, and money always shows two
     * decimals, so 12 shows as ￥12.00.
     */
    void setRow(View view, String payWay, String time, double money, String state) {
        ((TextView) view.findViewById(R.id.payWay)).setText(payWay);
        ((TextView) view.findViewById(R.id.time)).setText(DateTime.getStrTimeSS(time));
        ((TextView) view.findViewById(R.id.money)).setText("￥" + String.format("%.2f", money));
        ((TextView) view.findViewById(R.id.tradeState)).setText(state);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<C> data = children(list.get(groupPosition));
        // A null row list counts as zero rows, so the day still shows its header but has nothing
        // to expand.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes children is non-null; with a null list getChildrenCount reports zero rows, so no
        // row position exists to ask for.
        return children(list.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet_group, parent, false);
        }
        // A recycled header keeps the previous day's texts until bindGroup overwrites them, so
        // every subclass must set each field it uses.
        bindGroup(convertView, list.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet_child, parent, false);
        }
        bindChild(convertView, children(list.get(groupPosition)).get(childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child click listeners fire on the rows.
        return true;
    }
}
