package com.midano.MaYiLi.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONObject;

/** The "new version" prompt of the update check. */
public class IntentUtils {

    /** 1 until the prompt has been shown in this run (the home tab checks only then). */
    public static int typeUpdata = 1;

    /**
     * Offers the update that the check returned: data {version, content, url}. "立即更新"
     * opens url. anchor is the caller's view that asked.
     */
    public static void tipAppUpdate(View anchor, final Activity activity, JSONObject data) {
        final String url = data.optString("url");
        if (activity == null || activity.isFinishing()) return;
        typeUpdata = 0;
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + data.optString("version"))
                .setMessage(data.optString("content"))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (url.length() > 0) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
