/*
 * Runs the store screens against the test server under a merchant login and a store login.
 * DoorManageActivity lists stores, UpdateDoorShopActivity adds or edits one, and
 * DoorDetalisActivity shows its totals and records. DataManageActivity picks a store for analysis,
 * and each activity is built from the intent the one before started. Changes are checked in the
 * server's store records, photos by fetching the stored image bytes. Gestures are replayed as
 * touch events where a click is not enough.
 */
package com.midano.MaYiLi.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.midano.MaYiLi.Views;
import com.midano.MaYiLi.AppTestBase;
import com.midano.MaYiLi.Certification.TransactionAnalysis.TransAnalysisActivity2;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.Door;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.server.StandInData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stores: add one, see it listed, open a store's totals and records, delete on long press, send a photo; pick a store for data analysis. */
public class StoreTest extends AppTestBase {

    /** Fills the add-store form for 珠江新城店 (manager 李雷), picks the area and submits it. */
    private static void addStore(UpdateDoorShopActivity form) {
        ((EditText) form.findViewById(R.id.write_sk_name)).setText("珠江新城店");
        ((EditText) form.findViewById(R.id.write_shop_phone)).setText("13900000012");
        ((EditText) form.findViewById(R.id.write_shop_pwd)).setText("123456");
        ((EditText) form.findViewById(R.id.write_shop_manager)).setText("李雷");
        ((EditText) form.findViewById(R.id.write_shop_site)).setText("花城大道8号");
        ((EditText) form.findViewById(R.id.write_shop_type)).setText("分店");
        ((View) form.findViewById(R.id.write_ssq).getParent()).performClick();
        // Clicking the area row opens a picker dialog. It is awaited and confirmed through the
        // view tagged submit before the form is sent.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("submit").performClick();
        form.findViewById(R.id.commit_door).performClick();
        // The form finishes once the server accepts the store.
        waitUntil(form::isFinishing);
    }

