/*
 * Walks the merchant-certification screens under Robolectric as a user would, and checks what
 * reaches the test server. next builds each screen from the intent the previous one started. click
 * taps the clickable ancestor of a label. pick finds a picker dialog by its "submit" and "wheel0"
 * tags. photo writes a JPEG to external storage and hands it back as a gallery result through
 * fromGallery. Each test logs in first, so the screens have a stored account, and grants the
 * camera and storage permissions before any photo is taken.
 */
package com.midano.MaYiLi.Certification;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.midano.MaYiLi.Views;
import com.midano.MaYiLi.AppTestBase;
import com.midano.MaYiLi.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import cn.qqtheme.framework.widget.WheelView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CertificationTest extends AppTestBase {

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Idle first, so intents started from posted work are already queued when the next one is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started screen must be exactly the expected class, or the walk stops here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(View root, String text) {
        // Labels are often plain TextViews inside a clickable row, so climbing parents reaches the
        // view that holds the listener.
        View v = Views.withText(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    /** Waits for a picker (a dialog with a submit button) and submits its current choice. */
    private static void pick() {
        // An index of -1 leaves the wheel where the picker opened it.
        pick(-1);
    }

    /** The same, after turning its wheel to index (when not negative). */
    private static void pick(int index) {
        // A picker may appear only after a background load, so this polls until the latest dialog
        // shows and has its submit button.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("submit") != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Only the first wheel, tagged "wheel0", is turned.
        if (index >= 0) ((WheelView) picker.getWindow().getDecorView().findViewWithTag("wheel0")).setSelectedIndex(index);
        picker.getWindow().getDecorView().findViewWithTag("submit").performClick();
    }

    /** Takes a photo for the slot showing imageId from the phone's gallery, as the user does. */
    private static void photo(Activity a, int imageId) throws Exception {
        // One file per slot, named after the view id, in the external storage this test has to
        // itself.
        File file = new File(Environment.getExternalStorageDirectory(), "photo" + imageId + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 x 40 bitmap saved as JPEG gives a real image file for the screen to decode.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        fromGallery(a, imageId, new Intent().setData(Uri.fromFile(file)));
    }

    /** Opens the gallery for the slot showing imageId; the gallery answers with result. */
    private static void fromGallery(Activity a, int imageId, Intent result) {
        ((View) a.findViewById(imageId).getParent()).performClick();
        // Tapping the slot opens a popup; its "拍照上传" entry opens a dialog, and "从手机相册选取" in that
        // dialog fires the gallery intent.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "拍照上传");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选取");
        // The gallery intent is answered directly with RESULT_OK and result; no gallery runs.
        Intent gallery = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, result);
    }

    private static int rows(ListView list) {
        // The adapter count includes the footer (the loading or no-more row), which is taken off;
        // 0 before any adapter is set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void bothStepsThroughTheScreensGetTheMerchantApproved() throws Exception {
        // The later assertions read merchant 1002 for this account.
        login("13900000002", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CertificationTypeActivity start = Robolectric.setupActivity(CertificationTypeActivity.class);
        // The enterprise route; the settle-type screen that follows is passed with its default
        // choice.
        click(start.getWindow().getDecorView(), "企业认证");
        CertificationSettleTypeActivity settle = next(start, CertificationSettleTypeActivity.class);
        click(settle.getWindow().getDecorView(), "下一步");

        EnterpriseInfoActivity info = next(settle, EnterpriseInfoActivity.class);
        type(info, R.id.merchantName, "蚂蚁便利店");
        type(info, R.id.fictitiousPerson, "李雷");
        type(info, R.id.idCardNo, "440106199001011234");
        type(info, R.id.licenseNumber, "91440101MA5ABCDE1");
        type(info, R.id.address, "天河路100号");
        ((View) info.findViewById(R.id.city).getParent()).performClick();
        // Accepts the city picker's current choice; the next pick does the same for manageType.
        pick();
        ((View) info.findViewById(R.id.manageType).getParent()).performClick();
        pick();
        // Photos for five of the six slots; the cashier-desk slot is left for later.
        for (int id : new int[]{R.id.idCardFront, R.id.idCardReverse, R.id.businessLicence, R.id.door, R.id.premises})
            photo(info, id);
        // Each photo is sent as soon as it is chosen: five attachments reach the server before
        // anything is submitted.
        waitUntil(() -> server.data.merchant("1002").attachments.size() == 5);
        // The cashier-desk photo is still missing: the screen refuses with its message.
        click(info.getWindow().getDecorView(), "提交");
        assertEquals("请选择收银台照片", ShadowToast.getTextOfLatestToast());
        // The refused submit starts no screen.
        assertNull(shadowOf(info).getNextStartedActivity());
        photo(info, R.id.casImage);
        click(info.getWindow().getDecorView(), "提交");
        // peek, not get, so the started intent stays queued for next to read.
        waitUntil(() -> shadowOf(info).peekNextStartedActivity() != null);

        BankCardCertificationActivity bank = next(info, BankCardCertificationActivity.class);
        ((View) bank.findViewById(R.id.accountBank).getParent()).performClick();
        // Index 0 of the bank wheel, so a known bank is set before the branch search.
        pick(0);
        ((View) bank.findViewById(R.id.accountBranchBank).getParent()).performClick();
        // The branch field starts SubBankActivity for a result; the test builds that screen from
        // the intent and feeds its result back by hand.
        Intent branchRequest = shadowOf(bank).getNextStartedActivity();
        SubBankActivity branches = Robolectric.buildActivity(SubBankActivity.class, branchRequest).setup().get();
        ListView list = branches.findViewById(R.id.listView);
        // More than one child means data rows are laid out, not only the footer.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 1);
        String branch = ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString();
        list.getChildAt(0).performClick();
        // Hands the branch screen's result code and intent to the bank screen, as the framework
        // does when a screen finishes.
        shadowOf(bank).receiveResult(branchRequest, shadowOf(branches).getResultCode(), shadowOf(branches).getResultIntent());
        assertEquals(branch, ((TextView) bank.findViewById(R.id.accountBranchBank)).getText().toString());
        type(bank, R.id.accountName, "蚂蚁便利店");
        type(bank, R.id.settleAccount, "6222020200009876543");
        type(bank, R.id.reserveNumber, "13900000002");
        photo(bank, R.id.bankCardFront);
        photo(bank, R.id.orgImage);
        click(bank.getWindow().getDecorView(), "提交");
        // The submit answer arrives in the background; poll until a screen has been started.
        waitUntil(() -> shadowOf(bank).peekNextStartedActivity() != null);
        next(bank, SucceedActivity.class);

        // Audit state 2 must hold both in the server record and in a fresh login's data.
        assertEquals(2, server.data.merchant("1002").auditState);
        assertEquals(2, login("13900000002", "123456").getData().getAuditState());
        // The branch text shown on screen is the one stored under accountBranchBank.
        assertEquals(branch, server.data.merchant("1002").realname.get("accountBranchBank"));
    }

    /** A gallery answer that carries no picture leaves the screen free, with its message. */
    @Test
    public void aPhotoPickWithoutAPictureLeavesTheScreenFree() {
        login("13900000002", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity info = Robolectric.buildActivity(EnterpriseInfoActivity.class, new Intent().putExtra("type", "1")).setup().get();
        // An empty Intent has no data Uri, the case of a gallery that returns no picture.
        fromGallery(info, R.id.idCardFront, new Intent());
        assertEquals("选择图片失败", ShadowToast.getTextOfLatestToast());
        // The latest dialog is a ProgressDialog that is no longer showing, so the screen is not
        // left blocked.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The bank screen gets the same check on its own photo slot.
        Activity bank = Robolectric.buildActivity(BankCardCertificationActivity.class, new Intent().putExtra("type", "2")).setup().get();
        fromGallery(bank, R.id.bankCardFront, new Intent());
        assertEquals("选择图片失败", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** After a search had paged to its end, a new search pages on through its own results. */
    @Test
    public void aNewBranchSearchLoadsItsNextPages() {
        login("13900000002", "123456");
        // 25 extra branches of the same bank, each name containing "深圳", with codes 102584001110
        // to 102584001134.
        for (int i = 0; i < 25; i++) {
            JsonObject b = new JsonObject();
            b.addProperty("bankName", "中国工商银行");
            b.addProperty("branchBankName", "中国工商银行深圳第" + i + "支行");
            b.addProperty("code", "1025840011" + (10 + i));
            server.data.list("branches").add(b);
        }
        SubBankActivity branches = Robolectric.buildActivity(SubBankActivity.class,
                new Intent().putExtra("bankName", "中国工商银行").putExtra("city", "广州市")).setup().get();
        ListView list = branches.findViewById(R.id.listView);
        // The city search for "广州市" first shows two branches.
        waitUntil(() -> rows(list) == 2);
        // The two branches of the city are followed by empty pages until the list says no more.
        for (int i = 0; i < 5 && Views.withText(list, "没有更多了") == null; i++) {
            Views.dragUp(list);
            waitUntil(() -> Views.withText(list, "正在加载...") == null);
        }
        assertNotNull(Views.withText(list, "没有更多了"));
        type(branches, R.id.searchStr, "深圳");
        click(branches.getWindow().getDecorView(), "搜索");
        // The new search must start again from its first page, which holds 20 rows.
        waitUntil(() -> rows(list) == 20);
        // Scroll to the last row so the drag reaches the list's end.
        list.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        Views.dragUp(list);
        // The next page brings in the remaining 6 matches, 26 in all, which shows paging restarted
        // with the new search.
        waitUntil(() -> rows(list) == 26);
    }
}
