package com.midano.MaYiLi.trans;

import android.os.Bundle;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;

/**
 * The transaction list (TransDataActivity) for the logged-in account, as a screen of its own.
 */
public class TransActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.trans_content, new TransDataActivity()).commit();
        }
    }
}
