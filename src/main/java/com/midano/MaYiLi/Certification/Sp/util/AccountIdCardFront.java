/*
 * Stores one string under the key "AccountIdCardFront" in a private SharedPreferences file of that
 * same name, and hands it back inside a one-entry map. save and read use the Context kept from the
 * one-argument constructor, so the instance must be built with it first. clearData uses only the
 * Context passed to it.
 */
package com.midano.MaYiLi.Certification.Sp.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

//身份证正面
public class AccountIdCardFront {
    private Context context;

    public AccountIdCardFront() {
    }

    public AccountIdCardFront(Context context) {
        this.context = context;
    }

    public void save(String accountIdCardFront) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("AccountIdCardFront", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("AccountIdCardFront", accountIdCardFront);
        editor.commit();
    }


    public Map<String, String> read() {

        Map<String, String> accountIdCardFront = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("AccountIdCardFront", context.MODE_PRIVATE);
        // A value never saved, or wiped by clearData, comes back as the empty string rather than
        // null.
        String accountIdCardFrontFormSp = sharedPreferences.getString("AccountIdCardFront", "");//从Sp取出
        accountIdCardFront.put("AccountIdCardFront", accountIdCardFrontFormSp);
        return accountIdCardFront;//把Map类型返回
    }


    public void clearData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("AccountIdCardFront", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }
}
