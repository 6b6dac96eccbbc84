/*
 * Stores one string under the key "handIdCard" in a private preferences file of the same name, and
 * read returns it in a single-entry map under that key. save and read use the Context from the
 * one-argument constructor, while clearData uses its own argument.
 */
package com.midano.MaYiLi.Certification.Sp.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class handidCard {
    private Context context;

    public handidCard() {
    }

    public handidCard(Context context) {
        this.context = context;
    }

    /**
     * Saving again overwrites the previous value.
     */
    public void save(String handIdCard) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("handIdCard", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("handIdCard", handIdCard);
        editor.commit();
    }


    public Map<String, String> read() {

        Map<String, String> handIdCard = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("handIdCard", context.MODE_PRIVATE);
        // Returns "" when nothing has been saved or after clearData.
        String handIdCardSp = sharedPreferences.getString("handIdCard", "");//从Sp取出
        handIdCard.put("handIdCard", handIdCardSp);
        return handIdCard;//把Map类型返回
    }


    public void clearData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("handIdCard", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }
}
