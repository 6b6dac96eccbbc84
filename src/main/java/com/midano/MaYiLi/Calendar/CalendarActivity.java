/*
 * Opens a date picker in one of three modes chosen by the "type" intent extra, shows only the
 * matching picker view, and returns the picked date to the caller as a "date" extra in yyyy-MM-dd
 * form. Each mode installs its own DatePickerController on its view. The view calls back
 * onDayOfMonthSelected, which fills the shared Calendar field, formats it with the shared
 * formatter and finishes with a mode-specific result code. The operType, id and userType extras
 * are copied into static fields during onCreate.
 */
package com.midano.MaYiLi.Calendar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarActivity extends BaseActivity {
    private DayPickerView pickerDayView;
    private DayPickerWeekView pickerWeekView;
    private DayPickerYearView pickerYearView;
    private LinearLayout week;

    /**
     * Static, so these hold the extras of the most recently created instance and outlive it; an
     * absent extra stores null, or 0 for operType.
     */
    public static String userType;
    public static int operType;
    public static String id;
    /**
     * Shared by all three callbacks; output is the year, then month and day each zero-padded to
     * two digits.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Reused by every selection; only year, month and day are set, so the time of day stays from
     * creation, which the date-only format ignores.
     */
    Calendar c = Calendar.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        week = (LinearLayout) findViewById(R.id.week);
        pickerDayView = (DayPickerView) findViewById(R.id.pickerView);
        pickerWeekView = (DayPickerWeekView) findViewById(R.id.pickerWeekView);
        pickerYearView = (DayPickerYearView) findViewById(R.id.pickerYearView);

        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any value other than 1 or 2, including the default 0 when the extra is missing, falls
        // through to the month picker.
        int type = getIntent().getIntExtra("type", 0);
        operType = getIntent().getIntExtra("operType", 0);
        id = getIntent().getStringExtra("id");
        userType = getIntent().getStringExtra("userType");
        if (type == 1) {//天
            // The week header row is shown only alongside the day picker.
            week.setVisibility(View.VISIBLE);
            pickerDayView.setVisibility(View.VISIBLE);
            pickerWeekView.setVisibility(View.GONE);
            pickerYearView.setVisibility(View.GONE);
            pickerDayView.setController(new DatePickerController() {
                @Override
                public void onDayOfMonthSelected(int year, int month, int day) {
                    Log.d("zan", "onDayOfMonthSelected1: "+year+"month"+month+"day"+day);
                    // The controller reports a 1-based month while Calendar months are 0-based, so
                    // month 3 becomes index 2, March.
                    c.set(year,month-1,day);
                    Date time1 = c.getTime();
                    String format1 = sdf.format(time1);
                    // Result code 111 tells the caller a single day was picked; the Intent carries
                    // only the date string.
                    setResult(111, new Intent().putExtra("date", format1));
                    finish();
                }

                // Range selection is not used in any mode, so both range callbacks stay empty here
                // and below.
                @Override
                public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
                }

                // Latest year offered: the current year, so today can be picked; all three modes use the same value.
                @Override
                public int getMaxYear() {
                    return Calendar.getInstance().get(Calendar.YEAR);
                }
                @Override
                public void onDateRangeSelected2(SimpleWeekAdapter.SelectedDays<SimpleWeekAdapter.CalendarDay> selectedDays) {
                }
            });
        }else if(type==2) {//周
            week.setVisibility(View.GONE);
            pickerDayView.setVisibility(View.GONE);
            pickerWeekView.setVisibility(View.VISIBLE);
            pickerYearView.setVisibility(View.GONE);
            pickerWeekView.setController(new DatePickerController() {
                @Override
                public void onDayOfMonthSelected(int year, int month, int day) {
                    // Same 1-based to 0-based month shift as the day mode; the formatted value is
                    // whichever day the week view reports.
                    c.set(year, month - 1, day);
                    Date time1 = c.getTime();
                    String format1 = sdf.format(time1); // 选中周第一天时间
                    // The week-of-month value only feeds the log line and is not returned.
                    int alendarWeek = c.get(Calendar.WEEK_OF_MONTH);
                    Log.d("zan", "onDayOfMonthSelected2: " + year + "month" + month + "day" + day +"week"+alendarWeek);
                    // Result code 222 marks a week pick.
                    setResult(222, new Intent().putExtra("date", format1));
                    finish();
                }

                @Override
                public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
                }

                @Override
                public int getMaxYear() {
                    return Calendar.getInstance().get(Calendar.YEAR);
                }
                @Override
                public void onDateRangeSelected2(SimpleWeekAdapter.SelectedDays<SimpleWeekAdapter.CalendarDay> selectedDays) {
                }
            });
        }else{//月
            week.setVisibility(View.GONE);
            pickerDayView.setVisibility(View.GONE);
            pickerWeekView.setVisibility(View.GONE);
            pickerYearView.setVisibility(View.VISIBLE);
            pickerYearView.setController(new DatePickerController() {
                @Override
                public void onDayOfMonthSelected(int year, int month, int day) {
                    Log.d("zan", "onDayOfMonthSelected3: "+year+"month"+month+"day"+day);
                    // The reported day is replaced by 1, so any pick in a month returns that
                    // month's first day: year Y, month 7, any day formats as Y-07-01.
                    c.set(year,month-1,1);
                    Date time1 = c.getTime();
                    String format1 = sdf.format(time1);
                    // Result code 333 marks a month pick, and is also what unknown type values
                    // produce.
                    setResult(333, new Intent().putExtra("date", format1));
                    finish();
                }

                @Override
                public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
                }

                @Override
                public int getMaxYear() {
                    return Calendar.getInstance().get(Calendar.YEAR);
                }
                @Override
                public void onDateRangeSelected2(SimpleWeekAdapter.SelectedDays<SimpleWeekAdapter.CalendarDay> selectedDays) {
                }
            });
        }
    }
}
