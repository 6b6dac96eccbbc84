/*
 * Collects a new account's phone, SMS code, password and referrer and has RegisterPresenter send
 * them. The presenter's raw reply text comes back to RegisterGoBackMsg. CodeButton gets the phone
 * box and the presenter for the SMS-code button, and UpData forwards presenter replies to it. On
 * code 0 the typed phone and password go to LoginActivity as extras, and this screen closes.
 */
package com.midano.MaYiLi.Other.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.Certification.Sp.util.ToastUtil;
import com.midano.MaYiLi.Other.presenter.RegisterPresenter;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.RegisterBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * -------注册页面--------
 * Phone, SMS code, password and an optional referrer ("tjr", fixed when "1" is 1); after
 * registering, the new account logs in.
 */
public class RegisterActivity extends BaseActivity implements IRegisterAndForgetView {

    /**
     * Built in a field initializer, so it exists before onCreate hands it to CodeButton.
     */
    private RegisterPresenter presenter = new RegisterPresenter(this);
    private EditText phone, code, password, tjr;
    private CodeButton codeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ((TextView) findViewById(R.id.title)).setText("注册");
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phone = (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        password = (EditText) findViewById(R.id.password);
        tjr = (EditText) findViewById(R.id.tjr);
        tjr.setText(getIntent().getStringExtra("tjr"));
        // With no "1" extra the default 0 applies and the referrer box stays editable. Only the
        // value 1 locks it.
        tjr.setEnabled(getIntent().getIntExtra("1", 0) != 1);
        codeButton = new CodeButton(this, phone, (TextView) findViewById(R.id.codeBtn), presenter);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is tested, so any 11 characters pass. The referrer is never
                // checked and may be empty.
                if (phone.getText().length() != 11) {
                    ToastUtil.showShortToast(RegisterActivity.this, "请输入正确的手机号");
                } else if (TextUtils.isEmpty(code.getText().toString())) {
                    ToastUtil.showShortToast(RegisterActivity.this, "请输入验证码");
                } else if (TextUtils.isEmpty(password.getText().toString())) {
                    ToastUtil.showShortToast(RegisterActivity.this, "请输入密码");
                } else {
                    // The referrer is passed beside the bean, not inside it.
                    presenter.Register(new RegisterBean(phone.getText().toString(), password.getText().toString(),
                            code.getText().toString()), tjr.getText().toString());
                }
            }
        });
    }

    @Override
    public void UpData(String msg) {
        // Presenter replies for the code button go straight to CodeButton, which decides what to
        // show.
        codeButton.showReply(msg);
    }

    @Override
    public void RegisterGoBackMsg(String msg) {
        // null and empty both mean no reply and are shown as a network error.
        if (msg == null || msg.equals("")) {
            ToastUtil.showShortToast(this, "网络错误,请稍后再试");
            return;
        }
        try {
            JSONObject object = new JSONObject(msg);
            // optInt yields 0 when code is missing, so such a reply also counts as success.
            if (object.optInt("code") == 0) {
                ToastUtil.showShortToast(this, "注册成功");
                // The boxes are read now, after the reply. The password extra makes LoginActivity
                // log in at once.
                startActivity(new Intent(this, LoginActivity.class)
                        .putExtra("phone", phone.getText().toString())
                        .putExtra("password", password.getText().toString()));
                finish();
            } else {
                ToastUtil.showShortToast(this, object.optString("message"));
            }
        } catch (JSONException e) {
            // A reply that is not JSON is only logged and no message is shown.
            e.printStackTrace();
        }
    }

    /**
     * VerifyInfo, AlterPWD and bankCode come from the shared register and forgot-password view and
     * do nothing here.
     */
    @Override
    public void VerifyInfo(String msg) {

    }

    @Override
    public void AlterPWD(String msg) {

    }

    @Override
    public void bankCode(String msg) {

    }
}
