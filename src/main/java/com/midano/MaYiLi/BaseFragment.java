/*
 * Gives fragments two prompt popups and a window dimmer: one asks the user to log in, the other to
 * finish real-name certification. Both inflate the same tip_tip layout, size the popup from the
 * screen, dim the host activity's window while it is shown and restore full opacity when it is
 * dismissed.
 */
package com.midano.MaYiLi;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midano.MaYiLi.Certification.CertificationTypeActivity;
import com.midano.MaYiLi.Other.model.LoginInfoBean;
import com.midano.MaYiLi.Other.view.LoginActivity;

/**
 * 碎片基类
 **/
public class BaseFragment extends Fragment {
    /**
     * Static, so one value is shared by every BaseFragment instance in the process.
     */
    public static LoginInfoBean bean;
    public void checkBean (View view) {
        View contentView= LayoutInflater.from(getActivity()).inflate(R.layout.tip_tip,null);
        final TextView  qx=(TextView)contentView.findViewById(R.id.qx);
        final TextView  tx=(TextView)contentView.findViewById(R.id.tx);
        TextView tip = (TextView) contentView.findViewById(R.id.tip);
        tip.setText("\t\t你还未登录，请登录...");
        tx.setText("登 录");
        // Popup is 6/7 of the screen width and 2/9 of its height in pixels; on a 1080×1920 screen
        // that is 925 by 426 after integer division.
        final PopupWindow pwcheckBean= new PopupWindow(contentView,( getResources().getDisplayMetrics().widthPixels*6)/7,( getResources().getDisplayMetrics().heightPixels*2)/9,true);
        pwcheckBean.setOutsideTouchable(true);
        pwcheckBean.setBackgroundDrawable(new BitmapDrawable());
        // The dismiss listener resets alpha to 1, so tapping outside, the cancel text or the
        // action text all undim the window.
        backgroundAlpha(0.6f);
        pwcheckBean.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                // The host activity is finished after starting login, so back from LoginActivity
                // does not return to it.
                getActivity().finish();
                pwcheckBean.dismiss();
            }
        });
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwcheckBean.dismiss();
            }
        });
        pwcheckBean.showAtLocation(view, Gravity.CENTER,0,0);
    }

    public void checkSMRZBean (View view) {
        View contentView= LayoutInflater.from(getActivity()).inflate(R.layout.tip_tip,null);
        final TextView  qx=(TextView)contentView.findViewById(R.id.qx);
        final TextView  tx=(TextView)contentView.findViewById(R.id.tx);
        TextView tip = (TextView) contentView.findViewById(R.id.tip);
        tip.setText("\t\t未完成实名认证无法使用该功能");
        tx.setText("前往认证");
        final PopupWindow pwSMRZ= new PopupWindow(contentView,( getResources().getDisplayMetrics().widthPixels*6)/7,( getResources().getDisplayMetrics().heightPixels*2)/9,true);
        pwSMRZ.setOutsideTouchable(true);
        pwSMRZ.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.6f);
        pwSMRZ.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the login prompt, the host activity stays open, so back from
                // certification returns here.
                startActivity(new Intent(getActivity(), CertificationTypeActivity.class));

                pwSMRZ.dismiss();
            }
        });
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwSMRZ.dismiss();
            }
        });
        pwSMRZ.showAtLocation(view, Gravity.CENTER,0,0);
    }








    /**
     * 改变屏幕不透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Works through getActivity(), so it needs the fragment to be attached to an activity.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0   1.0 完全不透明, 0.0完全透明
        getActivity().getWindow().setAttributes(lp);
    }
}
