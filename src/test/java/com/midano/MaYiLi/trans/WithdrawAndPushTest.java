/*
 * Robolectric tests that drive the wallet screen and the payment push against the test server held
 * by AppTestBase as `server`, each starting from a login with the seeded merchant phone. The first
 * withdraws the whole bounty balance with an SMS code. The second breaks page 2 of the wallet
 * records by pointing the mayili.server system property at a closed port, then restores it and
 * checks the page is asked for again. The third pays a pay code at the server and follows the push
 * to the received screen, the spoken amount, the receipt and its print dialog. Every step waits
 * with waitUntil for the screen to reach a state before acting on it.
 */
package com.midano.MaYiLi.trans;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.midano.MaYiLi.Views;
import com.midano.MaYiLi.AppTestBase;
import com.midano.MaYiLi.MainActivity;
import com.midano.MaYiLi.Other.model.LoginInfoBean;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.newTxBean;
import com.midano.MaYiLi.home.view.NewPayCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.server.StandInData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WithdrawAndPushTest extends AppTestBase {

    @Test
    public void withdrawDropsTheBalance() {
        // The seeded data ties this phone to merchant 1001, whose bounty balance the screen is
        // expected to show.
        login("13900000001", "123456");
        double before = server.data.merchant("1001").bountyMoney;
        TranTixianActivity a = Robolectric.setupActivity(TranTixianActivity.class);
        // The balance is expected with a yuan sign and two decimals, so a balance of 12.5 must
        // read "￥12.50".
        waitUntil(() -> Views.text(a, R.id.money_number).equals("￥" + String.format("%.2f", before)));
        ExpandableListView records = a.findViewById(R.id.listView);
        // Each group is one day of records, so two groups means page 1 covers two days.
        waitUntil(() -> records.getExpandableListAdapter().getGroupCount() == 2);
        Views.dragUp(records); // page 2 is asked for
        // Two requests to the records endpoint: the first page on opening and the one the drag
        // asked for.
        waitUntil(() -> Collections.frequency(server.asked, "/wkb/merchant/getWalletRecords") == 2);
        a.findViewById(R.id.txBtn).performClick();
        // The withdraw button opens a popup window; its content view holds the send-code button,
        // the input field and the confirm button.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.sendMsg).performClick();
        // The "发送成功" toast confirms the server issued a code; the code the server recorded for
        // this phone is then typed into the popup's input field.
        waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) popup.findViewById(R.id.edit_money)).setText(server.smsCode("13900000001"));
        // Confirming withdraws the whole balance, so the shown balance must fall to ￥0.00.
        popup.findViewById(R.id.tx).performClick();
        waitUntil(() -> Views.text(a, R.id.money_number).equals("￥0.00"));
        assertEquals("发起代付成功", ShadowToast.getTextOfLatestToast());
        // page 1 is listed anew: each day once, the withdrawal first
        waitUntil(() -> records.getExpandableListAdapter().getGroupCount() == 3);
        // The first child of the first group is the withdrawal itself, and its amount must equal
        // the old balance within 0.001.
        assertEquals(before, ((newTxBean.DataBean) records.getExpandableListAdapter().getChild(0, 0)).getAmount(), 0.001);
    }

    @Test
    @Config(qualifiers = "h2000dp") // its rows all in view
    public void aRecordsPageThatFailedToLoadIsAskedForAgain() throws Exception {
        for (int daysAgo = 20; daysAgo < 30; daysAgo++) { // with the seed's, records on 12 days
            // Each added record belongs to merchant 1001 and adds 1.0, on its own day.
            StandInData.WalletRecord r = new StandInData.WalletRecord();
            r.merchantId = 1001;
            r.amount = 1.0;
            r.type = r.state = "1";
            r.remarks = "鼓励金";
            // 10:00 local time on the chosen day, as epoch milliseconds, so the ten records fall
            // on ten distinct days.
            r.time = LocalDate.now().minusDays(daysAgo).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            server.data.walletRecords.add(r);
        }
        login("13900000001", "123456");
        TranTixianActivity a = Robolectric.setupActivity(TranTixianActivity.class);
        ExpandableListView records = a.findViewById(R.id.listView);
        // Page 1 shows 10 of the 12 days, which leaves two days for page 2.
        waitUntil(() -> records.getExpandableListAdapter().getGroupCount() == 10);

        // Port 0 gets a free port; once the socket closes at the end of the try block nothing
        // listens there, so requests to it are refused.
        try (ServerSocket gone = new ServerSocket(0)) {
            System.setProperty("mayili.server", "http://127.0.0.1:" + gone.getLocalPort());
        }
        Views.dragUp(records); // page 2 fails
        // The network error toast shows the page 2 request failed.
        waitUntil(() -> "网络错误,请确认网络".equals(ShadowToast.getTextOfLatestToast()));
        // Restoring the base URL lets the retry reach the test server, and keeps this global
        // property from breaking later tests.
        System.setProperty("mayili.server", server.getBaseUrl());
        Views.dragUp(records);
        // 12 groups proves page 2 was fetched again after the failure instead of being skipped.
        waitUntil(() -> records.getExpandableListAdapter().getGroupCount() == 12);
    }

    @Test
    public void paymentAtTheStandInIsPushedToTheReceivedScreenAndItsTapToTheReceipt() throws Exception {
        // login returns the bean that MainActivity receives as its loginInfo extra.
        LoginInfoBean bean = login("13900000001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // The "yuyin" flag in the "main" preferences turns the spoken announcement on; commit()
        // writes it before the activities below read it.
        app.getSharedPreferences("main", 0).edit().putBoolean("yuyin", true).commit();
        // The JPush stub only delivers a push when the target alias equals the alias set last, so
        // without this setup the payment push would be dropped.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("loginInfo", bean)).setup(); // sets the push alias
        // Collecting 18.80 with the home_wx title string.
        Intent collect = new Intent(app, NewPayCodeActivity.class).putExtra("money", "18.80").putExtra("title", app.getString(R.string.home_wx));
        ActivityController<NewPayCodeActivity> code = Robolectric.buildActivity(NewPayCodeActivity.class, collect).setup();
        // The QR image only appears once the server has created the trade, so the last trade in
        // its data is this pay code's order.
        waitUntil(() -> ((ImageView) code.get().findViewById(R.id.scan_image)).getDrawable() != null);
        String orderNo = server.data.trades.get(server.data.trades.size() - 1).orderNo;

        // Fetching /pay/ plus the order number at the server plays the payer; the response is
        // closed to release the connection.
        new OkHttpClient().newCall(new Request.Builder().url(server.getBaseUrl() + "/pay/" + orderNo).build()).execute().close();
        // A one-element array lets the lambda keep the intent; getNextStartedActivity consumes
        // each started intent, so the loop skips any other activity until TransactionActivity's
        // intent comes up.
        Intent[] received = new Intent[1];
        waitUntil(() -> (received[0] = shadowOf(app).getNextStartedActivity()) != null
                && received[0].getComponent().getClassName().equals(TransactionActivity.class.getName()));
        // Robolectric records the start but does not launch the activity, so the test builds it
        // from the captured intent.
        TransactionActivity t = Robolectric.buildActivity(TransactionActivity.class, received[0]).setup().get();
        assertEquals("18.80", Views.text(t, R.id.money));
        // Pausing and resuming the pay code screen after its payment arrived must make it finish.
        code.pause().resume();
        assertTrue(code.get().isFinishing());
        // a pay code shown after that payment stays open
        assertFalse(Robolectric.buildActivity(NewPayCodeActivity.class, collect).setup().get().isFinishing());
        // The last TextToSpeech instance created is the announcer of this payment.
        ShadowTextToSpeech voice = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Robolectric never reports the engine ready on its own, so the test calls the init
        // listener with SUCCESS before checking what was spoken.
        voice.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the speech engine is ready
        // The spoken text carries the paid amount, 18.80.
        assertEquals("收款18.80元", voice.getLastSpokenText());

        // the user taps the notification
        JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_OPENED, received[0].getStringExtra(JPushInterface.EXTRA_EXTRA));
        waitUntil(() -> true);
        // The intent the opened-notification broadcast started leads to the receipt screen, built
        // next.
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The receipt must show the order number of this payment.
        TestActivity receipt = Robolectric.buildActivity(TestActivity.class, opened).setup().get();
        assertEquals(orderNo, Views.text(receipt, R.id.orderNo));
        // its network print leaves the screen free
        receipt.findViewById(R.id.print).performClick();
        // Picks the choice in the print dialog that starts the network print.
        Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "").performClick();
        waitUntil(() -> true);
        // No dialog may still be showing once the print was started.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }
}
