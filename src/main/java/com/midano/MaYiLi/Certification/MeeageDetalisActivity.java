/*
 * Shows the HTML passed in the "content" extra inside a WebView, with pinch zoom on and the
 * on-screen zoom buttons hidden. A non-zero "type" extra, which TwMsgFragment sets to 1, fixes the
 * initial scale at 100 percent. With no such extra the WebView picks its own scale.
 */
package com.midano.MaYiLi.Certification;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;

public class MeeageDetalisActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeage_detalis);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.webView);
        int type = getIntent().getIntExtra("type",0);
        if (type != 0){
            webView.setInitialScale(100);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);// 显示放大缩小 controler
        webSettings.setSupportZoom(true);// 可以缩放
        webSettings.setDisplayZoomControls(false);// 不显示缩放按钮
        getNet();
    }

    private void getNet() {
        String content = getIntent().getStringExtra("content");
        // With no content extra, nothing is loaded and the WebView stays empty.
        if (content != null){
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
    }
}
