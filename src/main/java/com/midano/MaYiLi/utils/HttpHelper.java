package com.midano.MaYiLi.utils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Blocking POSTs for the background tasks. Each returns the reply body as text, or null when
 * the request fails or the server answers with an error status.
 * When the system property "mayili.server" names an origin (e.g. http://127.0.0.1:8089), every
 * request keeps its path and query and goes to that origin instead of the host in the URL.
 */
public class HttpHelper {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /** Form post of params; entries with a null value are left out. */
    public static String post(String url, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) builder.add(e.getKey(), e.getValue());
            }
        }
        return postFile(url, builder.build());
    }

    /** Post of a ready body (multipart or form). */
    public static String postFile(String url, RequestBody body) {
        try {
            Request request = new Request.Builder().url(target(url)).post(body).build();
            okhttp3.Response response = client.newCall(request).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) return null;
                return response.body().string();
            } finally {
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** url at the origin that "mayili.server" names, when it is set and url is an http(s) URL; else url. */
    public static String target(String url) {
        String server = System.getProperty("mayili.server");
        HttpUrl original = server == null || server.isEmpty() ? null : HttpUrl.parse(url);
        if (original == null) return url;
        HttpUrl origin = HttpUrl.get(server);
        return original.newBuilder().scheme(origin.scheme()).host(origin.host()).port(origin.port()).build().toString();
    }
}
