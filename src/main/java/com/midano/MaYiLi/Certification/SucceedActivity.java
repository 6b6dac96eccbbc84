/*
 * Confirmation screen with no logic of its own: the back arrow and the button both just close it,
 * returning to whatever screen started it.
 */
package com.midano.MaYiLi.Certification;

import android.os.Bundle;
import android.view.View;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;

public class SucceedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_succeed);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Behaves exactly like back; no result is set.
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
