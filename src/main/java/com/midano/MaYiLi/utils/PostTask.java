package com.midano.MaYiLi.utils;

import android.os.AsyncTask;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;

import java.util.HashMap;

/**
 * Posts the form off the main thread and hands the reply body to the listener on the main
 * thread (onFailure("网络错误") when there is no reply).
 */
public class PostTask extends AsyncTask<HashMap<String, String>, Void, String> {
    private final String url;
    private final OnDataLoadListener listener;

    public PostTask(String url, OnDataLoadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(HashMap<String, String>... params) {
        return HttpHelper.post(url, params[0]);
    }

    @Override
    protected void onPostExecute(String json) {
        if (json == null) {
            listener.onFailure("网络错误");
        } else {
            listener.onSuccess(json);
        }
    }
}
