/*
 * Checks the network layer against the test server: whatever host a URL names, requests are
 * expected to go to the base in the mayili.server system property. run() subclasses MyTask, keeps
 * the Response handed to doResult in an AtomicReference and waits until it is set, so both the
 * direct HttpHelper.post call and the asynchronous task are checked.
 */
package com.midano.MaYiLi.utils;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.midano.MaYiLi.AppTestBase;
import com.midano.MaYiLi.entity.Response;

import org.junit.Test;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class NetworkLayerTest extends AppTestBase {

    private static Response<?> run(String url, HashMap<String, String> map) {
        // An AtomicReference is a final holder the anonymous subclass can set from the task's
        // callback.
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
        // The host cannot be reached, so the SMS code the server recorded proves the post was sent
        // to the configured server, even with a null value in the form.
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
        // Gson does not know Response's type argument at runtime, so the result comes back as a
        // LinkedTreeMap of the reply's fields.
        assertEquals("李明", ((LinkedTreeMap<?, ?>) t.result).get("accountName"));

        String origin = System.getProperty("mayili.server");
        // Nothing listens on port 1 of localhost, so the request fails and the task reports code
        // -1; finally puts the base back for later tests.
        System.setProperty("mayili.server", "http://127.0.0.1:1");
        try {
            assertEquals(-1, run("https://api.example/wkb/merchant/getSettleCard", map).code);
        } finally {
            System.setProperty("mayili.server", origin);
        }
    }
}
