/*
 * Saves and reads one string under the key "bankCardFront" in a private preferences file of the
 * same name, using the Context given to the constructor. clearData removes it using whichever
 * Context it is passed.
 */
package com.midano.MaYiLi.Certification.Sp.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

//银行卡
public class BankCardFrontSp {
    private Context context;

    public BankCardFrontSp() {
    }

    public BankCardFrontSp(Context context) {
        this.context = context;
    }

    public void save(String bankCardFront) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("bankCardFront", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("bankCardFront", bankCardFront);
        editor.commit();
    }


    public Map<String, String> read() {

        // A fresh HashMap is built on each call, so editing the returned map changes nothing
        // stored. It always holds exactly the one key bankCardFront, with "" when nothing was
        // saved.
        Map<String, String> bankCardFront = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("bankCardFront", context.MODE_PRIVATE);
        String bankCardFrontSp = sharedPreferences.getString("bankCardFront", "");//从Sp取出
        bankCardFront.put("bankCardFront", bankCardFrontSp);
        return bankCardFront;//把Map类型返回
    }


    public void clearData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("bankCardFront", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }
}
