/*
 * Persists one string under the key "otherDoc" in a private preferences file of that name, and
 * read returns it inside a single-entry map keyed "otherDoc". The instance must be built with a
 * Context before save or read.
 */
package com.midano.MaYiLi.Certification.Sp.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class OtherDoc {
    private Context context;

    public OtherDoc() {
    }

    public OtherDoc(Context context) {
        this.context = context;
    }

    public void save(String otherDoc) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("otherDoc", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("otherDoc", otherDoc);
        editor.commit();
    }


    public Map<String, String> read() {

        Map<String, String> OtherDoc = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("otherDoc", context.MODE_PRIVATE);
        // An absent key yields "", so callers can test for emptiness instead of null.
        String casImageSp = sharedPreferences.getString("otherDoc", "");//从Sp取出
        OtherDoc.put("otherDoc", casImageSp);
        return OtherDoc;//把Map类型返回
    }


    /**
     * Empties the whole otherDoc file via the Context passed in.
     */
    public void clearData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("otherDoc", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }
}
