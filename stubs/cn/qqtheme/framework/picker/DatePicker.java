/*
 * Stand-in for AndroidPicker's DatePicker (cn.qqtheme.framework.picker): year, month and day
 * wheels within the range set; each change is reported to the OnWheelListener (months and days
 * as two digits, e.g. "03"). Submit and cancel close the dialog (the dismiss listener runs).
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

public class DatePicker extends WheelPicker {

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    private int[] start = {2010, 1, 1};
    private int[] end = {2030, 12, 31};
    private int[] selected;
    private OnWheelListener onWheelListener;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar now = Calendar.getInstance();
        selected = new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)};
    }

    public void setRangeStart(int year, int month, int day) {
        start = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        end = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(selected[0]);
    }

    public String getSelectedMonth() {
        return twoDigits(selected[1]);
    }

    public String getSelectedDay() {
        return twoDigits(selected[2]);
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** Keeps the selected date within the range. */
    private void clamp() {
        if (compare(selected, start) < 0) {
            selected = start.clone();
        } else if (compare(selected, end) > 0) {
            selected = end.clone();
        }
        selected[1] = Math.max(firstMonth(), Math.min(lastMonth(), selected[1]));
        selected[2] = Math.max(firstDay(), Math.min(lastDay(), selected[2]));
    }

    private static int compare(int[] a, int[] b) {
        return (a[0] * 100 + a[1]) * 100 + a[2] - ((b[0] * 100 + b[1]) * 100 + b[2]);
    }

    private int firstMonth() {
        return selected[0] == start[0] ? start[1] : 1;
    }

    private int lastMonth() {
        return selected[0] == end[0] ? end[1] : 12;
    }

    private int firstDay() {
        return selected[0] == start[0] && selected[1] == start[1] ? start[2] : 1;
    }

    private int lastDay() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(selected[0], selected[1] - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        return selected[0] == end[0] && selected[1] == end[1] ? Math.min(end[2], days) : days;
    }

    private static List<String> range(int from, int to, boolean pad) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(pad ? twoDigits(i) : String.valueOf(i));
        }
        return list;
    }

    private void refresh() {
        clamp();
        yearWheel.setItems(range(start[0], end[0], false), selected[0] - start[0]);
        monthWheel.setItems(range(firstMonth(), lastMonth(), true), selected[1] - firstMonth());
        dayWheel.setItems(range(firstDay(), lastDay(), true), selected[2] - firstDay());
    }

    @Override
    protected List<WheelView> makeWheels() {
        yearWheel = newWheel();
        monthWheel = newWheel();
        dayWheel = newWheel();
        refresh();
        yearWheel.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                selected[0] = start[0] + index;
                refresh();
                if (onWheelListener != null) {
                    onWheelListener.onYearWheeled(index, getSelectedYear());
                }
            }
        });
        monthWheel.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                selected[1] = firstMonth() + index;
                refresh();
                if (onWheelListener != null) {
                    onWheelListener.onMonthWheeled(index, getSelectedMonth());
                }
            }
        });
        dayWheel.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                selected[2] = firstDay() + index;
                refresh();
                if (onWheelListener != null) {
                    onWheelListener.onDayWheeled(index, getSelectedDay());
                }
            }
        });
        return Arrays.asList(yearWheel, monthWheel, dayWheel);
    }

    /**
     * An empty body: submit here only closes the dialog and reports no date, while AndroidPicker's
     * DatePicker hands the chosen year, month and day to the date-pick listener set on it.
     */
    @Override
    protected void onSubmit() {
    }
}
