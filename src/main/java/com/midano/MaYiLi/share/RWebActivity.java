package com.midano.MaYiLi.share;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.utils.HttpHelper;

/**
 * Web page of the extras "url" and "title"; "type" 0 is the merchant's share page (分享赚),
 * 1 a pay page, 2 an information page.
 */
public class RWebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String title = getIntent().getStringExtra("title");
        if (title == null && getIntent().getIntExtra("type", -1) == 0) {
            title = "分享赚";
        }
        ((TextView) findViewById(R.id.title)).setText(title);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The server setting "mayili.server" (see HttpHelper) also serves the app's pages.
        webView.loadUrl(HttpHelper.target(getIntent().getStringExtra("url")));
    }
}
