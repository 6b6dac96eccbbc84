package com.midano.MaYiLi.trans;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;
import com.midano.MaYiLi.utils.PostTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches trade figures and hands the raw reply to the view on the UI thread.
 */
public class TransPresenter {
    private final ITransView view;

    public TransPresenter(ITransView view) {
        this.view = view;
    }

    /**
     * The sum and count of the trades in the map's range ({code, result:{sum, num}}).
     */
    public void getTransDataSum(Map<String, String> map) {
        new PostTask("https://api.pay.example/wkb/data/tradeRecordsSum", new OnDataLoadListener() {
            @Override
            public void onSuccess(String json) {
                view.updataSumMoney(json);
            }

            @Override
            public void onFailure(String message) {
                // No reply: the view keeps what it shows.
            }
        }).execute(new HashMap<>(map));
    }
}
