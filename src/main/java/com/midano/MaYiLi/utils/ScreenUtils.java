/*
 * Reads the screen width in pixels from the context's display metrics.
 */
package com.midano.MaYiLi.utils;

import android.content.Context;

/** Screen size. */
public class ScreenUtils {

    /** Width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
