/*
 * Each test logs in, opens MainActivity with the login reply as its loginInfo extra, and presses
 * keys or entries on the home tab. Keys are found by label among key_0 to key_12, and the amount
 * is read from the money view. Each press is checked by taking the next started intent from the
 * shadow. Where nothing starts, the test checks the latest toast or popup instead.
 */
package com.midano.MaYiLi.home;

import android.content.Intent;
import android.widget.TextView;

import com.midano.MaYiLi.AppTestBase;
import com.midano.MaYiLi.Certification.TransactionAnalysis.TransAnalysisSelectActivity;
import com.midano.MaYiLi.MainActivity;
import com.midano.MaYiLi.Other.model.LoginInfoBean;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.home.view.GalleryActivity;
import com.midano.MaYiLi.home.view.NewPayCodeActivity;
import com.midano.MaYiLi.trans.InfoFragment;
import com.midano.MaYiLi.trans.TransActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: the keypad's amount goes to the collect screens; entries open the home screens. */
public class HomeTabTest extends AppTestBase {

    /**
     * Builds the home tab for a phone and presses each key whose label matches, in the given
     * order.
     */
    private MainActivity home(String phone, String... keys) {
        LoginInfoBean bean = login(phone, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("loginInfo", bean)).setup().get();
        // The keypad is awaited first. The empty loop after it then drains activities started
        // during setup, so later reads of the next started activity see only what a press started.
        waitUntil(() -> main.findViewById(R.id.key_13) != null);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        for (String key : keys) {
            // Only key_0 to key_12 are searched by label; the tests click key_13 by id.
            for (int i = 0; i < 13; i++) {
                TextView v = main.findViewById(main.getResources().getIdentifier("key_" + i, "id", main.getPackageName()));
                if (v.getText().toString().equals(key)) v.performClick();
            }
        }
        return main;
    }

    /**
     * Returns the class name of the next started activity; throws if nothing was started.
     */
    private String started(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void keypadAmountGoesToTheCollectScreens() {
        MainActivity main = home("13900000001", "1", "2", "3", "4", "5", "6");
        // The six digits 1 to 6 read as 1,234.56, the last two taken as cents.
        assertEquals("¥1,234.56", ((TextView) main.findViewById(R.id.money)).getText().toString());
        // After key_11 the amount passed on is 123.45, one digit fewer than 1,234.56.
        main.findViewById(R.id.key_11).performClick();
        main.findViewById(R.id.home_zfb).performClick();
        Intent qr = shadowOf(main).getNextStartedActivity();
        assertEquals(NewPayCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals(main.getString(R.string.home_zfb), qr.getStringExtra("title"));
        assertEquals("123.45", qr.getStringExtra("money"));
        main.findViewById(R.id.home_scan).performClick();
        assertEquals(ScannerPayActivity.class.getName(), started(main));
        main.findViewById(R.id.key_13).performClick();
        Intent channel = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), channel.getComponent().getClassName());
        // key_13 opens the channel list with the same amount as a double.
        assertEquals(123.45, channel.getDoubleExtra("money", 0), 0.001);
        main.findViewById(R.id.key_12).performClick();
        main.findViewById(R.id.key_9).performClick();
        main.findViewById(R.id.key_4).performClick();
        // These keys leave an amount the app refuses with the toast 最低交易金额为1元 (minimum 1 yuan),
        // and nothing starts.
        main.findViewById(R.id.key_13).performClick();
        assertEquals("最低交易金额为1元", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.left_return).performClick();
        assertEquals(TransActivity.class.getName(), started(main));
        main.findViewById(R.id.right_msg).performClick();
        Intent messages = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoFragment.class.getName(), messages.getComponent().getClassName());
        // The message screen gets merchantNo 1001 from the login.
        assertEquals("1001", messages.getStringExtra("merchantNo"));
    }

    @Test
    public void entriesOpenTheHomeScreensAndCollectingNeedsCertification() {
        // Login 13900000002 opens every entry. Collecting by home_wx, however, starts nothing, and
        // a popup asks for 实名认证 (real-name certification).
        MainActivity main = home("13900000002", "8");
        main.findViewById(R.id.home_door).performClick();
        assertEquals(DoorManageActivity.class.getName(), started(main));
        main.findViewById(R.id.home_employee).performClick();
        assertEquals(EmployeeManageActivity.class.getName(), started(main));
        main.findViewById(R.id.home_bind).performClick();
        assertEquals(BingCodeActivity.class.getName(), started(main));
        main.findViewById(R.id.home_analysis).performClick();
        assertEquals(TransAnalysisSelectActivity.class.getName(), started(main));
        main.findViewById(R.id.home_wx).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        TextView tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tip);
        assertTrue(tip.getText().toString().contains("实名认证"));
    }

    @Test
    public void loginInfoWithoutItsAccountAsksToLogIn() {
        // The LoginInfoBean is left empty, so pressing key_13 gives a popup asking to log in (请登录)
        // instead of a screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("loginInfo", new LoginInfoBean())).setup().get();
        waitUntil(() -> main.findViewById(R.id.key_13) != null);
        main.findViewById(R.id.key_13).performClick();
        TextView tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tip);
        assertTrue(tip.getText().toString().contains("请登录"));
    }
}
