/*
 * Covers splash routing and the first-run guide. afterSplash creates IndexActivity, checks that it
 * started MyService and no screen yet, advances the main looper by 1.5 s, and returns the screen
 * the splash opened as it finished. Calls within one test share the stored preferences. So the
 * first run opens the guide, the second opens login, and after a login the splash opens main with
 * the saved account.
 */
package com.midano.MaYiLi;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.midano.MaYiLi.Other.model.LoginInfoBean;
import com.midano.MaYiLi.Other.view.LoginActivity;
import com.midano.MaYiLi.service.MyService;
import com.midano.MaYiLi.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash routing (IndexActivity) and the first-run guide (FristIndexActivity). */
public class RootStartTest extends AppTestBase {

    /** Starts the splash, lets its 1.5 s pass and returns the screen it opens. */
    private Intent afterSplash() {
        ActivityController<IndexActivity> splash = Robolectric.buildActivity(IndexActivity.class).create();
        IndexActivity index = splash.get();
        // The service is started during create, before the splash's delay has run.
        assertEquals(MyService.class.getName(), shadowOf(index).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(index).peekNextStartedActivity());
        splash.start().resume().visible();
        // Runs the delayed work that falls due within 1500 ms, which is when the splash opens its
        // next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(index.isFinishing());
        return shadowOf(index).getNextStartedActivity();
    }

    @Test
    public void splashRoutesFreshInstallKnownVersionAndRememberedLogin() {
        assertEquals(FristIndexActivity.class.getName(), afterSplash().getComponent().getClassName());
        // the guide showed once for this version: next time login
        assertEquals(LoginActivity.class.getName(), afterSplash().getComponent().getClassName());

        LoginInfoBean bean = login("13900000001", "123456");
        Intent main = afterSplash();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("13900000001", main.getStringExtra("phone"));
        assertEquals(bean.getData().getMerchantId(), ((LoginInfoBean) main.getSerializableExtra("loginInfo")).getData().getMerchantId());
        Context context = RuntimeEnvironment.getApplication();
        // After routing, the current version name is stored under "version". This is what sends
        // later runs past the guide.
        assertEquals(AppUtils.getVersionName(context), context.getSharedPreferences("main", 0).getString("version", null));
    }

    @Test
    public void guideLastPageOpensLogin() {
        FristIndexActivity guide = Robolectric.buildActivity(FristIndexActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.jazzyViewPager);
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.dot_layout);
        // The guide has four pages.
        assertEquals(4, pager.getAdapter().getCount());
        // For page p, dot child p+1 must be enabled and child p disabled. On page 2, for example,
        // child 3 is on and child 2 is off.
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(dots.getChildAt(page + 1).isEnabled());
            assertFalse(dots.getChildAt(page).isEnabled());
        }
        // The button on the guide opens login and finishes the guide.
        guide.findViewById(R.id.taste).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
