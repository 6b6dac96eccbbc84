/*
 * Persists one string under the key "casImage" in a private preferences file of the same name.
 * save overwrites it, read wraps it in a new one-entry map, and clearData empties the file. save
 * and read use the Context stored by the one-argument constructor.
 */
package com.midano.MaYiLi.Certification.Sp.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class CasImage {
    private Context context;

    public CasImage() {
    }

    public CasImage(Context context) {
        this.context = context;
    }

    public void save(String casImage) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("casImage", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("casImage", casImage);
        editor.commit();
    }


    public Map<String, String> read() {

        Map<String, String> casImage = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("casImage", context.MODE_PRIVATE);
        // Falls back to "" when the key is absent, so the map never holds null for a missing
        // value.
        String casImageSp = sharedPreferences.getString("casImage", "");//从Sp取出
        casImage.put("casImage", casImageSp);
        return casImage;//把Map类型返回
    }


    public void clearData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("casImage", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }
}
