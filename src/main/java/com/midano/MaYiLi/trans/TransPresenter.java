package com.midano.MaYiLi.trans;

import android.os.AsyncTask;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;
import com.midano.MaYiLi.utils.HttpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches trade figures through its ITransData model and hands the raw reply to the view on the
 * UI thread.
 */
public class TransPresenter {
    private final ITransView view;
    private final ITransData model = new ITransData() {
        @Override
        public void getTransData(Map<String, String> map, OnDataLoadListener listener) {
            post("https://api.pay.example/wkb/trade/getWalletRecords2", map, listener);
        }

        @Override
        public void getTransDataSumMoney(Map<String, String> map, OnDataLoadListener listener) {
            post("https://api.pay.example/wkb/data/tradeRecordsSum", map, listener);
        }
    };

    public TransPresenter(ITransView view) {
        this.view = view;
    }

    /**
     * The sum and count of the trades in the map's range ({code, result:{sum, num}}).
     */
    public void getTransDataSum(Map<String, String> map) {
        model.getTransDataSumMoney(map, new OnDataLoadListener() {
            @Override
            public void onSuccess(String json) {
                view.updataSumMoney(json);
            }

            @Override
            public void onFailure(String message) {
                // No reply: the view keeps what it shows.
            }
        });
    }

    private static void post(final String url, Map<String, String> map, final OnDataLoadListener listener) {
        new AsyncTask<HashMap<String, String>, Void, String>() {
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
        }.execute(new HashMap<>(map));
    }
}
