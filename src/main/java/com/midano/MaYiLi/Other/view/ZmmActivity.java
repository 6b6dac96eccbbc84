/*
 * Screen that sets a new password for a phone number and verification code passed in through the
 * launching Intent. The submit button requires a non-empty password entered identically twice. It
 * then hands the phone, password and code to RegisterPresenter as a RegisterBean. The reply
 * arrives through AlterPWD as a JSON string whose message is shown, and the screen closes when its
 * code is 0. The other callbacks of the view interface are left empty.
 */
package com.midano.MaYiLi.Other.view;

import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.Other.presenter.RegisterPresenter;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.RegisterBean;
import com.midano.MaYiLi.utils.EncryptionHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ZmmActivity extends BaseActivity implements IRegisterAndForgetView{

    private PercentRelativeLayout image_return;
    /**
     * Created as a field initializer, so the presenter receives this activity at construction,
     * before onCreate runs.
     */
    private RegisterPresenter presenter = new RegisterPresenter(this);
    private String phone, code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmm);
        ((TextView) findViewById(R.id.title)).setText("设置新密码");

        image_return = (PercentRelativeLayout) findViewById(R.id.left_return);
        image_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final EditText write_psw = (EditText) findViewById(R.id.write_psw);
        final EditText write_psw_two = (EditText) findViewById(R.id.write_psw_two);


        // phone and code come from the Intent extras and are null if the launcher did not supply
        // them. They are passed on without checks.
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        //提交密码
        final Button submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String psw = write_psw.getText().toString();
                String psw_two = write_psw_two.getText().toString();

                // An empty password is rejected first. A non-empty password that differs from the
                // second field is rejected next.
                if (psw == null || psw.equals("")){
                    Toast.makeText(ZmmActivity.this,"密码不能为空",Toast.LENGTH_SHORT).show();
                }
                else if (!psw.equals(psw_two)){
                    Toast.makeText(ZmmActivity.this,"两次密码不一致",Toast.LENGTH_SHORT).show();
                }
                else {
                        long transTyp = EncryptionHelper.getDate();
                        String transTy = "1013" + transTyp;
                        EncryptionHelper.md5(transTy);
                        // Only phone, password and code reach the presenter. The second entry is
                        // used solely for the match check.
                        presenter.AlterPWD(new RegisterBean(phone, psw,code));

                }

            }
        });
    }

    @Override
    public void UpData(String msg) {

    }

    @Override
    public void RegisterGoBackMsg(String msg) {

    }

    @Override
    public void VerifyInfo(String msg) {

    }

    @Override
    public void AlterPWD(String msg) {
        // A null or empty reply is ignored without any feedback.
        if (msg != null && !msg.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                // Both keys are required. A missing code or message throws JSONException, which is
                // only logged, so no toast appears.
                int nResul = jsonObject.getInt("code");
                String sMessage = jsonObject.getString("message");
                Toast.makeText(this, sMessage, Toast.LENGTH_SHORT).show();

                // The server message is shown for every outcome, but only code 0 closes the
                // screen.
                if (nResul == 0) {
                    finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void bankCode(String msg) {

    }
}
