/*
 * Drives the cashier screens of a merchant login against the test server. EmployeeManageActivity
 * lists cashiers, EmployeeDetailsActivity adds or edits one, and CollectDoorActivity is opened for
 * a result to pick the store. Each activity is built by hand from the intent the previous one
 * started, and results are handed back with receiveResult. Every change is checked in the server's
 * cashier records rather than on screen.
 */
package com.midano.MaYiLi.home;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.midano.MaYiLi.AppTestBase;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.Cashiers;
import com.midano.MaYiLi.entity.Qrcodes;
import com.midano.MaYiLi.mine.CollectDoorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInData;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Cashiers: add one with a store and a QR card, then edit and freeze it; edit one without a QR card. */
public class CashierTest extends AppTestBase {

    /**
     * Returns the position of the first item that is a Cashiers with this phone. It returns -1
     * while the adapter is missing or lacks that phone, and it skips items of other types.
     */
    private static int indexOf(ListView list, String phone) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Cashiers && ((Cashiers) adapter.getItem(i)).getPhone().equals(phone)) return i;
        }
        return -1;
    }

    /**
     * Returns the server-side record for a phone, or null when there is none.
     */
    private StandInData.Cashier cashier(String phone) {
        for (StandInData.Cashier c : server.data.cashiers) if (c.phone.equals(phone)) return c;
        return null;
    }

    @Test
    public void addEditAndFreezeCashier() {
        login("13900000001", "123456");
        // The controller is kept so the list screen can later be paused and resumed.
        ActivityController<EmployeeManageActivity> controller = Robolectric.buildActivity(EmployeeManageActivity.class).setup();
        EmployeeManageActivity manage = controller.get();
        ListView list = ((PullToRefreshListView) manage.findViewById(R.id.listView)).getRefreshableView();
        // Cashier 13900000021 being listed shows that the first load has arrived.
        waitUntil(() -> indexOf(list, "13900000021") >= 0);

        manage.findViewById(R.id.add_doors).performClick();
        EmployeeDetailsActivity add = Robolectric.buildActivity(EmployeeDetailsActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        ListView cards = add.findViewById(R.id.listView);
        // Waits for the QR cards to load, then clicks the row of card 4002.
        waitUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0);
        for (int i = 0; i < cards.getAdapter().getCount(); i++) {
            if (((Qrcodes) cards.getAdapter().getItem(i)).getId().equals("4002")) {
                cards.getAdapter().getView(i, null, cards).performClick();
                cards.getAdapter().getView(i, null, cards);
            }
        }
        // write_ssq shows the picked card's id once the click is handled.
        waitUntil(() -> ((TextView) add.findViewById(R.id.write_ssq)).getText().toString().equals("4002"));
        ((View) add.findViewById(R.id.write_emeployee_shop).getParent()).performClick();
        // The store row starts CollectDoorActivity for a result. The picker is built from that
        // same intent so receiveResult below can match it.
        Intent pickStore = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(CollectDoorActivity.class.getName(), pickStore.getComponent().getClassName());
        CollectDoorActivity stores = Robolectric.buildActivity(CollectDoorActivity.class, pickStore).setup().get();
        ListView doors = ((PullToRefreshListView) stores.findViewById(R.id.listView)).getRefreshableView();
        waitUntil(() -> StoreTest.indexOf(doors, "天河一号店") >= 0);
        doors.getAdapter().getView(StoreTest.indexOf(doors, "天河一号店"), null, doors).performClick();
        // Hands the picker's result code and intent back to the form, as the framework would when
        // the picker finishes.
        shadowOf(add).receiveResult(pickStore, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        ((EditText) add.findViewById(R.id.write_emeployee_name)).setText("韩梅梅");
        ((EditText) add.findViewById(R.id.write_emeployee_phone)).setText("13900000022");
        ((EditText) add.findViewById(R.id.write_emeployee_pwd)).setText("123456");
        add.findViewById(R.id.submit).performClick();
        waitUntil(add::isFinishing);
        // 2001 is the id of 天河一号店, the store picked above.
        assertEquals("2001", cashier("13900000022").storeId);

        // After the pause and resume the list shows the new cashier, which the wait below relies
        // on.
        controller.pause().resume();
        waitUntil(() -> indexOf(list, "13900000022") >= 0);
        list.getAdapter().getView(indexOf(list, "13900000022"), null, list).performClick();
        EmployeeDetailsActivity edit = Robolectric.buildActivity(EmployeeDetailsActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.freeze).performClick();
        // Freezing sets the record's state to "0".
        waitUntil(() -> cashier("13900000022").state.equals("0"));
        edit.findViewById(R.id.trade).performClick();
        // The trade switch is kept inside the JSON authority string as "trade":"0".
        waitUntil(() -> cashier("13900000022").authority.contains("\"trade\":\"0\""));
        ((EditText) edit.findViewById(R.id.write_emeployee_name)).setText("韩梅");
        edit.findViewById(R.id.submit).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("韩梅", cashier("13900000022").name);
    }

    @Test
    public void cashierWithoutAQrCardIsEdited() {
        login("13900000001", "123456");
        // Before any screen opens, the card bound to cashier 13900000021 is given cashierId "0",
        // so that cashier has no card.
        for (StandInData.Qrcode q : server.data.qrcodes) if (q.cashierId.equals(cashier("13900000021").id)) q.cashierId = "0";
        EmployeeManageActivity manage = Robolectric.setupActivity(EmployeeManageActivity.class);
        ListView list = ((PullToRefreshListView) manage.findViewById(R.id.listView)).getRefreshableView();
        waitUntil(() -> indexOf(list, "13900000021") >= 0);
        list.getAdapter().getView(indexOf(list, "13900000021"), null, list).performClick();
        EmployeeDetailsActivity edit = Robolectric.buildActivity(EmployeeDetailsActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        // A cashier without a card shows 未绑定 (not bound) in the card field.
        assertEquals("未绑定", ((TextView) edit.findViewById(R.id.write_ssq)).getText().toString());
        ((EditText) edit.findViewById(R.id.write_emeployee_name)).setText("张伟强");
        edit.findViewById(R.id.submit).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("张伟强", cashier("13900000021").name);
    }
}
