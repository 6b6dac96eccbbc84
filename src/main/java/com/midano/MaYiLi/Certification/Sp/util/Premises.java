/*
 * Saves and loads one string under the key "premises" in a private preferences file of the same
 * name, and hands it back as a one-entry map; clearData wipes that file. save and read use the
 * Context set by the one-argument constructor.
 */
package com.midano.MaYiLi.Certification.Sp.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class Premises {
    private Context context;

    public Premises() {
    }

    public Premises(Context context) {
        this.context = context;
    }

    public void save(String premises) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("premises", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("premises", premises);
        editor.commit();
    }


    public Map<String, String> read() {

        // The map is new on every call and always holds just the "premises" entry, which is ""
        // when nothing was stored.
        Map<String, String> OtherDoc = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("premises", context.MODE_PRIVATE);
        String casImageSp = sharedPreferences.getString("premises", "");//从Sp取出
        OtherDoc.put("premises", casImageSp);
        return OtherDoc;//把Map类型返回
    }


    public void clearData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("premises", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }
}
