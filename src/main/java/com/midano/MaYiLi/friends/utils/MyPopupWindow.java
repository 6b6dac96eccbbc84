package com.midano.MaYiLi.friends.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A list of choices at the foot of the screen, with 取消 under them. */
public class MyPopupWindow {

    public interface Callback {
        /** The chosen item's text and place (from 0). */
        void callback(String text, int index);
    }

    private final Activity activity;

    public MyPopupWindow(Activity activity) {
        this.activity = activity;
    }

    public void showPopupWindowForFoot(String[] items, final Callback callback) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#EEEEEE"));
        final PopupWindow window = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i <= items.length; i++) {
            final boolean cancel = i == items.length;
            final String text = cancel ? "取消" : items[i];
            final int index = i;
            TextView row = new TextView(activity);
            row.setText(text);
            row.setTextSize(17);
            row.setTextColor(Color.parseColor("#333333"));
            row.setGravity(Gravity.CENTER);
            row.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (48 * activity.getResources().getDisplayMetrics().density));
            lp.topMargin = cancel ? (int) (8 * activity.getResources().getDisplayMetrics().density) : 1;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    if (!cancel && callback != null) callback.callback(text, index);
                }
            });
            root.addView(row, lp);
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
