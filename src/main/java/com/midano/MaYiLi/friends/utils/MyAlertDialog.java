/*
 * Builds the dialog, shows it at once, and hands each button press to the listener together with
 * the dialog.
 */
package com.midano.MaYiLi.friends.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A two-button confirmation (确定 / 取消); the listener decides what each button does. */
public class MyAlertDialog {

    public interface OnCallbackListener {
        void onConfrimClick(AlertDialog dialog);

        void onCancelClick(AlertDialog dialog);
    }

    /**
     * listener is used without a null check, so one must be passed.
     */
    public static void showDialogForIOS(Context context, String title, String msg, final OnCallbackListener listener) {
        // A one-slot array lets the click handlers, created before show() returns, reach the
        // dialog through a final local. The slot is filled when show() returns, before any click
        // can arrive.
        final AlertDialog[] dialog = new AlertDialog[1];
        dialog[0] = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Builder buttons dismiss the dialog by themselves after this call, so the
                        // listener need not close it.
                        listener.onConfrimClick(dialog[0]);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancelClick(dialog[0]);
                    }
                })
                .show();
    }
}
