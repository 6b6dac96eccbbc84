/*
 * Stand-in for AndroidPicker's wheel picker base (cn.qqtheme.framework.picker): a dialog at the
 * bottom of the screen with a top bar (cancel "取消" tagged "cancel", the title, submit "确定"
 * tagged "submit") over the picker's wheels (WheelView, tagged "wheel0", "wheel1", ...), styled
 * with the setters the app calls. Submit reports the choice (onSubmit) and closes; cancel closes.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.widget.WheelView;

public abstract class WheelPicker {

    protected final Activity activity;
    private int topBackgroundColor = Color.WHITE;
    private int topHeight = 40;
    private int topLineColor = 0xFFDDDDDD;
    private int topLineHeight = 1;
    private int titleTextColor = Color.BLACK;
    private int titleTextSize;
    private int cancelTextColor = Color.BLACK;
    private int cancelTextSize;
    private int submitTextColor = Color.BLACK;
    private int submitTextSize;
    private int backgroundColor = Color.WHITE;
    private int textColorNormal = 0xFF999999;
    private int textColorFocus = 0xFF0288CE;
    private int textSize = 16;
    private int topPadding;
    private WheelView.LineConfig lineConfig = new WheelView.LineConfig();
    private CharSequence titleText = "";
    private TextView titleView;
    private Dialog dialog;
    private DialogInterface.OnDismissListener onDismissListener;

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /** The wheels, side by side. */
    protected abstract List<WheelView> makeWheels();

    /** Reports the chosen values to the caller's listener. */
    protected abstract void onSubmit();

    protected WheelView newWheel() {
        WheelView wheel = new WheelView(activity);
        wheel.setTextColor(textColorNormal, textColorFocus);
        wheel.setTextSize(textSize);
        wheel.setLineConfig(lineConfig);
        return wheel;
    }

    /** The wheels here are plain lists that never wrap round, so there is no cycling to turn off. */
    public void setCycleDisable(boolean cycleDisable) {
    }

    public void setTopBackgroundColor(int color) {
        topBackgroundColor = color;
    }

    /** In dp. */
    public void setTopHeight(int dp) {
        topHeight = dp;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    /** In dp. */
    public void setTopLineHeight(int dp) {
        topLineHeight = dp;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public void setTitleTextSize(int sp) {
        titleTextSize = sp;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setCancelTextSize(int sp) {
        cancelTextSize = sp;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setSubmitTextSize(int sp) {
        submitTextSize = sp;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setTextColor(int focus, int normal) {
        textColorFocus = focus;
        textColorNormal = normal;
    }

    public void setTextSize(int sp) {
        textSize = sp;
    }

    public void setLineConfig(WheelView.LineConfig config) {
        lineConfig = config;
    }

    /** In px. */
    public void setTopPadding(int px) {
        topPadding = px;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    public void setTitleText(CharSequence text) {
        titleText = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout top = new LinearLayout(activity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setBackgroundColor(topBackgroundColor);
        TextView cancel = button("取消", "cancel", cancelTextColor, cancelTextSize);
        titleView = button(titleText, "title", titleTextColor, titleTextSize);
        TextView submit = button("确定", "submit", submitTextColor, submitTextSize);
        top.addView(cancel);
        top.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        top.addView(submit);
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ConvertUtils.toPx(activity, topHeight)));
        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ConvertUtils.toPx(activity, topLineHeight)));

        LinearLayout center = new LinearLayout(activity);
        center.setBackgroundColor(backgroundColor);
        center.setPadding(0, topPadding, 0, 0);
        int height = ConvertUtils.toPx(activity, textSize * 2.2f * 5);
        List<WheelView> wheels = makeWheels();
        for (int i = 0; i < wheels.size(); i++) {
            wheels.get(i).setTag("wheel" + i);
            center.addView(wheels.get(i), new LinearLayout.LayoutParams(0, height, 1f));
        }
        root.addView(center, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOnDismissListener(onDismissListener);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit();
            }
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private TextView button(CharSequence text, String tag, int color, int sp) {
        TextView tv = new TextView(activity);
        int pad = ConvertUtils.toPx(activity, 10);
        tv.setPadding(pad, 0, pad, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTag(tag);
        tv.setTextColor(color);
        if (sp > 0) {
            tv.setTextSize(sp);
        }
        return tv;
    }
}
