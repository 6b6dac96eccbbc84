/*
 * Drives the collection-code screen end to end: it waits for two listed codes, assigns the second
 * code first to a store and then to a cashier, and finally opens that code's display screen. The
 * assign helper goes through a long-press sheet, a picker screen and a hand-delivered activity
 * result. After each assignment the test checks the server data, and after both it checks the row
 * text.
 */
package com.midano.MaYiLi.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.midano.MaYiLi.Views;
import com.midano.MaYiLi.AppTestBase;
import com.midano.MaYiLi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class CollectMoneyTest extends AppTestBase {

    /**
     * Unwraps the pull-to-refresh widget to reach its inner ListView, whose header views shift
     * every row position.
     */
    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
    }

    /** The laid-out row view of a list position. */
    private static android.view.View row(Activity a, int position) {
        // Child views exist only for laid-out rows, so the wait includes the header offset; for
        // position 1 with one header the list must hold at least three children.
        waitUntil(() -> list(a).getChildCount() > position + list(a).getHeaderViewsCount());
        return list(a).getChildAt(position + list(a).getHeaderViewsCount());
    }

    /** Long-presses the code's row, picks the sheet item, then the first row of the picker it opens. */
    private void assign(MyCollectMoneyActivity a, int row, String item, Class<? extends Activity> picker) {
        row(a, row).performLongClick();
        Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(picker.getName(), open.getComponent().getClassName());
        // The picker is built from the very intent the screen started, so it gets the same extras;
        // its result code and intent are then handed back to the screen's onActivityResult through
        // receiveResult.
        Activity p = Robolectric.buildActivity(picker, open).setup().get();
        waitUntil(() -> list(p).getAdapter() != null && list(p).getCount() > 0);
        row(p, 0).performClick();
        shadowOf(a).receiveResult(open, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    @Test
    public void codesAreListedAssignedToAStoreAndACashierAndShown() {
        login("13900000001", "123456");
        MyCollectMoneyActivity a = Robolectric.setupActivity(MyCollectMoneyActivity.class);
        // Subtracting the header count leaves the data rows; the test expects exactly two codes
        // for this login, so row 1 is the second code.
        waitUntil(() -> list(a).getAdapter() != null && list(a).getCount() - list(a).getHeaderViewsCount() == 2);

        assign(a, 1, "分配门店", CollectDoorActivity.class);
        waitUntil(() -> "2001".equals(server.data.qrcodes.get(1).storeId));
        assign(a, 1, "分配收银员", CollectCashierActivity.class);
        waitUntil(() -> "3001".equals(server.data.qrcodes.get(1).cashierId));
        // The row is rendered afresh through the adapter's getView, so the cashier's name is seen
        // as soon as the reloaded data arrives, without waiting for a new layout pass.
        waitUntil(() -> Views.withText(list(a).getAdapter().getView(1, null, list(a)), server.data.cashier("3001").name) != null);

        row(a, 1).performClick();
        Intent show = shadowOf(a).getNextStartedActivity();
        PhotoCollectActivity code = Robolectric.buildActivity(PhotoCollectActivity.class, show).setup().get();
        // The screen must show the url passed in the intent and put a real bitmap into the scan
        // image, which proves the code image was produced.
        assertEquals(show.getStringExtra("url"), Views.text(code, R.id.url));
        assertNotNull(((BitmapDrawable) ((ImageView) code.findViewById(R.id.scan_image)).getDrawable()).getBitmap());
    }
}
