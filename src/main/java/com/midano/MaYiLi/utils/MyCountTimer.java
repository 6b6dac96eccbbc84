package com.midano.MaYiLi.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/** The SMS-code button's 60 s resend countdown; onFinish (also called on a failed send) ends it early. */
public class MyCountTimer extends CountDownTimer {
    private final TextView button;

    public MyCountTimer(TextView button) {
        super(60000, 1000);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        cancel();
        button.setEnabled(true);
        button.setText("获取验证码");
    }
}
