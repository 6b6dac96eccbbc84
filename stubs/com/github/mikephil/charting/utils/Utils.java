/*
 * Stand-in for MPAndroidChart's Utils (com.github.mikephil.charting.utils), 2.x form: number
 * formatting for chart labels.
 */
package com.github.mikephil.charting.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public abstract class Utils {

    /** The number with digitCount decimals, with thousands separated by ',' if asked. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        StringBuilder pattern = new StringBuilder(separateThousands ? "#,##0" : "0");
        if (digitCount > 0) {
            pattern.append('.');
            for (int i = 0; i < digitCount; i++) {
                pattern.append('0');
            }
        }
        return new DecimalFormat(pattern.toString()).format(new BigDecimal(Float.toString(number)));
    }
}
