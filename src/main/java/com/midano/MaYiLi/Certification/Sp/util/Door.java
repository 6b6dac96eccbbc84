/*
 * Stores one string under the key "door" in a private preferences file also named "door", and read
 * returns it as a single-entry map under that same key. The Context constructor must be used
 * before save or read.
 */
package com.midano.MaYiLi.Certification.Sp.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class Door {
    private Context context;

    public Door() {
    }

    public Door(Context context) {
        this.context = context;
    }

    public void save(String door) {
        // Each save overwrites any earlier value under "door", and commit finishes the write
        // before returning.
        SharedPreferences sharedPreferences = context.getSharedPreferences("door", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("door", door);
        editor.commit();
    }


    public Map<String, String> read() {

        Map<String, String> DoorOther = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("door", context.MODE_PRIVATE);
        String casImageSp = sharedPreferences.getString("door", "");//从Sp取出
        DoorOther.put("door", casImageSp);
        return DoorOther;//把Map类型返回
    }


    public void clearData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("door", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

}
