/*
 * Shows the activity_add_door layout when created and adds no behaviour beyond what BaseActivity
 * supplies.
 */
package com.midano.MaYiLi.home;

import android.os.Bundle;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;

public class AddDoorActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_door);
    }
}
