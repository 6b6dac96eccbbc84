/*
 * Shows the amount of a payment delivered by a push notification. The JPush extra JSON string on
 * the launching Intent is parsed with Gson into a Pay, and its amount is set on the money view.
 * The back arrow and the button both just close the screen.
 */
package com.midano.MaYiLi.trans;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.Pay;
import com.midano.MaYiLi.receiver.JGPush;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class TransactionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);
        // Sets a static flag in JGPush as soon as this screen is created.
        JGPush.isClose = true;
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView money = (TextView) findViewById(R.id.money);
        Bundle bundle = getIntent().getExtras();
        String extl = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // With no extra string, the money view keeps its layout text.
        if (extl != null) {
            Gson gson = new Gson();
            Pay pay = gson.fromJson(extl, new TypeToken<Pay>() {
            }.getType());
            money.setText(pay.getAmount());
        }

    }
}
