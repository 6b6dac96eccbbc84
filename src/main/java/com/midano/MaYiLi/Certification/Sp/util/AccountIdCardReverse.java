/*
 * Keeps a single string under the key "AccountIdCardReverse" in a private preferences file with
 * the same name. save writes it, read returns it in a new one-entry map, and clearData empties the
 * whole file. save and read rely on the Context field set by the one-argument constructor.
 */
package com.midano.MaYiLi.Certification.Sp.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

//身份证反面
public class AccountIdCardReverse {
    private Context context;

    public AccountIdCardReverse() {
    }

    public AccountIdCardReverse(Context context) {
        this.context = context;
    }

    public void save(String idCardReverse) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("AccountIdCardReverse", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("AccountIdCardReverse", idCardReverse);
        // commit writes synchronously before returning, so a read right after save sees the new
        // value; its boolean result is ignored.
        editor.commit();
    }


    public Map<String, String> read() {

        Map<String, String> accountIdCardReverse = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("AccountIdCardReverse", context.MODE_PRIVATE);
        String accountIdCardReverseFormSp = sharedPreferences.getString("AccountIdCardReverse", "");//从Sp取出
        accountIdCardReverse.put("AccountIdCardReverse", accountIdCardReverseFormSp);
        return accountIdCardReverse;//把Map类型返回
    }


    public void clearData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("AccountIdCardReverse", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }
}
