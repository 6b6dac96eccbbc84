package com.midano.MaYiLi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date arithmetic for the analysis screens. Dates are "yyyy-MM-dd" text (an unpadded "yyyy-M-d"
 * is read too); weeks run Monday to Sunday.
 */
public class TimeUtils {

    private static Calendar parse(String day) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day));
        } catch (ParseException e) {
            throw new IllegalArgumentException(day, e);
        }
        return c;
    }

    private static String format(Calendar c, String pattern) {
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    private static String add(String day, int field, int amount) {
        Calendar c = parse(day);
        c.add(field, amount);
        return format(c, "yyyy-MM-dd");
    }

    public static String getYesterday(String day) {
        return add(day, Calendar.DATE, -1);
    }

    /** The same weekday one week earlier. */
    public static String getLatelySevenDay2(String day) {
        return add(day, Calendar.DATE, -7);
    }

    /** The Sunday of the week that starts on the Monday day. */
    public static String getLatelySevenDay3(String day) {
        return add(day, Calendar.DATE, 6);
    }

    /** The same day one month earlier. */
    public static String getLatelyOneMonth4(String day) {
        return add(day, Calendar.MONTH, -1);
    }

    /** The last day of the month that starts on day (one month on, less a day). */
    public static String getLatelyOneMonth2(String day) {
        Calendar c = parse(day);
        c.add(Calendar.MONTH, 1);
        c.add(Calendar.DATE, -1);
        return format(c, "yyyy-MM-dd");
    }

    /** Start of "近30天": today one month earlier. */
    public static String getLatelyOneMonth() {
        return getLatelyOneMonth4(format(Calendar.getInstance(), "yyyy-MM-dd"));
    }

    /** Start of "近7天": seven days ago. */
    public static String getLatelySevenDay() {
        return getLatelySevenDay2(format(Calendar.getInstance(), "yyyy-MM-dd"));
    }

    /** The Monday of day's week. */
    public static String getThisWeekOfStartTime(String day) {
        Calendar c = parse(day);
        int offset = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DATE, -offset);
        return format(c, "yyyy-MM-dd");
    }

    public static String getThisWeekOfStartTime() {
        return getThisWeekOfStartTime(format(Calendar.getInstance(), "yyyy-MM-dd"));
    }

    /**
     * Calendar.DAY_OF_WEEK (Sunday 1, Monday 2, ...) of the first day of day's month. The callers
     * count a month's weeks by their Mondays: WEEK_OF_MONTH (Monday first) less one when the month
     * does not start on a Monday.
     */
    public static int getWeekOfDate2(String day) {
        Calendar c = parse(day);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /** The weekday name, e.g. "周一". */
    public static String getWeekOfDate(String day) {
        String[] names = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        return names[parse(day).get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** "2024年05月03日" */
    public static String getToFormatDay(String day) {
        return format(parse(day), "yyyy年MM月dd日");
    }

    /** "05月03日" */
    public static String getToFormatMonthDay(String day) {
        return format(parse(day), "MM月dd日");
    }

    /** "2024年05月" */
    public static String getToFormatYearMonth(String day) {
        return format(parse(day), "yyyy年MM月");
    }
}
