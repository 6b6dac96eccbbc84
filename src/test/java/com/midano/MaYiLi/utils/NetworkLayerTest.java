package com.midano.MaYiLi.utils;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.midano.MaYiLi.AppTestBase;
import com.midano.MaYiLi.Other.model.LoginInfoBean;
import com.midano.MaYiLi.entity.Response;

import org.junit.Test;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class NetworkLayerTest extends AppTestBase {

    private static Response<?> run(String url, HashMap<String, String> map) {
        AtomicReference<Response<?>> got = new AtomicReference<>();
        new MyTask(url) {
            @Override
            protected void doResult(Response t) {
                got.set(t);
            }
        }.execute(map);
        waitUntil(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void postGoesToTheConfiguredServerAndSkipsNullValues() {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", "13900000002");
        map.put("remarks", null);
        String json = HttpHelper.post("https://unknown-host.example/wkb/account/sendCode", map);
        assertEquals(0, new Gson().fromJson(json, Response.class).code);
        assertNotNull(server.smsCode("13900000002"));
    }

    @Test
    public void myTaskHandsTheParsedReplyAndMarksAFailedRequest() {
        HashMap<String, String> map = new HashMap<>();
        map.put("merchantId", "1001");
        Response<?> t = run("https://api.example/wkb/merchant/getSettleCard", map);
        assertEquals(0, t.code);
        assertEquals("李明", ((LinkedTreeMap<?, ?>) t.result).get("accountName"));

        String origin = System.getProperty("mayili.server");
        System.setProperty("mayili.server", "http://127.0.0.1:1");
        try {
            assertEquals(-1, run("https://api.example/wkb/merchant/getSettleCard", map).code);
        } finally {
            System.setProperty("mayili.server", origin);
        }
    }

    @Test
    public void signedCallIsAcceptedWithTheSignKitSignOnly() {
        LoginInfoBean.DataBean user = login("13900000001", "123456").getData();
        HashMap<String, String> map = new HashMap<>();
        map.put("timestamp", EncryptionHelper.getDate() + "");
        map.put("type", "K0");
        String sign = SignKit.signByMap(user.getSecretKey(), map);
        map.put("access_token", user.getAccessToken());
        map.put("sign", sign);
        String url = "https://api.pay.example/v1/pay/channels";
        Response<?> ok = new Gson().fromJson(HttpHelper.post(url, map), Response.class);
        assertEquals(0, ok.code);
        assertTrue(ok.result.toString().contains("K0"));

        map.put("type", "Z0");
        assertEquals(10001, new Gson().fromJson(HttpHelper.post(url, map), Response.class).code);
    }
}
