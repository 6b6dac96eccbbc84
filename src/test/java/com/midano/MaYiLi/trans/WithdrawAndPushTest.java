package com.midano.MaYiLi.trans;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;

import com.midano.MaYiLi.A4Views;
import com.midano.MaYiLi.AppTestBase;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.home.view.NewPayCodeActivity;
import com.midano.MaYiLi.receiver.JGPush;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WithdrawAndPushTest extends AppTestBase {

    @Test
    public void withdrawDropsTheBalance() {
        login("13900000001", "123456");
        double before = server.data.merchant("1001").bountyMoney;
        TranTixianActivity a = Robolectric.setupActivity(TranTixianActivity.class);
        waitUntil(() -> A4Views.text(a, R.id.money_number).equals("￥" + String.format("%.2f", before)));
        a.findViewById(R.id.txBtn).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.sendMsg).performClick();
        waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) popup.findViewById(R.id.edit_money)).setText(server.smsCode("13900000001"));
        popup.findViewById(R.id.tx).performClick();
        waitUntil(() -> A4Views.text(a, R.id.money_number).equals("￥0.00"));
        assertEquals("发起代付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentPushOpensTheReceivedScreenAndItsTapTheReceipt() {
        login("13900000001", "123456");
        RuntimeEnvironment.getApplication().getSharedPreferences("main", 0).edit().putBoolean("yuyin", true).commit();
        String pay = "{\"amount\":\"18.80\",\"orderNo\":\"P20260001\",\"paySate\":\"支付成功\",\"payWay\":\"微信\",\"tradeTime\":\"2026-12-17 10:00:00\"}";
        JPushInterface.deliver(RuntimeEnvironment.getApplication(), JPushInterface.ACTION_NOTIFICATION_RECEIVED, pay);
        waitUntil(() -> true);
        Intent received = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TransactionActivity.class.getName(), received.getComponent().getClassName());
        TransactionActivity t = Robolectric.buildActivity(TransactionActivity.class, received).setup().get();
        assertEquals("18.80", A4Views.text(t, R.id.money));
        assertTrue(JGPush.isClose);
        // a pay code shown after that payment stays open
        Intent collect = new Intent(RuntimeEnvironment.getApplication(), NewPayCodeActivity.class)
                .putExtra("money", "5.00").putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.home_wx));
        assertFalse(Robolectric.buildActivity(NewPayCodeActivity.class, collect).setup().get().isFinishing());
        ShadowTextToSpeech voice = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        voice.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the speech engine is ready
        assertEquals("收款18.80元", voice.getLastSpokenText());

        JPushInterface.deliver(RuntimeEnvironment.getApplication(), JPushInterface.ACTION_NOTIFICATION_OPENED, pay);
        waitUntil(() -> true);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TestActivity receipt = Robolectric.buildActivity(TestActivity.class, opened).setup().get();
        assertEquals("P20260001", A4Views.text(receipt, R.id.orderNo));
    }
}
