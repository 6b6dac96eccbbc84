/*
 * Covers four account screens, each in its own test. The tests change the password with an SMS
 * code and log in with the new one, and show the stored bank card masked. They also upload a
 * camera photo as avatar, including after the screen is recreated, and open the service agreement
 * from the signing screen. Every test except the agreement one logs in first and then compares
 * what the screen shows or sends with the server's merchant data.
 */
package com.midano.MaYiLi.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;

import com.midano.MaYiLi.Views;
import com.midano.MaYiLi.AppTestBase;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.share.RWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineScreensTest extends AppTestBase {

    @Test
    public void changedPasswordThenLogsIn() {
        login("13900000001", "123456");
        ModifyPasswdActivity a = Robolectric.setupActivity(ModifyPasswdActivity.class);
        a.findViewById(R.id.codeBtn).performClick();
        // The SMS code is read from the server only after the send toast has shown, so it is the
        // one just issued for this phone.
        waitUntil(() -> "短息发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.code)).setText(server.smsCode("13900000001"));
        ((EditText) a.findViewById(R.id.oldPasswd)).setText("123456");
        ((EditText) a.findViewById(R.id.newPasswd)).setText("654321");
        ((EditText) a.findViewById(R.id.nextNewPasswd)).setText("654321");
        a.findViewById(R.id.commit).performClick();
        // Finishing the screen marks the change as accepted; the login with the new password then
        // proves the server stored it.
        waitUntil(a::isFinishing);
        login("13900000001", "654321");
    }

    @Test
    public void bankCardShowsTheStoredCardMasked() {
        login("13900000001", "123456");
        String card = server.data.merchant("1001").realname.get("settleAccount");
        MyBankActivity a = Robolectric.setupActivity(MyBankActivity.class);
        // Only the last four digits must match, e.g. a card ending in 1234 shown as ****1234; the
        // next check confirms the masked prefix.
        waitUntil(() -> Views.text(a, R.id.settleAccount).endsWith(card.substring(card.length() - 4)));
        assertTrue(Views.text(a, R.id.settleAccount).startsWith("****"));
        assertEquals(server.data.merchant("1001").realname.get("accountName"), Views.text(a, R.id.accountName));

        server.data.merchant("1001").realname.put("accountBranchBank", null); // a card without its branch
        // A second screen built after the branch is removed must still show the masked card
        // instead of failing.
        MyBankActivity b = Robolectric.setupActivity(MyBankActivity.class);
        waitUntil(() -> Views.text(b, R.id.settleAccount).endsWith(card.substring(card.length() - 4)));
    }

    @Test
    public void avatarPhotoIsUploaded() throws Exception {
        login("13900000001", "123456");
        // The camera permission is granted beforehand so that tapping the photo option starts the
        // camera intent that the test reads next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MyInfoActivity a = Robolectric.setupActivity(MyInfoActivity.class);
        a.findViewById(R.id.my_portrait).performClick();
        Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        // The screen reads the photo from this file once the camera returns, so the test writes a
        // small 40 by 40 JPEG there before delivering RESULT_OK with no data.
        File photo = new File(Environment.getExternalStorageDirectory(), "2131230824head.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.data.merchant("1001").attachments.containsKey("avatar"));

        // the screen is recreated while the camera app is open
        String first = server.data.merchant("1001").attachments.get("avatar");
        // Clearing toasts makes the next wait see only the second upload's message, not the first
        // one's.
        ShadowToast.reset();
        ActivityController<MyInfoActivity> again = Robolectric.buildActivity(MyInfoActivity.class).setup();
        again.get().findViewById(R.id.my_portrait).performClick();
        Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        camera = shadowOf(again.get()).getNextStartedActivity();
        // recreate destroys and rebuilds the activity between starting the camera and receiving
        // its result; the upload must still happen and replace the stored avatar value.
        again.recreate();
        shadowOf(again.get()).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(first, server.data.merchant("1001").attachments.get("avatar"));
    }

    @Test
    public void signingInformationOpensTheServiceAgreement() {
        // No login is needed here; the test checks only which page the agreement row opens and the
        // url it passes.
        SignInfoActivity a = Robolectric.setupActivity(SignInfoActivity.class);
        a.findViewById(R.id.layout_main_about).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(RWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://wx.payapp.example/app/app-protocol.html", page.getStringExtra("url"));
    }
}
