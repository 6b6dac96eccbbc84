/*
 * Checks that RWebActivity and WebViewActivity load their URL moved onto the test server's base
 * address and show their title. It also checks that WebViewActivity's static isUp flag follows the
 * lifecycle. The test then walks from the coupon list into a coupon's details and checks the
 * clipboard copy and the share recorded in OnekeyShare.shown.
 */
package com.midano.MaYiLi;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.midano.MaYiLi.Other.view.WebViewActivity;
import com.midano.MaYiLi.share.CouponActivity;
import com.midano.MaYiLi.share.CouponDerailsActivity;
import com.midano.MaYiLi.share.RWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages and the coupons. */
public class RootPagesTest extends AppTestBase {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void webPagesOpenTheirUrlAtTheServerWithTheirTitle() {
        RWebActivity help = Robolectric.buildActivity(RWebActivity.class, new Intent()
                .putExtra("url", "http://app.example/help.html").putExtra("title", "帮助中心").putExtra("type", 2)).setup().get();
        assertEquals("帮助中心", text(help, R.id.title));
        // Only the path and query of the passed URL are kept, appended to the server's base URL. A
        // page ending in /help.html loads the base followed by /help.html.
        assertEquals(server.getBaseUrl() + "/help.html", shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());

        ActivityController<WebViewActivity> feedback = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("url", "http://app.example/feedback/feedback.html?merchantId=1001").putExtra("title", "意见反馈").putExtra("type", 20)).setup();
        assertTrue(WebViewActivity.isUp);
        assertEquals(server.getBaseUrl() + "/feedback/feedback.html?merchantId=1001",
                shadowOf((WebView) feedback.get().findViewById(R.id.webView)).getLastLoadedUrl());
        // isUp is true once the screen is set up and false after it is destroyed.
        feedback.pause().stop().destroy();
        assertFalse(WebViewActivity.isUp);
    }

    @Test
    public void couponListOpensDetailsThatCopyShareAndShowTheUse() {
        login("13900000001", "123456");
        CouponActivity list = Robolectric.buildActivity(CouponActivity.class, new Intent()
                .putExtra("phone", "13900000001").putExtra("id", "1001")).setup().get();
        // The pull-to-refresh widget wraps a ListView, and that inner list is the one holding the
        // adapter.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
        waitUntil(() -> rows.getAdapter() != null);
        // The adapter counts header views, so they are subtracted to leave the two coupons.
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
        // The position of the second coupon, just past the headers.
        int used = rows.getHeaderViewsCount() + 1;
        // The row is built straight from the adapter, so the test does not depend on which rows
        // are laid out.
        View row = rows.getAdapter().getView(used, null, rows);
        assertEquals("编号:C10010002", ((TextView) row.findViewById(R.id.idno)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.number).getVisibility());
        rows.performItemClick(row, used, used);

        CouponDerailsActivity details = Robolectric.buildActivity(CouponDerailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("编号:C10010002", text(details, R.id.idno));
        // The user's name arrives asynchronously, so the test waits for the prefixed text.
        waitUntil(() -> text(details, R.id.kaitongren).startsWith("使用人:"));
        assertEquals("使用人:蚂蚁水果店", text(details, R.id.kaitongren));
        assertEquals("稻谷券:激活开通有效会员5个", text(details, R.id.kaitongnumber));
        details.findViewById(R.id.right_title).performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the bare coupon number, without its label, on the clipboard.
        assertEquals("C10010002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Records how many shares there are first, so the new share is found at that index.
        int shares = OnekeyShare.shown.size();
        details.findViewById(R.id.right_title_fenxiang).performClick();
        assertEquals(shares + 1, OnekeyShare.shown.size());
        // Sharing passes an image path, and that file must exist on disk.
        assertTrue(new java.io.File((String) OnekeyShare.shown.get(shares).get("imagePath")).exists());
    }
}
