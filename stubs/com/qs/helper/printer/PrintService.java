/*
 * Stand-in for the Bluetooth printer SDK's PrintService (com.qs.helper.printer): the app-wide
 * printer connection and paper settings.
 */
package com.qs.helper.printer;

import com.qs.helper.printer.bt.BtService;

public class PrintService {

    /** The printer connection the app made last, or null. */
    public static BtService pl;
    /** Set when the printer reports its buffer full. */
    public static boolean isFUll;
    /** Printable width in bytes (48 for 58 mm paper, 72 for 80 mm). */
    public static int imageWidth = 48;
}
