/*
 * Logs a merchant in. login() checks both boxes, posts them through PostTask, and parses a reply
 * with code 0 into a LoginInfoBean with Gson. It then hands that bean to getLoginInfo, which
 * stores the account and starts MainActivity. Register and forgot-password open their own screens.
 * If the intent carries a password extra, onCreate fills both boxes and calls login() at once.
 */
package com.midano.MaYiLi.Other.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.Certification.Sp.util.ToastUtil;
import com.midano.MaYiLi.MainActivity;
import com.midano.MaYiLi.Other.model.LoginInfoBean;
import com.midano.MaYiLi.Other.model.OnDataLoadListener;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.utils.PostTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * -------登录页面--------
 * Posts phone and password; on success saves the account (PersonType and the "main"
 * preferences that IndexActivity and BaseActivity read) and opens MainActivity.
 * Extras "phone" and "password" (after registration) log in at once.
 */
public class LoginActivity extends BaseActivity implements ILoginView {

    /**
     * Read again in getLoginInfo when the reply arrives, so the saved name and pwd are whatever
     * the boxes hold at that moment.
     */
    private EditText phone, password;
    private CheckBox remember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phone = (EditText) findViewById(R.id.phone);
        password = (EditText) findViewById(R.id.password);
        remember = (CheckBox) findViewById(R.id.remember);
        // A missing key gives the empty string, so on first use the phone box starts empty.
        phone.setText(getSharedPreferences("main", MODE_PRIVATE).getString("name", ""));
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        findViewById(R.id.forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, PasswdActivity.class));
            }
        });
        // The auto-login comes after the views and listeners are set, because login() reads both
        // boxes. Only the password extra is tested, so a missing phone extra leaves the phone box
        // empty and login() stops at the phone toast.
        if (getIntent().getStringExtra("password") != null) {
            phone.setText(getIntent().getStringExtra("phone"));
            password.setText(getIntent().getStringExtra("password"));
            login();
        }
    }

    private void login() {
        // The checks run phone first, so with both boxes empty only the phone toast shows. isEmpty
        // tests length only, so a box holding just spaces passes.
        if (TextUtils.isEmpty(phone.getText().toString())) {
            ToastUtil.showShortToast(this, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password.getText().toString())) {
            ToastUtil.showShortToast(this, "请输入密码");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone.getText().toString());
        map.put("password", password.getText().toString());
        // PostTask takes the map as its execute argument and answers through this listener. An
        // empty body is handled exactly like a transport failure.
        new PostTask("https://api.app-service.example/v1/auth/login", new OnDataLoadListener() {
            @Override
            public void onSuccess(String s) {
                if (s.equals("")) {
                    onFailure(s);
                    return;
                }
                try {
                    JSONObject object = new JSONObject(s);
                    // optInt gives 0 when "code" is absent, so a JSON object without a code takes
                    // the success path.
                    if (object.optInt("code") == 0) {
                        getLoginInfo(new Gson().fromJson(s, LoginInfoBean.class));
                    } else {
                        ToastUtil.showShortToast(LoginActivity.this, object.optString("message"));
                    }
                } catch (JSONException e) {
                    // Text that is not a JSON object is only logged and no toast appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showShortToast(LoginActivity.this, "网络错误,请稍后再试");
            }
        }).execute(map);
    }

    @Override
    public void getLoginInfo(LoginInfoBean msg) {
        // PersonType and the preferences are both written before MainActivity is started.
        new PersonType(this).save(msg);
        SharedPreferences.Editor edit = getSharedPreferences("main", MODE_PRIVATE).edit();
        edit.putString("name", phone.getText().toString());
        edit.putString("pwd", password.getText().toString());
        edit.putBoolean("remember", remember.isChecked());
        // String concatenation stores the merchant id as text, whatever type the bean returns.
        edit.putString("mchtNo", msg.getData().getMerchantId() + "");
        // commit writes synchronously, so the values are on disk before the next activity
        // launches.
        edit.commit();
        startActivity(new Intent(this, MainActivity.class)
                .putExtra("phone", msg.getData().getPhone())
                .putExtra("loginInfo", msg));
        finish();
    }

    /**
     * Required by ILoginView; it does nothing on this screen.
     */
    @Override
    public void getAlterPwd(String msg) {

    }
}
