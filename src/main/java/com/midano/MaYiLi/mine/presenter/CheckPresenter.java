package com.midano.MaYiLi.mine.presenter;

import android.os.AsyncTask;

import com.midano.MaYiLi.mine.view.ICheckUpdateView;
import com.midano.MaYiLi.utils.HttpHelper;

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
        new CheckTask().execute(map);
    }

    class CheckTask extends AsyncTask<HashMap<String, String>, Void, String> {

        @Override
        protected String doInBackground(HashMap<String, String>... params) {
            return HttpHelper.post("https://api.app.example/v1/app/checkUpdate", params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            view.CheckUpdateBack(result);
        }
    }
}
