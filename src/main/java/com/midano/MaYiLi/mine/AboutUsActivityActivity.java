/*
 * Fills the about screen once: a back arrow that closes it, and the version name from AppUtils
 * after the label 当前版本.
 */
package com.midano.MaYiLi.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.utils.AppUtils;

/**
 * 关于我们: the app name and the installed version.
 */
public class AboutUsActivityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // The return arrow only finishes this activity and sets no result.
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.app_version)).setText("当前版本: " + AppUtils.getVersionName(this));
    }
}
