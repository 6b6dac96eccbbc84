/*
 * Static helpers that show a short or long Android toast from a string resource id, a plain
 * string, or a Throwable's message.
 */
package com.midano.MaYiLi.Certification.Sp.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Toast显示字符串资源
     */
    public static void showShortToast(Context context, int msg) {
        // msg is a string resource id.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * Toast显示字符型
     */
    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Toast显示错误
     */
    public static void showShortToast(Context context, Throwable throwable) {
        // Exceptions while building or showing the toast are caught and printed, not passed to the
        // caller.
        try {

            // A null throwable, or one whose message is null or empty, shows a fixed fallback text
            // instead.
            if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Toast显示字符型
     */
    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

}
