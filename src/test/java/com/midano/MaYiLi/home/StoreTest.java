package com.midano.MaYiLi.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.midano.MaYiLi.AppTestBase;
import com.midano.MaYiLi.Certification.TransactionAnalysis.TransAnalysisActivity2;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.Door;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Stores: add one, see it listed, open a store's totals, delete on long press; pick a store for data analysis. */
public class StoreTest extends AppTestBase {

    static int indexOf(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Door && ((Door) adapter.getItem(i)).getName().equals(name)) return i;
        }
        return -1;
    }

    /** The row as laid out on screen (a long press needs the row inside its list). */
    private static View row(ListView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(index - list.getFirstVisiblePosition());
    }

    private StandInData.Shop shop(String name) {
        for (StandInData.Shop shop : server.data.stores) if (shop.name.equals(name)) return shop;
        return null;
    }

    @Test
    public void addListOpenAndDeleteStore() {
        login("13900000001", "123456");
        DoorManageActivity manage = Robolectric.setupActivity(DoorManageActivity.class);
        ListView list = ((PullToRefreshListView) manage.findViewById(R.id.listView)).getRefreshableView();
        waitUntil(() -> indexOf(list, "天河一号店") >= 0);

        manage.findViewById(R.id.add_doors).performClick();
        UpdateDoorShopActivity form = Robolectric.buildActivity(UpdateDoorShopActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.write_sk_name)).setText("珠江新城店");
        ((EditText) form.findViewById(R.id.write_shop_phone)).setText("13900000012");
        ((EditText) form.findViewById(R.id.write_shop_pwd)).setText("123456");
        ((EditText) form.findViewById(R.id.write_shop_manager)).setText("李雷");
        ((EditText) form.findViewById(R.id.write_shop_site)).setText("花城大道8号");
        ((EditText) form.findViewById(R.id.write_shop_type)).setText("分店");
        ((View) form.findViewById(R.id.write_ssq).getParent()).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("submit").performClick();
        form.findViewById(R.id.a2_commit_door).performClick();
        waitUntil(form::isFinishing);
        assertEquals("李雷", shop("珠江新城店").storeManager);

        ((PullToRefreshListView) manage.findViewById(R.id.listView)).setRefreshing(); // pull down
        waitUntil(() -> indexOf(list, "珠江新城店") >= 0);

        list.getAdapter().getView(indexOf(list, "天河一号店"), null, list).performClick();
        Intent details = shadowOf(manage).getNextStartedActivity();
        com.midano.MaYiLi.home.DoorDetalisActivity door = Robolectric.buildActivity(DoorDetalisActivity.class, details).setup().get();
        TextView today = door.findViewById(R.id.totalMoney7);
        waitUntil(() -> !today.getText().toString().equals("￥0.00"));
        assertEquals("王芳", ((EditText) door.findViewById(R.id.password)).getText().toString());

        row(list, indexOf(list, "珠江新城店")).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> indexOf(list, "珠江新城店") < 0);
        assertNull(shop("珠江新城店"));
    }

    @Test
    public void dataAnalysisOpensThePickedStore() {
        login("13900000001", "123456");
        DataManageActivity pick = Robolectric.buildActivity(DataManageActivity.class, new Intent().putExtra("type", 0)).setup().get();
        ListView list = ((PullToRefreshListView) pick.findViewById(R.id.listView)).getRefreshableView();
        waitUntil(() -> indexOf(list, "天河一号店") >= 0);
        list.getAdapter().getView(indexOf(list, "天河一号店"), null, list).performClick();
        Intent next = shadowOf(pick).getNextStartedActivity();
        assertEquals(TransAnalysisActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("2001", next.getStringExtra("id"));
        assertEquals("天河一号店", next.getStringExtra("name"));
    }

    @Test
    public void storeLoginSeesItsStoreButMayNotAddEditOrDelete() {
        login("13900000011", "123456");
        DoorManageActivity manage = Robolectric.buildActivity(DoorManageActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) manage.findViewById(R.id.listView)).getRefreshableView();
        waitUntil(() -> indexOf(list, "天河一号店") >= 0);
        assertEquals(View.GONE, manage.findViewById(R.id.add_doors).getVisibility());
        row(list, indexOf(list, "天河一号店")).performLongClick();
        assertEquals("该功能只能商家使用", ShadowToast.getTextOfLatestToast());
        list.getAdapter().getView(indexOf(list, "天河一号店"), null, list).performClick();
        DoorDetalisActivity door = Robolectric.buildActivity(DoorDetalisActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        door.findViewById(R.id.a2_edit_door).performClick();
        assertEquals("你没有该权限。", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.data.stores.size());
    }
}
