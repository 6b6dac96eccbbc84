/*
 * Shows a titled screen with a back button that closes it, and one line of text built from the int
 * extras "ID" and "Permissions". Both are read with getIntExtra, so a missing extra, or one put as
 * another type such as a String, shows 0.
 */
package com.midano.MaYiLi.friends.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.midano.MaYiLi.R;

/**
 * 朋友圈 of the merchant "ID", opened with "Permissions" (0 from the footer).
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        ((TextView) findViewById(R.id.title)).setText("朋友圈");
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.info)).setText("商户号:" + getIntent().getIntExtra("ID", 0)
                + "\n权限:" + getIntent().getIntExtra("Permissions", 0));
    }
}
