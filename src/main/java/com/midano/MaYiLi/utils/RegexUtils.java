package com.midano.MaYiLi.utils;

/** Text checks. */
public class RegexUtils {

    /** True for a run of digits only ("7", "00"). */
    public static boolean isNumber(String s) {
        return s != null && s.matches("\\d+");
    }
}
