/*
 * Exercises the mine tab of the main screen, which is opened with a type extra of 3, the phone
 * and, optionally, the login bean. The tests check that the profile comes from the server's
 * current merchant data and that every entry row starts its screen. They also check that the voice
 * toggle and logout write to shared preferences and the stored account, and that a stale token
 * gets replaced. The last test covers the settings update check and the password reset link.
 * mineTab needs the bean that login returns, so login always runs first.
 */
package com.midano.MaYiLi.mine;

import android.content.Context;
import android.content.Intent;

import com.midano.MaYiLi.Views;
import com.midano.MaYiLi.AppTestBase;
import com.midano.MaYiLi.Certification.printer.PrintSettingActivity;
import com.midano.MaYiLi.MainActivity;
import com.midano.MaYiLi.Other.model.LoginInfoBean;
import com.midano.MaYiLi.Other.view.Forget_pwdActivity;
import com.midano.MaYiLi.Other.view.LoginActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.share.CouponActivity;
import com.midano.MaYiLi.trans.InfoFragment;
import com.midano.MaYiLi.trans.TranTixianActivity;
import com.qs.helper.printer.PrintService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTabTest extends AppTestBase {

    private MainActivity mineTab(LoginInfoBean bean) {
        // Passes the bean's own phone and the bean itself, so the tab is opened for exactly the
        // account that just logged in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", 3).putExtra("phone", bean.getData().getPhone()).putExtra("loginInfo", bean);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void mineTabShowsTheServersProfileStartsItsEntriesAndLogsOut() {
        // Resets the static PrintService.pl before the screen is built, since a static value
        // persists between tests in the same process.
        PrintService.pl = null;
        LoginInfoBean bean = login("13900000001", "123456");
        // The name is changed on the server after login, so seeing it on screen proves the tab
        // fetches the profile and does not reuse the login result.
        server.data.merchant("1001").realname.put("merchantName", "蚂蚁便利店二号");
        MainActivity main = mineTab(bean);
        waitUntil(() -> Views.text(main, R.id.my_name).equals("蚂蚁便利店二号"));
        assertEquals("审核通过", Views.text(main, R.id.sh_state));

        // A LinkedHashMap keeps the clicks in insertion order; getNextStartedActivity removes the
        // intent it returns, so each iteration sees only the screen its own click started.
        Map<Integer, Class<?>> entries = new LinkedHashMap<>();
        entries.put(R.id.layout_main_user, MyInfoActivity.class);
        entries.put(R.id.layout_main_tixian, TranTixianActivity.class);
        entries.put(R.id.layout_main_skmManager, MyCollectMoneyActivity.class);
        entries.put(R.id.layout_main_sbManager, PrintSettingActivity.class);
        entries.put(R.id.layout_main_qyxx, SignInfoActivity.class);
        entries.put(R.id.layout_main_chack, SettingActivity.class);
        entries.put(R.id.layout_main_about, AboutUsActivityActivity.class);
        entries.put(R.id.right_msg, InfoFragment.class);
        entries.put(R.id.layout_main_cardJUAN, CouponActivity.class);
        entries.put(R.id.layout_main_pwd, CardManageActivity.class);
        for (Map.Entry<Integer, Class<?>> entry : entries.entrySet()) {
            main.findViewById(entry.getKey()).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(entry.getValue().getName(), started.getComponent().getClassName());
            if (entry.getValue() == SettingActivity.class) assertEquals("13900000001", started.getStringExtra("phone")); // its password entry needs it
        }

        main.findViewById(R.id.mTogBtn).performClick();
        // The read defaults to false, so only a stored true from the single toggle click passes.
        assertTrue(main.getSharedPreferences("main", Context.MODE_PRIVATE).getBoolean("yuyin", false));

        main.findViewById(R.id.login_exit).performClick();
        // Logout must start the login screen, reset the stored merchantId to "0" and clear
        // remember; the remember read defaults to true, so a missing key fails too.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", new PersonType(main).readMap().get("merchantId"));
        assertFalse(main.getSharedPreferences("main", Context.MODE_PRIVATE).getBoolean("remember", true));
    }

    @Test
    public void mineTabStartedWithoutTheLoginExtraShowsTheProfile() {
        login("13900000001", "123456");
        server.data.merchant("1001").realname.put("merchantName", "蚂蚁便利店二号");
        // Without the loginInfo extra the tab has only the phone to go on and must still fetch and
        // show the profile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", 3).putExtra("phone", "13900000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitUntil(() -> Views.text(main, R.id.my_name).equals("蚂蚁便利店二号"));
        assertEquals("审核通过", Views.text(main, R.id.sh_state));
    }

    @Test
    public void staleTokenIsRenewedByTheMineTab() {
        LoginInfoBean bean = login("13900000001", "123456");
        PersonType account = new PersonType(RuntimeEnvironment.getApplication());
        // Stores stale values through saveKey; the wait passes only once accessToken no longer
        // reads stale, i.e. the tab fetched and saved a new token.
        account.saveKey("stale", "stale", "0");
        mineTab(bean);
        waitUntil(() -> !"stale".equals(account.readMap().get("accessToken")));
    }

    @Test
    public void settingsCheckForAnUpdateAndLeadToThePasswordReset() {
        login("13900000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("phone", "13900000001");
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        s.findViewById(R.id.layout_main_chack).performClick();
        // With the current version the check reports that no update exists; raising appVersion to
        // 9.0 on the server must then bring up a dialog naming that version.
        waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        server.data.seed.getAsJsonObject("appVersion").addProperty("version", "9.0");
        s.findViewById(R.id.layout_main_chack).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发现新版本 9.0") != null);

        // The password row leads to the reset screen and must forward the phone that the settings
        // screen was given.
        s.findViewById(R.id.alter_pw_layout).performClick();
        Intent reset = shadowOf(s).getNextStartedActivity();
        assertEquals(Forget_pwdActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("13900000001", reset.getStringExtra("phone"));
    }
}
