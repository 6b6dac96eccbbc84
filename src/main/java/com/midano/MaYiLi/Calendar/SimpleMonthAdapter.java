package com.midano.MaYiLi.Calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Rows of DayPickerView: one month each, from January of FIRST_YEAR to the last month offered,
 * with its days in columns from Sunday on. Days after today cannot be picked. A tap hands the
 * controller the year, the month (1 to 12) and the day.
 */
public class SimpleMonthAdapter extends BaseAdapter {
    /**
     * The first year the pickers offer.
     */
    static final int FIRST_YEAR = 2017;
    private final Context context;
    private final DatePickerController controller;

    public SimpleMonthAdapter(Context context, DatePickerController controller) {
        this.context = context;
        this.controller = controller;
    }

    /**
     * Months since January of FIRST_YEAR up to the last month offered: the current month, or
     * December of the controller's getMaxYear() when that comes first.
     */
    static int lastMonth(DatePickerController controller) {
        Calendar now = Calendar.getInstance();
        return Math.min((controller.getMaxYear() - FIRST_YEAR) * 12 + 11,
                (now.get(Calendar.YEAR) - FIRST_YEAR) * 12 + now.get(Calendar.MONTH));
    }

    /**
     * True when the day (month 0-based) lies after today.
     */
    static boolean afterToday(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c.getTimeInMillis() > System.currentTimeMillis();
    }

    /**
     * A centred cell of a row; without a listener it is greyed out and cannot be tapped.
     */
    static TextView cell(Context context, String text, View.OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setTextColor(listener == null ? Color.LTGRAY : Color.BLACK);
        view.setOnClickListener(listener);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    /**
     * A vertical block with a title line, for the rows of the pickers.
     */
    static LinearLayout block(Context context, String title) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = cell(context, title, null);
        text.setTextColor(Color.BLACK);
        text.getPaint().setFakeBoldText(true);
        layout.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    public int getCount() {
        return lastMonth(controller) + 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int year = FIRST_YEAR + position / 12;
        final int month = position % 12;
        LinearLayout layout = block(context, year + "年" + (month + 1) + "月");
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = CalendarUtils.getDaysInMonth(month, year);
        LinearLayout row = null;
        for (int i = 0; i < (offset + days + 6) / 7 * 7; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(context);
                layout.addView(row);
            }
            final int day = i - offset + 1;
            boolean inMonth = day >= 1 && day <= days;
            View.OnClickListener listener = !inMonth || afterToday(year, month, day) ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.onDayOfMonthSelected(year, month + 1, day);
                }
            };
            row.addView(cell(context, inMonth ? day + "" : "", listener));
        }
        return layout;
    }

    public static class CalendarDay {
    }

    public static class SelectedDays<K> {
    }
}
