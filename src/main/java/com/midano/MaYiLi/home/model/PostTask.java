package com.midano.MaYiLi.home.model;

import android.os.AsyncTask;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;
import com.midano.MaYiLi.utils.HttpHelper;

import java.util.HashMap;

/**
 * Posts the form off the main thread and hands the reply body to the listener.
 */
class PostTask extends AsyncTask<HashMap<String, String>, Void, String> {
    private final String url;
    private final OnDataLoadListener listener;

    PostTask(String url, OnDataLoadListener listener) {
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
