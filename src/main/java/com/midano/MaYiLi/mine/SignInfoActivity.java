/*
 * Shows the sign-info screen; its back arrow closes it and its about row opens RWebActivity with
 * the service-agreement page URL, a title and type 2.
 */
package com.midano.MaYiLi.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.share.RWebActivity;

public class SignInfoActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_info);


        // The back arrow only finishes this activity, returning to whatever launched it.
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.layout_main_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignInfoActivity.this, RWebActivity.class)
                        .putExtra("url", "http://wx.payapp.example/app/app-protocol.html")
                        .putExtra("title", "码一立服务协议")
                        .putExtra("type", 2)
                );
            }
        });
    }
}
