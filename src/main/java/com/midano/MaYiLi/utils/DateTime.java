package com.midano.MaYiLi.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Formats the server's times (epoch milliseconds as text); anything else is shown as it came. */
public class DateTime {

    /** Date and time, e.g. "2024-05-01 14:03:09". */
    public static String getStrTimeSS(String time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** Time of day only, e.g. "14:03:09" (today's trades). */
    public static String getStrTimeSS2(String time) {
        return format(time, "HH:mm:ss");
    }

    private static String format(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time.trim())));
        } catch (RuntimeException e) {
            return time == null ? "" : time;
        }
    }
}
