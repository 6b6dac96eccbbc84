/*
 * Drives login, registration and both password-reset flows through the real screens against the
 * test server. The checks cover started intents, toasts, saved preferences and the server's
 * records. loginScreen fills in the form, taps login and waits for either a started screen or a
 * toast. smsCode taps a screen's code button, asserts the success toast and reads the code the
 * server stored for that phone. Each test that changes a password proves it by logging in again
 * through loginScreen.
 */
package com.midano.MaYiLi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.midano.MaYiLi.Other.model.LoginInfoBean;
import com.midano.MaYiLi.Other.view.Forget_pwdActivity;
import com.midano.MaYiLi.Other.view.LoginActivity;
import com.midano.MaYiLi.Other.view.PasswdActivity;
import com.midano.MaYiLi.Other.view.RegisterActivity;
import com.midano.MaYiLi.Other.view.ZmmActivity;
import com.midano.MaYiLi.entity.PersonType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, and the two ways to reset a forgotten password. */
public class RootAuthTest extends AppTestBase {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Logs in through the login screen; returns the screen it opened, or null after a toast. */
    private static Intent loginScreen(String phone, String password) {
        // Resetting toasts stops an earlier toast from ending the wait or from being read by the
        // caller's check.
        ShadowToast.reset();
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.phone, phone);
        type(login, R.id.password, password);
        login.findViewById(R.id.login).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        // When only a toast appeared, no activity was started, so this returns null. Callers use
        // that null to detect a refused login.
        return shadowOf(login).getNextStartedActivity();
    }

    /** Sends the SMS code from a screen's code button and returns the code the server made up. */
    private String smsCode(Activity a, String phone) {
        ShadowToast.reset();
        a.findViewById(R.id.codeBtn).performClick();
        // Waits for the toast before reading the code, so the server has received the request by
        // the time the code is read.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("短息发送成功", ShadowToast.getTextOfLatestToast());
        return server.smsCode(phone);
    }

    @Test
    public void loginStoresTheAccountAndOpensMain() {
        Intent main = loginScreen("13900000001", "123456");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("13900000001", main.getStringExtra("phone"));
        // The merchant id comes from the serialized login bean passed to the main screen.
        assertEquals(1001, ((LoginInfoBean) main.getSerializableExtra("loginInfo")).getData().getMerchantId());
        // Mode 0 opens the private "main" preferences file, where login keeps the account,
        // password, remember flag and merchant number.
        SharedPreferences prefs = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("main", 0);
        assertEquals("13900000001", prefs.getString("name", null));
        assertEquals("123456", prefs.getString("pwd", null));
        assertTrue(prefs.getBoolean("remember", false));
        assertEquals("1001", prefs.getString("mchtNo", null));
        // PersonType keeps its own copy of the merchant id, separate from the "main" preferences.
        assertEquals("1001", new PersonType(org.robolectric.RuntimeEnvironment.getApplication()).readMap().get("merchantId"));
    }

    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPassword() {
        // Each refusal returns null and leaves a specific toast behind.
        assertNull(loginScreen("13900000001", ""));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(loginScreen("13900000001", "654321"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerWithReferrerThenLogsIn() {
        // The "tjr" extra prefills the referrer field, and the assertion below checks that it did.
        RegisterActivity register = start(RegisterActivity.class, new Intent().putExtra("1", 1).putExtra("tjr", "13900000001"));
        assertEquals("13900000001", ((EditText) register.findViewById(R.id.tjr)).getText().toString());
        type(register, R.id.phone, "13900009901");
        type(register, R.id.code, smsCode(register, "13900009901"));
        type(register, R.id.password, "abc123");
        register.findViewById(R.id.submit).performClick();
        waitUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        // The new merchant's record on the server must keep the referrer's phone.
        assertEquals("13900000001", server.data.merchants.stream()
                .filter(m -> m.phone.equals("13900009901")).findFirst().get().recommendPhone);
        // The login screen opened after registering signs in without any typing, so the test only
        // waits for it to start the next screen.
        LoginActivity login = start(LoginActivity.class, shadowOf(register).getNextStartedActivity());
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("13900009901", main.getStringExtra("phone"));
    }

    @Test
    public void forgotPasswordFromSettingsSetsTheNewPassword() {
        Forget_pwdActivity forget = start(Forget_pwdActivity.class, new Intent().putExtra("phone", "13900000002").putExtra("type", 1));
        type(forget, R.id.code, smsCode(forget, "13900000002"));
        forget.findViewById(R.id.submit).performClick();
        // Finishing is the sign that the server accepted the code. The next screen to start is the
        // one for entering the new password.
        waitUntil(forget::isFinishing);
        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals("13900000002", next.getStringExtra("phone"));
        ZmmActivity zmm = start(ZmmActivity.class, next);
        type(zmm, R.id.write_psw, "778899");
        type(zmm, R.id.write_psw_two, "778899");
        zmm.findViewById(R.id.submit).performClick();
        waitUntil(zmm::isFinishing);
        // The new password logs in and the old one is refused, which proves the change reached the
        // server.
        assertEquals(MainActivity.class.getName(), loginScreen("13900000002", "778899").getComponent().getClassName());
        assertNull(loginScreen("13900000002", "123456"));
    }

    @Test
    public void passwordResetReachedFromLogin() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.findViewById(R.id.register).performClick(); // the other link from login
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.forget).performClick();
        PasswdActivity passwd = start(PasswdActivity.class, shadowOf(login).getNextStartedActivity());
        type(passwd, R.id.phone, "13900000002");
        type(passwd, R.id.code, smsCode(passwd, "13900000002"));
        type(passwd, R.id.newPasswd, "665544");
        // Both password fields must hold the same value for the commit to go through.
        type(passwd, R.id.oldPasswd, "665544");
        passwd.findViewById(R.id.commit).performClick();
        waitUntil(passwd::isFinishing);
        assertEquals(MainActivity.class.getName(), loginScreen("13900000002", "665544").getComponent().getClassName());
    }
}
