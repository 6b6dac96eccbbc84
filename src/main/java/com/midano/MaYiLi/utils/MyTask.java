package com.midano.MaYiLi.utils;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.midano.MaYiLi.entity.Response;

import java.util.HashMap;

/**
 * Posts a parameter map to url in the background and hands the whole reply, read by Gson as a
 * Response (objects in result arrive as LinkedTreeMap), to doResult on the UI thread. A missing
 * or unreadable reply is handed over as code -1. The parameter type is Object because callers use
 * the raw type, whose execute(map) hands over an Object[].
 */
public abstract class MyTask<T> extends AsyncTask<Object, Void, Response<T>> {
    private final String url;

    public MyTask(String url) {
        this.url = url;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> doInBackground(Object... params) {
        String json = HttpHelper.post(url, params.length > 0 ? (HashMap<String, String>) params[0] : null);
        Response<T> response = null;
        if (json != null) {
            try {
                response = new Gson().fromJson(json, Response.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (response == null) {
            response = new Response<>();
            response.code = -1;
            response.message = "网络错误,请稍后再试";
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response<T> response) {
        doResult(response);
    }

    protected abstract void doResult(Response<T> t);
}
