/*
 * Plain JUnit checks that need no Android runtime: each test feeds fixed inputs to a static helper
 * of TimeUtils, ReplaceTools or BitmapUtil and compares the exact result, and weekLabel rebuilds
 * the week-number rule from Calendar around TimeUtils.getWeekOfDate2.
 */
package com.midano.MaYiLi.utils;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;
import java.util.Calendar;

import org.junit.Test;

/** The rules the analysis dates, the collection keypad and the printed receipt rest on. */
public class HelperRulesTest {

    /** The "第N周" label as the analysis screens and SimpleWeekView compute it for a Monday. */
    private static int weekLabel(String monday) {
        // Splits "yyyy-MM-dd" into year, month and day.
        String[] d = monday.split("-");
        Calendar c = Calendar.getInstance();
        // With Monday as first day and one day enough for a first week, May 1 to 5 2024 form week
        // 1 and May 6 falls in week 2.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(1);
        // Calendar months are zero-based, so "05" becomes 4.
        c.set(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
        int week = c.get(Calendar.WEEK_OF_MONTH);
        // 2 is Calendar.MONDAY; getWeekOfDate2 is expected to give the weekday the month starts
        // on, so a month not starting on Monday drops its partial first week: May 6 2024 goes from
        // week 2 to 1, while April 1 2024 stays week 1.
        return TimeUtils.getWeekOfDate2(monday) != 2 ? week - 1 : week;
    }

    @Test
    public void weeksAndMonthsRunOverTheirEdges() {
        // 2024-05-17 is a Friday, yet WEDNESDAY is expected, the weekday May 1 2024 falls on.
        assertEquals(Calendar.WEDNESDAY, TimeUtils.getWeekOfDate2("2024-05-17"));
        assertEquals(1, weekLabel("2024-05-06"));   // May 2024 starts on a Wednesday
        assertEquals(1, weekLabel("2024-04-01"));   // April 2024 starts on a Monday
        assertEquals(5, weekLabel("2024-04-29"));
        // Sunday the 19th maps back to Monday the 13th, and a Monday maps to itself.
        assertEquals("2024-05-13", TimeUtils.getThisWeekOfStartTime("2024-05-19"));
        assertEquals("2024-05-13", TimeUtils.getThisWeekOfStartTime("2024-05-13"));
        assertEquals("2024-05-19", TimeUtils.getLatelySevenDay3("2024-05-13"));
        assertEquals("2024-05-06", TimeUtils.getLatelySevenDay2("2024-05-13"));
        // Both month steps land on February 29 in the leap year; March 31 has no February match,
        // so it clamps to the month's last day.
        assertEquals("2024-02-29", TimeUtils.getLatelyOneMonth2("2024-02-01"));
        assertEquals("2024-02-29", TimeUtils.getLatelyOneMonth4("2024-03-31"));
        // Unpadded month and day are accepted, and the result is padded and crosses into the
        // previous year.
        assertEquals("2023-12-31", TimeUtils.getYesterday("2024-1-1"));
        assertEquals("周日", TimeUtils.getWeekOfDate("2024-05-19"));
    }

    @Test
    public void keypadAmountsParseAndShiftAsTyped() throws ParseException {
        assertEquals(1234.56, ReplaceTools.parseMoneyThousand("1,234.56"), 1e-9);
        // Text after the number, such as a key label, is ignored.
        assertEquals(5.3, ReplaceTools.parseMoneyThousand("5.30删除"), 1e-9);
        // Typing a digit shifts left: "0.053" times 10 gives 0.53; deleting divides by 10, and
        // "123.450" times 100 shows the thousands separator.
        assertEquals("0.53", ReplaceTools.formatMoneyThousand(ReplaceTools.parseMoneyThousand("0.05" + "3") * 10));
        assertEquals("0.53", ReplaceTools.formatMoneyThousand(ReplaceTools.parseMoneyThousand("5.30删除") / 10));
        assertEquals("12,345.00", ReplaceTools.formatMoneyThousand(ReplaceTools.parseMoneyThousand("123.450") * 100));
    }

    @Test(expected = ParseException.class)
    public void aKeyLabelIsNoAmount() throws ParseException {
        ReplaceTools.parseMoneyThousand("删除");
    }

    @Test
    public void receiptColumnsCountChineseAsTwo() {
        // A Chinese character takes two columns: "码一立" fills 6 of 16, leaving (16 − 6) / 2 = 5
        // spaces in front.
        assertEquals("     码一立", BitmapUtil.getCentersString("码一立", 16));
        // The newline is not counted: "AB" fills 2 of 10, leaving 4 spaces.
        assertEquals("    AB\n", BitmapUtil.getCentersString("AB\n", 10));
        // The expected padding is width minus length minus the third argument: 11 − 2 − 2 = 7 for
        // "微信", 11 − 4 − 1 = 6 for "12.5"; text longer than the width stays unpadded.
        assertEquals("       微信", BitmapUtil.getRightString("微信", 11, 2));
        assertEquals("      12.5", BitmapUtil.getRightString("12.5", 11, 1));
        assertEquals("1234567890123", BitmapUtil.getRightString("1234567890123", 11, 0));
    }
}
