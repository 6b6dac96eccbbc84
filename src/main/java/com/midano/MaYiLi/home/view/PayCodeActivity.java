/*
 * Reads four intent extras once in onCreate and fills a fixed screen. The title and merchant name
 * are shown as text, and the amount follows the currency sign from resources. A square QR bitmap
 * encodes the url extra, and the back arrow just closes the screen.
 */
package com.midano.MaYiLi.home.view;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.utils.ZXingUtils;

/**
 * Shows the payment QR for the order's "url", titled by the channel name in "title", with the
 * merchant "name" and the "money".
 */
public class PayCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_code);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.money)).setText(getResources().getString(R.string.CNY) + getIntent().getStringExtra("money"));
        // The QR is 300dp on each side, converted to pixels: on a density 3 screen it is 900 by
        // 900 pixels.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
        ((ImageView) findViewById(R.id.image)).setImageBitmap(new ZXingUtils().createQRImage(getIntent().getStringExtra("url"), size, size, null));
    }
}
