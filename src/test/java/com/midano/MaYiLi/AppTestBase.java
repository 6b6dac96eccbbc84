package com.midano.MaYiLi;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.google.gson.Gson;
import com.midano.MaYiLi.Other.model.LoginInfoBean;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.utils.HttpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;
import com.sun.net.httpserver.HttpServer;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: Robolectric, and a fresh stand-in server (seed data only) for each test
 * on a free loopback port, named to the app through the "mayili.server" property.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(0);
        System.setProperty("mayili.server", server.getBaseUrl());
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), null, null); // no alias left from an earlier test
    }

    /** FileProvider keeps the storage root it saw first, while each test has an external storage of its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() throws Exception {
        // This test's background requests end and deliver here, not in the next test.
        FutureTask<Void> queued = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        queued.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Runs the main looper and lets background tasks finish until condition holds; fails after 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met within 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in at the stand-in and stores the account as LoginActivity does. */
    protected static LoginInfoBean login(String phone, String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        String json = HttpHelper.post("https://api.app-service.example/v1/auth/login", map);
        LoginInfoBean bean = new Gson().fromJson(json, LoginInfoBean.class);
        assertEquals("login of " + phone, 0, new Gson().fromJson(json, com.midano.MaYiLi.entity.Response.class).code);
        Context context = RuntimeEnvironment.getApplication();
        new PersonType(context).save(bean);
        context.getSharedPreferences("main", Context.MODE_PRIVATE).edit()
                .putString("name", phone)
                .putString("pwd", password)
                .putBoolean("remember", true)
                .putString("mchtNo", bean.getData().getMerchantId() + "")
                .commit();
        return bean;
    }

    /** Points the app at a loopback server that answers every request with body; the caller stops it. */
    protected static HttpServer answering(String body) throws IOException {
        HttpServer pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pages.createContext("/", ex -> {
            byte[] page = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        pages.start();
        System.setProperty("mayili.server", "http://127.0.0.1:" + pages.getAddress().getPort());
        return pages;
    }
}
