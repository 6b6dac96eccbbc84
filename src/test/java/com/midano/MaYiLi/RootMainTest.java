/*
 * Tests MainActivity's footer tabs, recreation, double-back exit, the share popup entries and
 * their prompts, and the token refresh. main logs in and sets up MainActivity with the returned
 * bean. shown returns the one unhidden fragment in R.id.ll and fails if two are visible. share
 * opens the footer popup and taps an entry, and next consumes and checks the next started intent.
 */
package com.midano.MaYiLi;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.PopupWindow;

import com.midano.MaYiLi.Certification.CertificationTypeActivity;
import com.midano.MaYiLi.Other.model.LoginInfoBean;
import com.midano.MaYiLi.Other.view.LoginActivity;
import com.midano.MaYiLi.Other.view.RegisterActivity;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.home.NewMainFragment;
import com.midano.MaYiLi.mine.NewMineFragment;
import com.midano.MaYiLi.share.CouponActivity;
import com.midano.MaYiLi.share.RWebActivity;
import com.midano.MaYiLi.trans.TransDataActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: footer tabs, the share popup and its prompts, and the token refresh. */
public class RootMainTest extends AppTestBase {

    private static ActivityController<MainActivity> main(String phone) {
        LoginInfoBean bean = login(phone, "123456");
        return Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("phone", phone).putExtra("loginInfo", bean)).setup();
    }

    /** The tab fragment shown in R.id.ll. */
    private static Fragment shown(MainActivity main) {
        // Draining the looper commits pending fragment transactions before the fragment manager is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f.getId() == R.id.ll && !f.isHidden()) {
                // Fails as soon as a second visible fragment turns up in the container.
                assertEquals(null, visible);
                visible = f;
            }
        return visible;
    }

    /** Opens the footer's share popup and taps one of its entries; returns the popup. */
    private static PopupWindow share(Activity main, int entry) {
        main.findViewById(R.id.layout_bottom_share).performClick();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pw.isShowing());
        pw.getContentView().findViewById(entry).performClick();
        // The popup is returned so that callers can check whether the tapped entry closed it.
        return pw;
    }

    private static Intent next(Activity a, Class<?> screen) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void footerTabsSwapTheFragmentsAndANewIntentReturnsToLogin() {
        ActivityController<MainActivity> controller = main("13900000001");
        MainActivity m = controller.get();
        Fragment first = shown(m);
        assertTrue(first instanceof NewMainFragment);
        m.findViewById(R.id.layout_bottom_home).performClick();
        assertTrue(shown(m) instanceof TransDataActivity);
        m.findViewById(R.id.layout_bottom_mine).performClick();
        assertTrue(shown(m) instanceof NewMineFragment);
        m.findViewById(R.id.layout_bottom_sk).performClick();
        // The collection tab brings back the very fragment instance that was shown first.
        assertEquals(first, shown(m));
        m.findViewById(R.id.layout_bottom_trans).performClick();
        assertTrue(shown(m) instanceof NewMainFragment);
        // The transactions tab shows a NewMainFragment too, but a different instance from the
        // first.
        assertNotEquals(first, shown(m));

        // A new intent without login extras sends the user back to login and finishes the main
        // screen.
        controller.newIntent(new Intent());
        next(m, LoginActivity.class);
        assertTrue(m.isFinishing());
    }

    @Test
    public void recreationKeepsOneFragmentPerTab() {
        ActivityController<MainActivity> controller = main("13900000001");
        controller.get().findViewById(R.id.layout_bottom_mine).performClick();
        assertTrue(shown(controller.get()) instanceof NewMineFragment);
        // Recreation restores the fragments. The checks below show that only one tab is visible,
        // and that tapping a tab reuses its restored fragment instead of adding one.
        controller.recreate();
        MainActivity m = controller.get();
        assertTrue(shown(m) instanceof NewMainFragment); // shown() fails on two visible tabs
        m.findViewById(R.id.layout_bottom_mine).performClick();
        assertTrue(shown(m) instanceof NewMineFragment);
        assertEquals(2, m.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.ll).count());
    }

    @Test
    public void backTwiceExits() {
        MainActivity m = main("13900000001").get();
        // Puts a running task with MainActivity on top into the emulated ActivityManager before
        // back is pressed.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(m, MainActivity.class);
        shadowOf((ActivityManager) m.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // The first press only shows the exit toast, and the second press finishes the activity.
        m.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        m.onBackPressed();
        assertTrue(m.isFinishing());
    }

    @Test
    public void sharePopupOpensSharePageFriendsAndRegistration() {
        MainActivity m = main("13900000001").get();
        assertFalse(share(m, R.id.share_zu).isShowing());
        Intent page = next(m, RWebActivity.class);
        assertEquals("https://api.pay.example/share/share.html?phone=13900000001", page.getStringExtra("url"));
        assertEquals("1001", page.getStringExtra("no"));
        share(m, R.id.friends);
        // The friends screen receives the merchant id as its "ID" extra.
        assertEquals(1001, next(m, com.midano.MaYiLi.friends.activity.MainActivity.class).getIntExtra("ID", 0));
        share(m, R.id.zc_mdm);
        // Registration opened from the popup carries the current phone as the referrer.
        assertEquals("13900000001", next(m, RegisterActivity.class).getStringExtra("tjr"));
    }

    @Test
    public void promptsLeadToLoginAndToCertification() {
        // The second account is not certified, so the share entry opens a prompt, and tapping the
        // prompt's button leads to certification.
        MainActivity unverified = main("13900000002").get();
        share(unverified, R.id.share_zu);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tx).performClick();
        next(unverified, CertificationTypeActivity.class);

        // With the static login bean cleared, the next prompt leads to login and finishes the main
        // screen.
        BaseFragment.bean = null;
        share(unverified, R.id.friends);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tx).performClick();
        next(unverified, LoginActivity.class);
        assertTrue(unverified.isFinishing());
    }

    @Test
    public void aRejectedTokenIsRefreshedAndTheIssuedPairStored() {
        login("13900000001", "123456");
        PersonType store = new PersonType(RuntimeEnvironment.getApplication());
        // Stores an old token and key pair so that the coupon request is made with credentials the
        // server rejects.
        store.saveKey("old-token", "old-key", "0");
        // the coupon list's signed call is refused (10001), so the screen calls getCheckKEY
        Robolectric.buildActivity(CouponActivity.class, new Intent().putExtra("phone", "13900000001").putExtra("id", "1001")).setup();
        // The wait ends once the stored token has been replaced.
        waitUntil(() -> !"old-token".equals(store.readMap().get("accessToken")));
        // The server's token map is keyed by the issued token, and the first element of its entry
        // must match the stored secret key.
        Object[] issued = server.data.tokens.get(store.readMap().get("accessToken"));
        assertEquals(issued[0], store.readMap().get("secretKey"));
    }
}
