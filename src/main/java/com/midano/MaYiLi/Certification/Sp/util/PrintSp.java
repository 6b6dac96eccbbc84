/*
 * Keeps three string settings, is58mm, isopen and description, together in one private preferences
 * file named "PrintSp". Each has its own save method that writes just that key, so they can be
 * stored separately and in any order. read loads all three at once into a new map, with a default
 * for any that is missing. The save methods and read use the Context from the one-argument
 * constructor.
 */
package com.midano.MaYiLi.Certification.Sp.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PrintSp {
    private Context context;

    public PrintSp() {
    }

    public PrintSp(Context context) {
        this.context = context;
    }

    public void saveis58mm(String is58mm) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PrintSp", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("is58mm", is58mm);
        editor.commit();
    }
    public void saveIsopen(String isopen) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PrintSp", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("isopen", isopen);
        editor.commit();
    }
    public void saveDescription(String description) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PrintSp", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("description", description);
        editor.commit();
    }


    public Map<String, String> read() {

        Map<String, String> personType = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("PrintSp", context.MODE_PRIVATE);
        // Defaults when unsaved are "false" for isopen, "" for description and "80mm" for is58mm,
        // so a fresh install reads {isopen=false, description=, is58mm=80mm}.
        String isopen = sharedPreferences.getString("isopen", "false");//从Sp取出
        String description = sharedPreferences.getString("description", "");//从Sp取出
        String is58mm = sharedPreferences.getString("is58mm", "80mm");//从Sp取出
        personType.put("isopen", isopen);
        personType.put("description", description);
        personType.put("is58mm", is58mm);
        return personType;//把Map类型返回
    }


    /**
     * Clears all three keys at once, so the next read returns only the defaults.
     */
    public void clearData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PrintSp", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }
}
