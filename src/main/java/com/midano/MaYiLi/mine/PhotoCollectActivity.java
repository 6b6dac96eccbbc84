/*
 * Shows the url extra both as text and as a 260dp square QR code built by ZXingUtils; the back
 * arrow closes the screen.
 */
package com.midano.MaYiLi.mine;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.utils.ZXingUtils;

/**
 * 收款码: shows the payment QR code of the "url" extra.
 */
public class PhotoCollectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_collect);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String url = getIntent().getStringExtra("url");
        ((TextView) findViewById(R.id.url)).setText(url);
        // A null url is encoded as an empty string, and the text view shows nothing for it; 260dp
        // at density 2 gives a 520 pixel square.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, getResources().getDisplayMetrics());
        ((ImageView) findViewById(R.id.scan_image)).setImageBitmap(new ZXingUtils().createQRImage(url == null ? "" : url, size, size, null));
    }
}
