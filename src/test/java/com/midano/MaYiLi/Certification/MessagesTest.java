/*
 * Checks the message centre shown by InfoFragment, an activity that holds one fragment per message
 * list. System messages page in as the list is dragged to its end. A tap opens the detail screen
 * and marks the message read on the server, and coming back shows it read. list finds a fragment's
 * ListView by fragment class, and rows counts data rows without the footer.
 */
package com.midano.MaYiLi.Certification;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midano.MaYiLi.Views;
import com.midano.MaYiLi.AppTestBase;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.trans.InfoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends AppTestBase {

    private static ListView list(InfoFragment a, Class<? extends Fragment> type) {
        // The first fragment of that class wins; if there is none, the test fails with the class
        // name.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView().findViewById(R.id.listView);
        throw new AssertionError(type.getName());
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void messagesArePagedAndATapOpensTheDetailAndMarksItRead() {
        login("13900000001", "123456");
        // Eleven extra type "1" messages for merchant 1001, titled "通知0" to "通知10".
        for (int i = 0; i < 11; i++) {
            StandInData.Message m = new StandInData.Message();
            m.id = "90" + i;
            m.merchantId = 1001;
            m.type = "1";
            m.title = "通知" + i;
            m.content = "<p>" + i + "</p>";
            m.image = "";
            // Dated 10 to 20 days back, one day apart.
            m.createTime = System.currentTimeMillis() - 86_400_000L * (10 + i);
            server.data.messages.add(m);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoFragment.class).putExtra("merchantNo", "1001");
        ActivityController<InfoFragment> controller = Robolectric.buildActivity(InfoFragment.class, intent).setup();
        InfoFragment a = controller.get();
        ListView system = list(a, XtMsgFragment.class);
        // The first page holds 10 rows.
        waitUntil(() -> rows(system) == 10);
        // Scrolling to the end loads the next page.
        system.setSelection(9);
        // Lets the selection lay the last row out before dragging.
        shadowOf(Looper.getMainLooper()).idle();
        Views.dragUp(system);
        // The second page brings the list to 13 rows.
        waitUntil(() -> rows(system) == 13);
        ListView pictures = list(a, TwMsgFragment.class);
        // The other fragment's list loads at the same time and shows one row.
        waitUntil(() -> rows(pictures) == 1);

        system.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        View first = system.getChildAt(0);
        // The top row is the seed message "结算到账提醒".
        assertEquals("结算到账提醒", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // Its msg_tip marker is visible, so it starts unread.
        assertEquals(View.VISIBLE, first.findViewById(R.id.msg_tip).getVisibility());
        first.performClick();
        // Tapping the row starts MeeageDetalisActivity, whose intent carries the message's HTML in
        // "content".
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(MeeageDetalisActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("<p>您的结算款已到账。</p>", detail.getStringExtra("content"));
        // Reading is recorded on the server: message 5002 must list reader 1001.
        waitUntil(() -> server.data.messages.stream().anyMatch(m -> m.id.equals("5002") && m.readBy.contains(1001)));

        // Back from the detail, the list is fetched again and shows the message read.
        controller.pause().resume();
        // pause and resume stand in for coming back from the detail; the reloaded top row's marker
        // must turn INVISIBLE.
        waitUntil(() -> {
            View row = system.getChildAt(0);
            return row != null && row.findViewById(R.id.msg_tip).getVisibility() == View.INVISIBLE;
        });
        // At least the first page of 10 is shown again after the reload.
        assertTrue(rows(system) >= 10);
    }
}
