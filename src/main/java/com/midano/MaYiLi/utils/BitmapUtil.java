package com.midano.MaYiLi.utils;

/**
 * Column padding for the receipt printer, where a Chinese (non-ASCII) character takes two
 * columns.
 */
public class BitmapUtil {

    /** s with spaces in front so that it sits in the middle of width columns. */
    public static String getCentersString(String s, int width) {
        if (s == null) s = "";
        int cols = 0;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch != '\n') cols += ch > 0x7F ? 2 : 1;
        }
        return spaces((width - cols) / 2) + s;
    }

    /** s right-aligned in width columns, given that it holds wide wide (two-column) characters. */
    public static String getRightString(String s, int width, int wide) {
        if (s == null) s = "";
        return spaces(width - s.length() - wide) + s;
    }

    private static String spaces(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(' ');
        return sb.toString();
    }
}
