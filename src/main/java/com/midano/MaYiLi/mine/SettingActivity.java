/*
 * Runs the settings screen: a password row that forwards the phone extra, a toggle stored as the
 * yuyin flag in the "main" preferences, the app version label and an update check. The check goes
 * through CheckPresenter and comes back through the ICheckUpdateView callback CheckUpdateBack.
 * There the JSON reply decides between an update prompt and a toast.
 */
package com.midano.MaYiLi.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.Other.view.Forget_pwdActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.mine.model.RateBean;
import com.midano.MaYiLi.mine.presenter.CheckPresenter;
import com.midano.MaYiLi.mine.view.ICheckUpdateView;
import com.midano.MaYiLi.utils.AppUtils;
import com.midano.MaYiLi.utils.IntentUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements ICheckUpdateView {
    private PercentRelativeLayout right_msg;
    private RelativeLayout layout_main_chack;//检查更新
    private RelativeLayout pw;
    private TextView app_version;
    /**
     * Built with this activity as its view at construction, so its callbacks land on this
     * instance.
     */
    private CheckPresenter presenter = new CheckPresenter(this);
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");

        ToggleButton mTogBtn = (ToggleButton) findViewById(R.id.mTogBtn);
        pw = (RelativeLayout) findViewById(R.id.alter_pw_layout);
        pw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password row does nothing when the launching intent carried no phone extra.
                if (phone != null) {
                    startActivity(new Intent(SettingActivity.this, Forget_pwdActivity.class)
                            .putExtra("phone", phone)
                            .putExtra("type", 1));
                }
            }
        });

        // The toggle starts from the stored yuyin flag, which is false when never saved. It is set
        // before the listener is attached, so startup writes nothing.
        boolean yuyin = getSharedPreferences("main", MODE_PRIVATE).getBoolean("yuyin", false);
        if (yuyin) {
            mTogBtn.setChecked(true);
        } else {
            mTogBtn.setChecked(false);
        }

        mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences shared = getSharedPreferences("main", MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                if (isChecked) {
                    editor.putBoolean("yuyin", true);
                } else {
                    editor.putBoolean("yuyin", false);
                }
                // commit writes synchronously, so the flag is stored before the handler returns.
                editor.commit();
            }
        });

        layout_main_chack = (RelativeLayout) findViewById(R.id.layout_main_chack);
        layout_main_chack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current version name and the platform "Android"; the reply arrives in
                // CheckUpdateBack.
                presenter.getCheckUpdate(AppUtils.getVersionName(SettingActivity.this), "Android");
            }
        });

        right_msg = (PercentRelativeLayout) findViewById(R.id.right_msg);
        app_version = (TextView) findViewById(R.id.app_version);
        app_version.setText(AppUtils.getVersionName(this));

        right_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void getRateInfo(RateBean rateBean) {

    }

    @Override
    public void CheckUpdateBack(String result) {
        Log.d("testerLog", "CheckUpdateBack: " + result);
        // A null or empty reply is ignored without any message.
        if (result == null || result.equals("")) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(result);
            int nResul = jo.getInt("code");
            // Code 0 passes the data object to IntentUtils.tipAppUpdate, anchored on right_msg;
            // any other code toasts the server message.
            if (nResul == 0) {
                JSONObject job = jo.getJSONObject("data");
                IntentUtils.tipAppUpdate(right_msg, this, job);
            } else {
                Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Any parse problem, such as non-JSON text or a missing code, data or message key,
            // ends in the up-to-date toast.
            e.printStackTrace();
            Toast.makeText(this, "版本最新", Toast.LENGTH_SHORT).show();
        }
    }
}
