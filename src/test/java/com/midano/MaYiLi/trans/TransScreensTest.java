package com.midano.MaYiLi.trans;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.midano.MaYiLi.A4Views;
import com.midano.MaYiLi.AppTestBase;
import com.midano.MaYiLi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TransScreensTest extends AppTestBase {

    private static int children(ExpandableListView list) {
        int n = 0;
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) n += list.getExpandableListAdapter().getChildrenCount(g);
        return n;
    }

    private TransActivity transactions() {
        TransActivity t = Robolectric.setupActivity(TransActivity.class);
        waitUntil(() -> t.findViewById(R.id.listView) != null && !A4Views.text(t, R.id.money_number).equals("0"));
        ExpandableListView list = t.findViewById(R.id.listView);
        waitUntil(() -> children(list) == Integer.parseInt(A4Views.text(t, R.id.money_number)));
        return t;
    }

    @Test
    public void transactionsAreListedAndTheFilterNarrowsThem() {
        login("13900000001", "123456");
        TransActivity t = transactions();
        ExpandableListView list = t.findViewById(R.id.listView);
        int all = children(list);

        t.findViewById(R.id.select_yh).performClick();
        Intent open = shadowOf(t).getNextStartedActivity();
        TransSelectActivity select = Robolectric.buildActivity(TransSelectActivity.class, open).setup().get();
        select.findViewById(R.id.weixin).performClick();
        select.findViewById(R.id.makeSure).performClick();
        shadowOf(t).receiveResult(open, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitUntil(() -> children(list) < all && children(list) == Integer.parseInt(A4Views.text(t, R.id.money_number)));
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++)
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++)
                assertEquals("weixin", server.data.trade(((TxBean.DataBean) list.getExpandableListAdapter().getChild(g, c)).getOrder_no()).payWay);
    }

    @Test
    @Config(qualifiers = "h2000dp") // its rows all in view
    public void anOpenListAsksForTheNextPageOnlyWhenScrolledToItsEnd() throws Exception {
        login("13900000001", "123456");
        TransActivity t = transactions();
        Thread.sleep(500);
        waitUntil(() -> true);
        assertEquals(1, Collections.frequency(server.asked, "/wkb/trade/getWalletRecords2"));
        A4Views.dragUp(t.findViewById(R.id.listView));
        waitUntil(() -> Collections.frequency(server.asked, "/wkb/trade/getWalletRecords2") == 2);
    }

    @Test
    public void receiptOfAListedTradeIsCloudPrinted() {
        login("13900000001", "123456");
        TransActivity t = transactions();
        ExpandableListView list = t.findViewById(R.id.listView);
        String orderNo = ((TxBean.DataBean) list.getExpandableListAdapter().getChild(0, 0)).getOrder_no();
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        TestActivity receipt = Robolectric.buildActivity(TestActivity.class, shadowOf(t).getNextStartedActivity()).setup().get();
        assertEquals(orderNo, A4Views.text(receipt, R.id.orderNo));
        receipt.findViewById(R.id.print).performClick();
        A4Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "").performClick();
        waitUntil(() -> server.data.printJobs.contains(orderNo));
    }

    @Test
    public void infoDetailsShowsTheHtmlOrThePageItIsGiven() {
        Intent html = new Intent(RuntimeEnvironment.getApplication(), InfoDetails.class).putExtra("type", 1).putExtra("content", "<p>通知</p>");
        WebView web = Robolectric.buildActivity(InfoDetails.class, html).setup().get().findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("通知"));

        Intent url = new Intent(RuntimeEnvironment.getApplication(), InfoDetails.class).putExtra("type", 2).putExtra("content", "http://app.example/help.html");
        web = Robolectric.buildActivity(InfoDetails.class, url).setup().get().findViewById(R.id.webView);
        assertEquals("http://app.example/help.html", shadowOf(web).getLastLoadedUrl());
    }
}
