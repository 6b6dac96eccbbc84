package com.midano.MaYiLi.trans;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;
import com.midano.MaYiLi.utils.PostTask;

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

    private static void post(String url, Map<String, String> map, OnDataLoadListener listener) {
        new PostTask(url, listener).execute(new HashMap<>(map));
    }
}
