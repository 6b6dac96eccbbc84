/*
 * Persists one string under the key "taxImage" in a private preferences file of the same name and
 * returns it inside a one-entry map; clearData removes it. save and read require the Context from
 * the one-argument constructor.
 */
package com.midano.MaYiLi.Certification.Sp.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class TaxImage {
    private Context context;

    public TaxImage() {
    }

    public TaxImage(Context context) {
        this.context = context;
    }

    public void save(String taxImage) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("taxImage", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("taxImage", taxImage);
        // commit is synchronous and its success flag is discarded, so a failed write is not
        // reported to the caller.
        editor.commit();
    }


    public Map<String, String> read() {

        Map<String, String> taxImage = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("taxImage", context.MODE_PRIVATE);
        // A missing key reads as the empty string.
        String taxImageSp = sharedPreferences.getString("taxImage", "");//从Sp取出
        taxImage.put("taxImage", taxImageSp);
        return taxImage;//把Map类型返回
    }


    public void clearData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("taxImage", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }
}
