package com.midano.MaYiLi.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** The "please wait" spinner the upload screens show. */
public class ProgressDialogBuilder {

    public static ProgressDialog create(Context context, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
