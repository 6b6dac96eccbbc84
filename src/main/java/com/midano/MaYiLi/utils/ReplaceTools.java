package com.midano.MaYiLi.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

/** Money text with thousands separators and two decimals, e.g. "1,234.50". */
public class ReplaceTools {

    private static DecimalFormat format() {
        DecimalFormat f = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        f.setRoundingMode(RoundingMode.HALF_UP);
        return f;
    }

    /** Reads the leading amount of s ("1,234.56", "5.30删除" gives 5.3). */
    public static double parseMoneyThousand(String s) throws ParseException {
        return format().parse(s).doubleValue();
    }

    public static String formatMoneyThousand(double money) {
        return format().format(money);
    }
}
