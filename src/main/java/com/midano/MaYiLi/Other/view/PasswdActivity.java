/*
 * Password recovery screen. The user enters a phone number, requests an SMS code, picks a merchant
 * type from a spinner and types a new password twice. OnClickCode checks the number and calls
 * getMsgCode, which starts a countdown on the code button and posts the phone to the sendCode
 * endpoint. OnClickCommit validates every field and then calls getNet, which posts the phone,
 * password, code and numeric user type to resetPassword. The screen closes when that request
 * succeeds.
 */
package com.midano.MaYiLi.Other.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.Certification.Sp.util.ToastUtil;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.Response;
import com.midano.MaYiLi.utils.MyCountTimer;
import com.midano.MaYiLi.utils.MyTask;

import java.util.HashMap;

/**
 * -------密码找回页面--------
 */
public class PasswdActivity extends BaseActivity {

    private EditText phone;
    private EditText code;
    private EditText oldPasswd;
    private EditText newPasswd;
    private TextView codeBtn;
    private Spinner userType;
    /**
     * Merchant type sent as userType. It stays 0 until the spinner reports a selection, and
     * OnClickCommit rejects 0.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passwd);
        ((TextView) findViewById(R.id.title)).setText("找回密码");
        this.findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phone = (EditText) findViewById(R.id.phone);
        code=(EditText)findViewById(R.id.code);
        oldPasswd = (EditText) findViewById(R.id.oldPasswd);
        newPasswd = (EditText) findViewById(R.id.newPasswd);
        codeBtn = (TextView) findViewById(R.id.codeBtn);
        userType = (Spinner) this.findViewById(R.id.userType);
        userType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps spinner position to the server's type code: position 0 gives 1, position 1
                // gives 2 and position 2 gives 3. Any other position leaves type unchanged.
                switch (position) {
                    case 0:
                        type = 1;
                        break;
                    case 1:
                        type = 2;
                        break;
                    case 2:
                        type = 3;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    public void OnClickCode(View view) {
        // Accepts only input of exactly 11 characters. The characters themselves are not checked.
        if (TextUtils.isEmpty(phone.getText().toString()) || phone.getText().length() != 11) {
            ToastUtil.showShortToast(this, "请输入正确的手机号");
            return;
        }
        getMsgCode();
    }

    /**
     * 获取验证码
     */
    private void getMsgCode() {
        // The timer is bound to the code button and started before the request goes out. On a
        // non-zero response code its onFinish is called directly to end the countdown early.
        final MyCountTimer myCountTimer = new MyCountTimer(this.codeBtn);
        myCountTimer.start();
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone.getText().toString());
        new MyTask("https://api.pay.example/wkb/account/sendCode") {
            @Override
            protected void doResult(Response t) {
                // Code 0 means the SMS was sent. Any other code only stops the timer and shows no
                // message.
                if (t.code == 0) {
                    ToastUtil.showShortToast(PasswdActivity.this, "短息发送成功");
                } else {
                    myCountTimer.onFinish();
                }
            }
        }.execute(map);

    }

    public void OnClickCommit(View view) {
        if (TextUtils.isEmpty(phone.getText().toString())) {
            ToastUtil.showShortToast(this, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code.getText().toString())) {
            ToastUtil.showShortToast(this, "请输入验证码");
            return;
        }
        // A type of 0 means the spinner never reported a selection.
        if (type == 0) {
            ToastUtil.showShortToast(this, "请选择商户类型");
            return;
        }
        if (TextUtils.isEmpty(newPasswd.getText().toString())) {
            ToastUtil.showShortToast(this, "请输入密码");
            return;
        }
        // oldPasswd serves as the repeat entry: it must be non-empty and must equal newPasswd.
        if (TextUtils.isEmpty(oldPasswd.getText().toString())) {
            ToastUtil.showShortToast(this, "请再次输入密码");
            return;
        }
        if (!newPasswd.getText().toString().equals(oldPasswd.getText().toString())) {
            ToastUtil.showShortToast(this, "两次密码输入不一致");
            return;
        }
        getNet();

    }

    private void getNet() {
        HashMap<String, String> map = new HashMap<>();
        // Only newPasswd is sent; the repeat field just gates submission. userType is sent as a
        // decimal string, so type 2 becomes "2".
        map.put("phone", phone.getText().toString());
        map.put("password", newPasswd.getText().toString());
        map.put("code", code.getText().toString());
        map.put("userType", type + "");
        new MyTask("https://api.pay.example/wkb/account/resetPassword") {
            @Override
            protected void doResult(Response t) {
                // On success the screen closes. Otherwise the server's message is shown and the
                // form stays open for another try.
                if (t.code == 0) {
                    ToastUtil.showShortToast(PasswdActivity.this, "修改成功");
                    finish();
                } else {
                    ToastUtil.showShortToast(PasswdActivity.this, t.message);
                }
            }
        }.execute(map);
    }
}
