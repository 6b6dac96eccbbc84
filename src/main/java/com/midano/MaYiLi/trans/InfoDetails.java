package com.midano.MaYiLi.trans;

import android.os.Bundle;
import android.webkit.WebView;

import com.midano.MaYiLi.Certification.MeeageDetalisActivity;
import com.midano.MaYiLi.R;

/**
 * Shows the "content" extra: inline HTML (type 1 and 3, as MeeageDetalisActivity shows it) or a
 * page URL (type 2).
 */
public class InfoDetails extends MeeageDetalisActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("type", 0) == 2) {
            ((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("content"));
        }
    }
}
