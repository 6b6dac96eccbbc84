package com.midano.MaYiLi.utils;

/** Small text helpers. */
public class Tool {

    /** n asterisks, to mask part of a name or number. */
    public static String getxing(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append('*');
        return sb.toString();
    }
}
