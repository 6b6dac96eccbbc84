package com.midano.MaYiLi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.google.gson.Gson;

import cn.jpush.android.api.JPushInterface;

import com.midano.MaYiLi.Other.model.LoginInfoBean;
import com.midano.MaYiLi.entity.Pay;
import com.midano.MaYiLi.trans.TestActivity;
import com.midano.MaYiLi.trans.TransactionActivity;

/**
 * JPush broadcasts: a payment push (EXTRA_EXTRA holds the Pay JSON) opens the "payment received"
 * screen, and is read out when the voice switch ("yuyin" in the "main" preferences) is on; tapping
 * its notification opens the receipt.
 */
public class JGPush extends BroadcastReceiver {
    /**
     * Set by TransactionActivity once a payment came in; the pay-code screen then closes.
     */
    public static boolean isClose;
    public static LoginInfoBean bean;
    public static String name;
    public static String phone;
    private static TextToSpeech tts;

    @Override
    public void onReceive(Context context, Intent intent) {
        Class<?> screen;
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())
                || JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            screen = TransactionActivity.class;
            String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            if (extra != null && context.getSharedPreferences("main", Context.MODE_PRIVATE).getBoolean("yuyin", false)) {
                speak(context, "收款" + new Gson().fromJson(extra, Pay.class).getAmount() + "元");
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            screen = TestActivity.class;
        } else {
            return;
        }
        context.startActivity(new Intent(context, screen).putExtras(intent.getExtras()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static void speak(Context context, final String text) {
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    tts.speak(text, TextToSpeech.QUEUE_ADD, null, text);
                }
            }
        });
    }
}
