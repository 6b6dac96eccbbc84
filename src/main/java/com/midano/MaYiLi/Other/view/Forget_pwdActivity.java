/*
 * Runs the first step of a password reset. The phone field is filled from the "phone" extra,
 * CodeButton sends the SMS code, and submit checks the phone length and a non-empty code before
 * calling checkCode. The reply comes back in VerifyInfo, which on code 0 passes phone and code on
 * and closes this screen, and otherwise shows the reply's message. Only UpData and VerifyInfo act;
 * the other view callbacks are empty because this screen starts no register or reset request.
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

import org.json.JSONObject;

/**
 * -------找回密码: 验证码--------
 * Sends the SMS code to "phone", checks the code entered and hands phone and code to
 * ZmmActivity, which sets the new password.
 */
public class Forget_pwdActivity extends BaseActivity implements IRegisterAndForgetView {

    /**
     * Created in the field initialiser with this before onCreate runs; the presenter only stores
     * the view, so nothing is touched early.
     */
    private RegisterPresenter presenter = new RegisterPresenter(this);
    private EditText phone, code;
    private CodeButton codeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ((TextView) findViewById(R.id.title)).setText("找回密码");
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phone = (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        phone.setText(getIntent().getStringExtra("phone"));
        // CodeButton attaches itself to codeBtn in its constructor, so no listener is set here;
        // UpData passes replies on to it.
        codeButton = new CodeButton(this, phone, (TextView) findViewById(R.id.codeBtn), presenter);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks only for 11 characters, the same rule CodeButton uses.
                if (phone.getText().length() != 11) {
                    ToastUtil.showShortToast(Forget_pwdActivity.this, "请输入正确的手机号");
                } else if (TextUtils.isEmpty(code.getText().toString())) {
                    ToastUtil.showShortToast(Forget_pwdActivity.this, "请输入验证码");
                } else {
                    presenter.checkCode(phone.getText().toString(), code.getText().toString());
                }
            }
        });
    }

    @Override
    public void UpData(String msg) {
        // codeButton is set in onCreate, before any code can be requested.
        codeButton.showReply(msg);
    }

    @Override
    public void RegisterGoBackMsg(String msg) {

    }

    @Override
    public void VerifyInfo(String msg) {
        try {
            JSONObject object = new JSONObject(msg);
            // code 0 means the SMS code passed. A null reply from a failed request throws inside
            // the try and ends in the network-error toast.
            if (object.optInt("code") == 0) {
                startActivity(new Intent(this, ZmmActivity.class)
                        .putExtra("phone", phone.getText().toString())
                        .putExtra("code", code.getText().toString()));
                // Finishing after starting ZmmActivity means back does not return to the code
                // step.
                finish();
            } else {
                ToastUtil.showShortToast(this, object.optString("message"));
            }
        } catch (Exception e) {
            ToastUtil.showShortToast(this, "网络错误,请稍后再试");
        }
    }

    @Override
    public void AlterPWD(String msg) {

    }

    @Override
    public void bankCode(String msg) {

    }
}
