package com.midano.MaYiLi.Other.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.Certification.Sp.util.ToastUtil;
import com.midano.MaYiLi.Other.presenter.RegisterPresenter;
import com.midano.MaYiLi.utils.MyCountTimer;

import org.json.JSONObject;

/**
 * The send-code button of the register and reset screens: for an 11-digit phone it starts the
 * countdown and asks for the SMS code; showReply tells the reply (UpData).
 */
class CodeButton implements View.OnClickListener {
    private final BaseActivity activity;
    private final EditText phone;
    private final TextView codeBtn;
    private final RegisterPresenter presenter;
    private MyCountTimer myCountTimer;

    CodeButton(BaseActivity activity, EditText phone, TextView codeBtn, RegisterPresenter presenter) {
        this.activity = activity;
        this.phone = phone;
        this.codeBtn = codeBtn;
        this.presenter = presenter;
        codeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (phone.getText().length() != 11) {
            ToastUtil.showShortToast(activity, "请输入正确的手机号");
            return;
        }
        myCountTimer = new MyCountTimer(codeBtn);
        myCountTimer.start();
        presenter.sendCode(phone.getText().toString());
    }

    /** Reply of sendCode: a toast, and the countdown stops when no code was sent. */
    void showReply(String msg) {
        try {
            JSONObject object = new JSONObject(msg);
            if (object.optInt("code") == 0) {
                ToastUtil.showShortToast(activity, "短息发送成功");
                return;
            }
            ToastUtil.showShortToast(activity, object.optString("message"));
        } catch (Exception e) {
            ToastUtil.showShortToast(activity, "网络错误,请稍后再试");
        }
        myCountTimer.onFinish();
    }
}
