package com.midano.MaYiLi.friends.utils;

import android.app.Activity;

import com.midano.MaYiLi.utils.ActionSheetDialog;

/** A list of choices at the foot of the screen, with 取消 under them (an ActionSheetDialog). */
public class MyPopupWindow {

    public interface Callback {
        /** The chosen item's text and place (from 0). */
        void callback(String text, int index);
    }

    private final Activity activity;

    public MyPopupWindow(Activity activity) {
        this.activity = activity;
    }

    public void showPopupWindowForFoot(final String[] items, final Callback callback) {
        ActionSheetDialog sheet = new ActionSheetDialog(activity).builder();
        for (String item : items) {
            sheet.addSheetItem(item, ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (callback != null) callback.callback(items[which - 1], which - 1);
                }
            });
        }
        sheet.show();
    }
}
