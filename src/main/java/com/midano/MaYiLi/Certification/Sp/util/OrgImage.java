/*
 * Keeps one string under the key "orgImage" in a private preferences file of the same name. save
 * overwrites it with a synchronous commit, read returns it in a new one-entry map, and clearData
 * wipes the file. save and read depend on the Context field.
 */
package com.midano.MaYiLi.Certification.Sp.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class OrgImage {
    private Context context;

    public OrgImage() {
    }

    public OrgImage(Context context) {
        this.context = context;
    }

    public void save(String orgImage) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("orgImage", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("orgImage", orgImage);
        editor.commit();
    }


    public Map<String, String> read() {

        Map<String, String> orgImage = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("orgImage", context.MODE_PRIVATE);
        String orgImageSp = sharedPreferences.getString("orgImage", "");//从Sp取出
        orgImage.put("orgImage", orgImageSp);
        return orgImage;//把Map类型返回
    }


    /**
     * Uses the Context argument rather than the field, and clear removes every key in the orgImage
     * file, not only orgImage.
     */
    public void clearData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("orgImage", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }
}
