/*
 * Shows message as a long toast on the given context.
 */
package com.midano.MaYiLi.utils;

import android.content.Context;
import android.widget.Toast;

/** Toasts. */
public class T {

    public static void showMessageLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
