/*
 * Posts the installed version name and app type to the update endpoint and hands back the reply
 * text unparsed; a failure arrives as null and its message is dropped.
 */
package com.midano.MaYiLi.mine.presenter;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;
import com.midano.MaYiLi.mine.view.ICheckUpdateView;
import com.midano.MaYiLi.utils.PostTask;

import java.util.HashMap;

/**
 * 检查更新: posts the installed version and hands the reply to the view on the main thread.
 */
public class CheckPresenter {
    private ICheckUpdateView view;

    public CheckPresenter(ICheckUpdateView view) {
        this.view = view;
    }

    public void getCheckUpdate(String versionName, String appType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("version", versionName);
        map.put("appType", appType);
        new PostTask("https://api.app.example/v1/app/checkUpdate", new OnDataLoadListener() {
            @Override
            public void onSuccess(String json) {
                // Nothing here compares versions; the view decides what the reply means.
                view.CheckUpdateBack(json);
            }

            @Override
            public void onFailure(String message) {
                view.CheckUpdateBack(null);
            }
        }).execute(map);
    }
}
