/*
 * Lets the user change the account password after proving ownership of the stored phone number
 * with an SMS code. The phone field is filled from PersonType and disabled, so the two public View
 * handlers act on that stored number. OnClickCode starts a countdown on the code button and
 * requests the SMS. OnClickCommit checks each field in turn, then posts the new and old passwords
 * with the code through MyTask. On success it writes the new password into the "main" preferences
 * and closes.
 */
package com.midano.MaYiLi.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.Certification.Sp.util.ToastUtil;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.entity.Response;
import com.midano.MaYiLi.utils.MyCountTimer;
import com.midano.MaYiLi.utils.MyTask;

import java.util.HashMap;

/**
 * 修改密码
 */

public class ModifyPasswdActivity extends BaseActivity {
    private EditText phone, code,oldPasswd, newPasswd,nextNewPasswd;
    /**
     * Text view that MyCountTimer drives while waiting to allow another SMS request.
     */
    private TextView codeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_passwd);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        phone= (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        oldPasswd = (EditText) findViewById(R.id.oldPasswd);
        newPasswd= (EditText) findViewById(R.id.newPasswd);
        nextNewPasswd= (EditText) findViewById(R.id.nextNewPasswd);
        // Prefilled from saved login data and disabled just below, so the user cannot type another
        // number.
        phone.setText(new PersonType(ModifyPasswdActivity.this).readMap().get("phone"));
        codeBtn= (TextView) findViewById(R.id.codeBtn);
        phone.setEnabled(false);
    }

    /**
     * Validation stops at the first failing check and shows its toast. The order is phone, code,
     * old password, new password, repeat, then whether the two new entries match.
     */
    public void OnClickCommit(View view){
        if (TextUtils.isEmpty(phone.getText().toString())){
            ToastUtil.showShortToast(ModifyPasswdActivity.this,"请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(code.getText().toString())){
            ToastUtil.showShortToast(ModifyPasswdActivity.this,"请输入验证码");
            return;
        }

        if (TextUtils.isEmpty(oldPasswd.getText().toString())){
            ToastUtil.showShortToast(ModifyPasswdActivity.this,"请输入旧密码");
            return;
        }

        if (TextUtils.isEmpty(newPasswd.getText().toString())){
            ToastUtil.showShortToast(ModifyPasswdActivity.this,"请输入新密码");
            return;
        }

        if (TextUtils.isEmpty(nextNewPasswd.getText().toString())){
            ToastUtil.showShortToast(ModifyPasswdActivity.this,"请再次输入新密码");
            return;
        }

        // Compared as exact strings, so trailing spaces count. Old and new passwords are never
        // compared, so they may be equal.
        if (!newPasswd.getText().toString().equals(nextNewPasswd.getText().toString())){
            ToastUtil.showShortToast(ModifyPasswdActivity.this,"两次密码输入不一致");
            return;
        }

        // The request takes the phone from PersonType again rather than from the field, though the
        // field was filled from the same value.
        String Phone= new PersonType(ModifyPasswdActivity.this).readMap().get("phone");
        String userType= new PersonType(ModifyPasswdActivity.this).readMap().get("userType");
        HashMap<String,String> map=new HashMap<>();
        map.put("phone",Phone);
        // "password" carries the new value and "oldPassword" the current one.
        map.put("password",newPasswd.getText().toString());
        map.put("code",code.getText().toString());
        map.put("userType",userType);
        map.put("oldPassword",oldPasswd.getText().toString());
        new MyTask("https://api.example/wkb/account/updatePassword"){
            @Override
            protected void doResult(Response t) {
                if (t.code==0){
                    // Overwrites the stored pwd entry in the "main" preferences so later reads see
                    // the new password. commit writes synchronously before the screen closes.
                    SharedPreferences shared = getSharedPreferences("main", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString("pwd", newPasswd.getText().toString());
                    editor.commit();
                    ToastUtil.showShortToast(ModifyPasswdActivity.this,"修改成功");
                    finish();
                }else {
                    ToastUtil.showShortToast(ModifyPasswdActivity.this,t.message);
                }
            }
        }.execute(map);
    }

    public void OnClickCode(View view){
        // Requires exactly 11 characters. For example, a 10-digit number is rejected before any
        // timer starts or request is sent.
        if (TextUtils.isEmpty(phone.getText().toString())||phone.getText().length()!=11){
            ToastUtil.showShortToast(ModifyPasswdActivity.this,"请输入正确的手机号");
            return;
        }
        getMsgCode();
    }

    private void getMsgCode() {
        // The countdown starts before the request, so the button reacts at once rather than after
        // the network reply.
        MyCountTimer myCountTimer=new MyCountTimer(codeBtn);
        myCountTimer.start();
        HashMap<String,String> map=new HashMap<>();
        map.put("phone",phone.getText().toString());
        new MyTask("https://api.example/wkb/account/sendCode"){
            @Override
            protected void doResult(Response t) {
                // On any non-zero code the timer's onFinish is invoked instead of waiting for the
                // countdown to run out.
                if (t.code==0) ToastUtil.showShortToast(ModifyPasswdActivity.this,"短息发送成功");
                else myCountTimer.onFinish();
            }
        }.execute(map);
    }
}
