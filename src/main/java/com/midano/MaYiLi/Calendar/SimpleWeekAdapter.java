package com.midano.MaYiLi.Calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Rows of DayPickerWeekView: a SimpleWeekView for each month offered. Each row is a new view, so
 * the amounts a month fetches are drawn only in that month. A tapped week hands the controller
 * the year, the month (1 to 12) and its Monday.
 */
public class SimpleWeekAdapter extends BaseAdapter implements SimpleWeekView.OnDayClickListener {
    private final Context context;
    private final TypedArray typedArray;
    private final DatePickerController controller;

    public SimpleWeekAdapter(Context context, TypedArray typedArray, DatePickerController controller) {
        this.context = context;
        this.typedArray = typedArray;
        this.controller = controller;
    }

    @Override
    public int getCount() {
        return SimpleMonthAdapter.lastMonth(controller) + 1;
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
        SimpleWeekView view = new SimpleWeekView(context, typedArray);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        view.setOnDayClickListener(this);
        HashMap<String, Integer> params = new HashMap<>();
        params.put(SimpleWeekView.VIEW_PARAMS_YEAR, SimpleMonthAdapter.FIRST_YEAR + position / 12);
        params.put(SimpleWeekView.VIEW_PARAMS_MONTH, position % 12);
        // The view draws, taps and fetches weeks counted from a Sunday start.
        params.put(SimpleWeekView.VIEW_PARAMS_WEEK_START, Calendar.SUNDAY);
        view.setMonthParams(params);
        return view;
    }

    @Override
    public void onDayClick(SimpleWeekView simpleWeekView, CalendarDay calendarDay) {
        controller.onDayOfMonthSelected(calendarDay.year, calendarDay.month, calendarDay.day);
    }

    public static class CalendarDay {
        int year;
        int month;
        int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }

    public static class SelectedDays<K> {
    }
}
