/*
 * Holds shared int codes and one string constant with no behavior; products such as 1 * 50 are
 * folded at compile time, so FAIL_check is 50, EXCEPTION 3, COUNTING 4 and HIDE 15.
 */
package com.midano.MaYiLi.config;

public class HandleConfig {
    public static final int SUCCESS = 1;
    public static final int SUCCESS2 = 2;
    public static final int FAIL = 2;
    public static final int FAIL_check = 1 * 50;
    public static final int EXCEPTION = 1 * 3;
    public static final int COUNTING = 1 * 4;
    public static final int SEND_SUCCESS = 5;
    public static final int SEND_FILE = 6;
    public static final int EXIT_UI = 11;
    public static final int TIP_UPDATE = 12;
    public static final int NOTIFICATION_DOWNLOAD = 13;
    public static final int NOTIFICATION_DOWNLOAD_FINISH = 14;
    public static final int numer=123;
    public static final int HIDE = 1 * 15;
    public static final String DING="ding";
}