    /**
     * Returns the position of the first Door item with this name, or -1 while there is no adapter
     * or no such row. It is package-private so CashierTest can find stores in its picker.
     */
    static int indexOf(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Door && ((Door) adapter.getItem(i)).getName().equals(name)) return i;
        }
        return -1;
    }

    /** The row as laid out on screen (a long press needs the row inside its list). */
    private static View row(ListView list, int index) {
        // Measures and lays out the list at 480 by 2000 pixels so it makes child views. The child
        // index is the position less the first visible one, and getChildAt gives null for a row
        // outside that range.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(index - list.getFirstVisiblePosition());
    }

    /**
     * Returns the server-side store record with this name, or null.
     */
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
        addStore(form);
        // The form's manager field reaches the server's storeManager.
        assertEquals("李雷", shop("珠江新城店").storeManager);

        ((PullToRefreshListView) manage.findViewById(R.id.listView)).setRefreshing(); // pull down
        // The new store is listed only after the pull-down refresh.
        waitUntil(() -> indexOf(list, "珠江新城店") >= 0);

        list.getAdapter().getView(indexOf(list, "天河一号店"), null, list).performClick();
        Intent details = shadowOf(manage).getNextStartedActivity();
        com.midano.MaYiLi.home.DoorDetalisActivity door = Robolectric.buildActivity(DoorDetalisActivity.class, details).setup().get();
        TextView today = door.findViewById(R.id.totalMoney7);
        // The totals view starts at ￥0.00 and changes when the store's totals arrive.
        waitUntil(() -> !today.getText().toString().equals("￥0.00"));
        assertEquals("王芳", ((EditText) door.findViewById(R.id.password)).getText().toString());

        // The long press needs the laid-out row. The positive button of the dialog that follows
        // deletes the store from both list and server.
        row(list, indexOf(list, "珠江新城店")).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> indexOf(list, "珠江新城店") < 0);
        assertNull(shop("珠江新城店"));
    }

    @Test
    public void dataAnalysisOpensThePickedStore() {
        login("13900000001", "123456");
        // type 0 opens the store picker that leads to the analysis screen.
        DataManageActivity pick = Robolectric.buildActivity(DataManageActivity.class, new Intent().putExtra("type", 0)).setup().get();
        ListView list = ((PullToRefreshListView) pick.findViewById(R.id.listView)).getRefreshableView();
        waitUntil(() -> indexOf(list, "天河一号店") >= 0);
        list.getAdapter().getView(indexOf(list, "天河一号店"), null, list).performClick();
        Intent next = shadowOf(pick).getNextStartedActivity();
        assertEquals(TransAnalysisActivity2.class.getName(), next.getComponent().getClassName());
        // The picked store's id 2001 and its name go on as extras.
        assertEquals("2001", next.getStringExtra("id"));
        assertEquals("天河一号店", next.getStringExtra("name"));
    }

    @Test
    public void storeLoginSeesItsStoreButMayNotAddEditOrDelete() {
        // 13900000011 logs in as a store, not a merchant.
        login("13900000011", "123456");
        DoorManageActivity manage = Robolectric.buildActivity(DoorManageActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) manage.findViewById(R.id.listView)).getRefreshableView();
        waitUntil(() -> indexOf(list, "天河一号店") >= 0);
        // The add button is hidden for a store login.
        assertEquals(View.GONE, manage.findViewById(R.id.add_doors).getVisibility());
        row(list, indexOf(list, "天河一号店")).performLongClick();
        // A long press is refused with 该功能只能商家使用 (merchants only).
        assertEquals("该功能只能商家使用", ShadowToast.getTextOfLatestToast());
        list.getAdapter().getView(indexOf(list, "天河一号店"), null, list).performClick();
        DoorDetalisActivity door = Robolectric.buildActivity(DoorDetalisActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        door.findViewById(R.id.door_edit).performClick();
        // Editing is refused with 你没有该权限。 (no permission), and the server still holds its one
        // store.
        assertEquals("你没有该权限。", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.data.stores.size());
    }

    /** The user taps 门店照片 and takes a photo with the camera ("相机") or from the gallery; returns the request. */
    private static Intent photo(UpdateDoorShopActivity form, String source) {
        // Taps the photo field and picks the source row in the dialog by its text. Returns the
        // intent started for a result.
        form.findViewById(R.id.door_photo).performClick();
        Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), source).performClick();
        return shadowOf(form).getNextStartedActivityForResult().intent;
    }

    /**
     * Makes a 40 by 40 JPEG of one colour at quality 90. The test compares its bytes with the
     * server's copy, so the app must send the file unchanged.
     */
    private static byte[] jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The store photo the stand-in keeps. */
    private byte[] storedPhoto(String name) throws Exception {
        // Fetches the URL in the store's image field; the try block closes the response.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(shop(name).image).build()).execute()) {
            return r.body().bytes();
        }
    }

    @Test
    public void storePhotoTakenOrPickedIsSent() throws Exception {
        login("13900000001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // The photo file is written to external storage, so that permission is granted first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DoorManageActivity manage = Robolectric.setupActivity(DoorManageActivity.class);
        ListView list = ((PullToRefreshListView) manage.findViewById(R.id.listView)).getRefreshableView();
        waitUntil(() -> indexOf(list, "天河一号店") >= 0);

        // A new store with a photo from the camera; the app's process ends while the camera is open,
        // and the form is made anew from its saved state.
        manage.findViewById(R.id.add_doors).performClick();
        Intent add = shadowOf(manage).getNextStartedActivity();
        ActivityController<UpdateDoorShopActivity> before = Robolectric.buildActivity(UpdateDoorShopActivity.class, add).setup();
        Intent camera = photo(before.get(), "相机");
        byte[] taken = jpeg(Color.RED);
        // The camera's output is a content URI under the external root.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // under the file provider's "external" root
        // The part after /external is a path inside external storage: /external/a.jpg maps to
        // a.jpg there. The photo is written at that path, as the camera would.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external".length())))) {
            out.write(taken);
        }
        Bundle saved = new Bundle();
        // The form is saved, then paused, stopped and destroyed; by then its location client must
        // have stopped.
        before.saveInstanceState(saved).pause().stop().destroy();
        assertFalse(before.get().mLocationClient.isStarted());
        // The new form is built from the same intent and restored from the saved bundle.
        UpdateDoorShopActivity form = Robolectric.buildActivity(UpdateDoorShopActivity.class, add).setup(saved).get();
        // The camera's result carries no data, so the restored form must know the output file from
        // its saved state.
        shadowOf(form).callOnActivityResult(0, Activity.RESULT_OK, null);
        addStore(form);
        // The server must hold the same bytes the camera wrote.
        assertArrayEquals(taken, storedPhoto("珠江新城店"));

        // An edited store with a photo from the gallery.
        list.getAdapter().getView(indexOf(list, "天河一号店"), null, list).performClick();
        DoorDetalisActivity door = Robolectric.buildActivity(DoorDetalisActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        door.findViewById(R.id.door_edit).performClick();
        UpdateDoorShopActivity edit = Robolectric.buildActivity(UpdateDoorShopActivity.class, shadowOf(door).getNextStartedActivity()).setup().get();
        Intent gallery = photo(edit, "从手机相册选取");
        // A gallery pick is delivered as a file URI in the result's data.
        File file = new File(Environment.getExternalStorageDirectory(), "shop.jpg");
        byte[] picked = jpeg(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picked);
        }
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        edit.findViewById(R.id.commit_door).performClick();
        waitUntil(edit::isFinishing);
        // The edited store now holds the picked bytes.
        assertArrayEquals(picked, storedPhoto("天河一号店"));
    }

    @Test
    public void storeRecordsPageOnAfterAPullDown() throws Exception {
        login("13900000001", "123456");
        DoorManageActivity manage = Robolectric.setupActivity(DoorManageActivity.class);
        ListView stores = ((PullToRefreshListView) manage.findViewById(R.id.listView)).getRefreshableView();
        waitUntil(() -> indexOf(stores, "天河一号店") >= 0);
        stores.getAdapter().getView(indexOf(stores, "天河一号店"), null, stores).performClick();
        DoorDetalisActivity door = Robolectric.buildActivity(DoorDetalisActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        ListView list = door.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4); // header, 2 records, footer
        // The footer is the last adapter view, and its text tracks loading.
        TextView more = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // Each click loads the next page until the footer reads 没有更多了 (no more). Between clicks it
        // reads 正在加载... (loading).
        while (!more.getText().toString().equals("没有更多了")) {
            more.performClick();
            waitUntil(() -> !more.getText().toString().equals("正在加载..."));
        }
        // Twenty more trades for store 2001 make 22 records.
        for (int i = 0; i < 20; i++) server.data.addTrade(1001, "2001", "0", 1.0, "weixin", "2", "", "1", System.currentTimeMillis());
        pullDown(door.findViewById(R.id.refresh));
        // The 22 rows are the header, the footer and 20 records. The refresh reloads from the
        // first page, which holds 20 of the 22.
        waitUntil(() -> list.getAdapter().getCount() == 22);
        more.performClick();
        // One more page adds the other 2 records, giving 24.
        waitUntil(() -> list.getAdapter().getCount() == 24);
    }

    /** The user pulls the list down from its top and lets go. */
    private static void pullDown(SwipeRefreshLayout refresh) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Four moves at y 60, 310, 560 and 810; after the release the layout must be refreshing.
        for (int y = 60; y <= 810; y += 250) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 810, 0));
        assertTrue(refresh.isRefreshing());
        // The layout calls its listener when its spinner's view animation ends; that animation does not run here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The listener field is private, so it is read by reflection and called directly. If the
        // field has another name, this throws.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }
}
