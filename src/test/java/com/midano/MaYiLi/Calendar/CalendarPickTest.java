/*
 * Drives CalendarActivity under Robolectric and checks the date that a month pick and a week pick
 * return as the activity result. open starts the activity with its type and operType extras. row
 * scrolls the activity's list until a month or year row is laid out, and cell searches that row's
 * view tree for a label. assertResult then reads the result code and the "date" extra the activity
 * set. Type 3 is the year-and-month picker here; type 2 is the week picker.
 */
package com.midano.MaYiLi.Calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.midano.MaYiLi.AppTestBase;
import com.midano.MaYiLi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class CalendarPickTest extends AppTestBase {

    private static CalendarActivity open(int type, int operType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class)
                .putExtra("type", type).putExtra("operType", operType).putExtra("id", "1001").putExtra("userType", "1");
        // setup() runs create, start and resume; idling the main looper then runs whatever those
        // posted.
        CalendarActivity a = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The list row (a month or a year) at position, scrolled into view. */
    private static View row(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Only laid-out rows are children, so the child index is position less the first visible
        // position; for first visible 12 and position 14 it is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Depth-first search; returns the first TextView whose text equals text, or null when none in
     * the tree does.
     */
    private static TextView cell(View row, String text) {
        if (row instanceof TextView && text.equals(((TextView) row).getText().toString())) return (TextView) row;
        if (row instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                TextView t = cell(((ViewGroup) row).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    private static int monthIndex(LocalDate d) {
        // Months counted from January of FIRST_YEAR; for a FIRST_YEAR of 2020, May 2024 gives 4 *
        // 12 + 5 - 1 = 52.
        return (d.getYear() - SimpleMonthAdapter.FIRST_YEAR) * 12 + d.getMonthValue() - 1;
    }

    private static void assertResult(Activity a, int code, String date) {
        assertEquals(code, shadowOf(a).getResultCode());
        assertEquals(date, shadowOf(a).getResultIntent().getStringExtra("date"));
    }

    @Test
    public void thisMonthIsPickedAsAMonth() {
        LocalDate today = LocalDate.now();
        CalendarActivity a = open(3, 0);
        ListView list = a.findViewById(R.id.pickerYearView);
        // The row for this year holds month labels such as "5月"; tapping this month must answer
        // 333 with the first of the month.
        cell(row(list, today.getYear() - SimpleMonthAdapter.FIRST_YEAR), today.getMonthValue() + "月").performClick();
        assertResult(a, 333, today.withDayOfMonth(1).toString());
    }

    /** The first column of a month that starts on a Tuesday is the week of the 7th, a Monday. */
    @Test
    public void firstWeekOfAMonthStartingOnTuesdayIsPickedByItsMonday() {
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        // Steps back a month at a time to the latest month that starts on a Tuesday and whose 7th,
        // its first Monday, is before today.
        while (month.getDayOfWeek() != DayOfWeek.TUESDAY || !month.plusDays(6).isBefore(LocalDate.now()))
            month = month.minusMonths(1);
        CalendarActivity a = open(2, 0);
        SimpleWeekView view = (SimpleWeekView) row((ListView) a.findViewById(R.id.pickerWeekView), monthIndex(month));
        // The week totals load in the background, so wait until the view holds them.
        waitUntil(() -> !view.cashierData.isEmpty());
        // The first column's total must equal the server's trades for merchant "1001", user type
        // "1", from Monday the 7th to Sunday the 13th.
        assertEquals(server.data.trades("1001", "1", month.plusDays(6), month.plusDays(12), "2", "").stream()
                .mapToDouble(t -> t.money).sum(), view.cashierData.get(0).getMoy(), 0.001);
        long now = SystemClock.uptimeMillis();
        float y = SimpleWeekView.MONTH_HEADER_SIZE + view.mRowHeight / 2f;
        // Only an ACTION_UP is sent, in the first row under the month header and an eighth of the
        // way across.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() / 8f, y, 0));
        // Code 222 carries that first full week's Monday.
        assertResult(a, 222, month.plusDays(6).toString());
    }
}
