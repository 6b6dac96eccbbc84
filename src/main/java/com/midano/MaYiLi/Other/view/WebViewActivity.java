package com.midano.MaYiLi.Other.view;

import android.os.Bundle;

import com.midano.MaYiLi.share.RWebActivity;

/**
 * Web page of the extras "url" and "title" (feedback, scanned links). isUp is true while it is
 * open, so the home tab skips its update check when it comes back from here.
 */
public class WebViewActivity extends RWebActivity {
    public static boolean isUp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isUp = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        isUp = false;
        super.onDestroy();
    }
}
