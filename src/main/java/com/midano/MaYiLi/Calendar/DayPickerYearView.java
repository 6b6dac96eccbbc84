/*
 * Shows a month picker as a list of years from SimpleMonthAdapter.FIRST_YEAR, each row a titled
 * block of twelve month cells in three rows of four. setController works out the last month
 * offered once, sizes the list from it and scrolls to that month's year. Months past it are greyed
 * cells with no listener. Tapping an open month passes the year, the month (1 to 12) and day 1 to
 * the controller.
 */
package com.midano.MaYiLi.Calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * The month picker: one row per year with its twelve months, up to the last month offered. A tap
 * hands the controller the year and the month (1 to 12); the day is 1.
 */
public class DayPickerYearView extends ListView {

    public DayPickerYearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(final DatePickerController controller) {
        final int lastMonth = SimpleMonthAdapter.lastMonth(controller);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // lastMonth counts months from January of FIRST_YEAR, so 14 (March of the second
                // year) gives 14 / 12 + 1 = 2 rows.
                return lastMonth / 12 + 1;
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
                final int year = SimpleMonthAdapter.FIRST_YEAR + position;
                LinearLayout layout = SimpleMonthAdapter.block(getContext(), year + "年");
                LinearLayout row = null;
                for (int i = 0; i < 12; i++) {
                    // A new row starts every fourth month, giving rows of months 1-4, 5-8 and
                    // 9-12; i = 0 creates the first row, so row is set before it is used.
                    if (i % 4 == 0) {
                        row = new LinearLayout(getContext());
                        layout.addView(row);
                    }
                    final int month = i + 1;
                    // position * 12 + i is the month index lastMonth uses; with lastMonth 14, row
                    // 1 keeps January to March open and greys April onwards.
                    row.addView(SimpleMonthAdapter.cell(getContext(), month + "月", position * 12 + i > lastMonth ? null : new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            controller.onDayOfMonthSelected(year, month, 1);
                        }
                    }));
                }
                return layout;
            }
        });
        // Opens on the row holding the last month offered, which is the bottom row because
        // getCount is lastMonth / 12 + 1.
        setSelection(lastMonth / 12);
    }
}
