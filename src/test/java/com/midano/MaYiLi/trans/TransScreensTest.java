/*
 * Tests the transaction screens. They cover the trade list grouped by date and its shown count,
 * and narrowing it through the filter screen and its store and cashier pickers. They also cover
 * paging on scroll, retrying a failed page, failure replies and teardown during a request,
 * printing a receipt, and the info details web page. transactions() opens the list and waits until
 * the child rows equal the count on screen, and the list tests rely on that before acting. Two
 * tests point the app at a closed port through the mayili.server system property.
 */
package com.midano.MaYiLi.trans;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.midano.MaYiLi.Views;
import com.midano.MaYiLi.AppTestBase;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.mine.CollectCashierActivity;
import com.midano.MaYiLi.mine.CollectDoorActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.concurrent.FutureTask;

import standin.server.StandInData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TransScreensTest extends AppTestBase {

    /**
     * Sums the child rows of all groups; e.g. groups with 3 and 2 trades give 5.
     */
    private static int children(ExpandableListView list) {
        int n = 0;
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) n += list.getExpandableListAdapter().getChildrenCount(g);
        return n;
    }

    private TransActivity transactions() {
        TransActivity t = Robolectric.setupActivity(TransActivity.class);
        // Waits first for the count label to leave 0 and then for the rows to match it, so the
        // list is complete on return; the helper therefore needs at least one trade.
        waitUntil(() -> t.findViewById(R.id.listView) != null && !Views.text(t, R.id.money_number).equals("0"));
        ExpandableListView list = t.findViewById(R.id.listView);
        waitUntil(() -> children(list) == Integer.parseInt(Views.text(t, R.id.money_number)));
        return t;
    }

    @Test
    public void transactionsAreListedAndTheFilterNarrowsThem() {
        login("13900000001", "123456");
        TransActivity t = transactions();
        ExpandableListView list = t.findViewById(R.id.listView);
        int all = children(list);

        t.findViewById(R.id.select_yh).performClick();
        // The filter screen is built from the intent the list started, and its result is delivered
        // back by hand through receiveResult.
        Intent open = shadowOf(t).getNextStartedActivity();
        TransSelectActivity select = Robolectric.buildActivity(TransSelectActivity.class, open).setup().get();
        select.findViewById(R.id.weixin).performClick();
        select.findViewById(R.id.makeSure).performClick();
        shadowOf(t).receiveResult(open, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The narrowed list must be smaller and still agree with the shown count; each remaining
        // row's order number is then looked up on the server to confirm its payWay.
        waitUntil(() -> children(list) < all && children(list) == Integer.parseInt(Views.text(t, R.id.money_number)));
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++)
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++)
                assertEquals("weixin", server.data.trade(((TxBean.DataBean) list.getExpandableListAdapter().getChild(g, c)).getOrder_no()).payWay);
    }

    @Test
    @Config(qualifiers = "h2000dp") // its rows all in view
    public void anOpenListAsksForTheNextPageOnlyWhenScrolledToItsEnd() throws Exception {
        login("13900000001", "123456");
        TransActivity t = transactions();
        // The pause and the trivially true wait give any automatic second page request time to
        // appear, so the count of one shows that no further page was asked for before the drag.
        Thread.sleep(500);
        waitUntil(() -> true);
        assertEquals(1, Collections.frequency(server.asked, "/wkb/trade/getWalletRecords2"));
        // Dragging up at the end of the list must cause exactly one more request to the same
        // records path.
        Views.dragUp(t.findViewById(R.id.listView));
        waitUntil(() -> Collections.frequency(server.asked, "/wkb/trade/getWalletRecords2") == 2);
    }

    /** On the filter screen: taps field, then the row named name in the picker it opens. */
    private static void pick(TransSelectActivity select, int field, Class<? extends Activity> picker, String name) {
        select.findViewById(field).performClick();
        // The filter screen starts its pickers for a result, so the picker is built from the
        // intent recorded by getNextStartedActivityForResult.
        Intent open = shadowOf(select).getNextStartedActivityForResult().intent;
        Activity p = Robolectric.buildActivity(picker, open).setup().get();
        ListView rows = ((PullToRefreshListView) p.findViewById(R.id.listView)).getRefreshableView();
        View[] row = new View[1];
        // Each adapter item is rendered with getView and searched for the name, so rows count even
        // if they were never laid out; the one-element array lets the lambda hand the match out.
        waitUntil(() -> {
            for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++)
                if (Views.withText(row[0] = rows.getAdapter().getView(i, null, rows), name) != null) return true;
            return false;
        });
        row[0].performClick();
        shadowOf(select).receiveResult(open, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    @Test
    public void aStorePickedAfterACashierOfAnotherStoreDropsThatCashier() {
        // A second store of the same merchant is added before login, so the store picker lists it
        // beside the first.
        StandInData.Shop second = new StandInData.Shop();
        second.merchantId = 1001;
        second.id = "2002";
        second.name = "天河二号店";
        second.phone = "13900000012";
        server.data.stores.add(second);
        login("13900000001", "123456");
        TransSelectActivity select = Robolectric.setupActivity(TransSelectActivity.class);
        pick(select, R.id.door_latyout, CollectDoorActivity.class, "天河一号店");
        pick(select, R.id.cashier_layout, CollectCashierActivity.class, "张伟");
        pick(select, R.id.door_latyout, CollectDoorActivity.class, "天河二号店");
        // Picking the first store, one of its cashiers, and then the other store must clear the
        // cashier: the cashier text changes, and the result carries storeId 2002 with an empty
        // cashierId.
        assertNotEquals("张伟", Views.text(select, R.id.edit_cashier));
        select.findViewById(R.id.makeSure).performClick();
        assertEquals("2002", shadowOf(select).getResultIntent().getStringExtra("storeId"));
        assertEquals("", shadowOf(select).getResultIntent().getStringExtra("cashierId"));
    }

    @Test
    @Config(qualifiers = "h2000dp") // its rows all in view
    public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
        for (int daysAgo = 13; daysAgo <= 18; daysAgo++) // with the seed's, trades on 11 days of the last 30
            server.data.addTrade(1001, "2001", "3001", 1.0, "weixin", "2", "", "passive",
                    LocalDate.now().minusDays(daysAgo).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        login("13900000001", "123456");
        TransActivity t = transactions();
        t.findViewById(R.id.select_yh).performClick();
        Intent open = shadowOf(t).getNextStartedActivity();
        TransSelectActivity select = Robolectric.buildActivity(TransSelectActivity.class, open).setup().get();
        select.findViewById(R.id.day_sanshi).performClick();
        select.findViewById(R.id.makeSure).performClick();
        shadowOf(t).receiveResult(open, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        ExpandableListView list = t.findViewById(R.id.listView);
        // With the 30-day filter only 10 of the 11 date groups come with the first page, so the
        // eleventh can arrive only with page 2.
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 10);

        // A socket opened on a free port and closed again leaves an address where nothing listens,
        // so the next page request fails to connect.
        try (ServerSocket gone = new ServerSocket(0)) {
            System.setProperty("mayili.server", "http://127.0.0.1:" + gone.getLocalPort());
        }
        Views.dragUp(list); // page 2 fails
        waitUntil(() -> "网络错误,请确认网络".equals(ShadowToast.getTextOfLatestToast()));
        // After the address is restored, a second drag must ask for the same page again and bring
        // the eleventh group, which shows the failed page was not skipped.
        System.setProperty("mayili.server", server.getBaseUrl());
        Views.dragUp(list);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 11);
    }

    @Test
    public void leavingTheListWhileItsRequestIsAnsweredWithAFailureIsNoCrash() throws Exception {
        login("13900000001", "123456");
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("mayili.server", "http://127.0.0.1:" + silent.getLocalPort());
            // The screen is torn down while the property still names a port that is closed once
            // this block ends, so its pending requests fail after it is gone.
            Robolectric.buildActivity(TransActivity.class).setup().pause().stop().destroy(); // the user leaves
        } // and the requests fail
        FutureTask<Void> answered = new FutureTask<>(() -> null);
        // SERIAL_EXECUTOR runs tasks in order, so when this empty task is done every task queued
        // before it, including the failed requests, has finished; the test passes if nothing
        // throws.
        AsyncTask.SERIAL_EXECUTOR.execute(answered);
        waitUntil(answered::isDone);
        waitUntil(() -> true);
    }

    @Test
    public void aSuccessReplyWithoutItsResultIsShownAsANetworkError() throws Exception {
        login("13900000001", "123456");
        // The server's reply carries only a code of 0 and no result data.
        HttpServer bare = answering("{\"code\":0}");
        try {
            Robolectric.setupActivity(TransActivity.class); // records and sums
            // Each screen makes two requests and each one fails with a toast, so the count reaches
            // 2 after the first screen and 4 after the second.
            waitUntil(() -> ShadowToast.shownToastCount() == 2);
            Robolectric.setupActivity(TranTixianActivity.class); // records and balances
            waitUntil(() -> ShadowToast.shownToastCount() == 4);
            assertEquals("网络错误,请确认网络", ShadowToast.getTextOfLatestToast());
        } finally {
            bare.stop(0);
        }
    }

    @Test
    public void receiptOfAListedTradeIsCloudPrinted() {
        login("13900000001", "123456");
        TransActivity t = transactions();
        ExpandableListView list = t.findViewById(R.id.listView);
        String orderNo = ((TxBean.DataBean) list.getExpandableListAdapter().getChild(0, 0)).getOrder_no();
        // The first trade is clicked through its flat list position, which opens the receipt
        // screen for that order number.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        TestActivity receipt = Robolectric.buildActivity(TestActivity.class, shadowOf(t).getNextStartedActivity()).setup().get();
        assertEquals(orderNo, Views.text(receipt, R.id.orderNo));
        receipt.findViewById(R.id.print).performClick();
        Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "").performClick();
        // The print is checked on the server, which must record a print job for this order.
        waitUntil(() -> server.data.printJobs.contains(orderNo));
    }

    @Test
    public void infoDetailsShowsTheHtmlOrThePageItIsGiven() {
        // With type 1 the content is loaded as HTML data; with type 2 the same extra is loaded as
        // a url.
        Intent html = new Intent(RuntimeEnvironment.getApplication(), InfoDetails.class).putExtra("type", 1).putExtra("content", "<p>通知</p>");
        WebView web = Robolectric.buildActivity(InfoDetails.class, html).setup().get().findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("通知"));

        Intent url = new Intent(RuntimeEnvironment.getApplication(), InfoDetails.class).putExtra("type", 2).putExtra("content", "http://app.example/help.html");
        web = Robolectric.buildActivity(InfoDetails.class, url).setup().get().findViewById(R.id.webView);
        assertEquals("http://app.example/help.html", shadowOf(web).getLastLoadedUrl());
    }
}
