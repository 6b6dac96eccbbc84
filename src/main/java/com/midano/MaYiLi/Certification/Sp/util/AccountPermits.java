/*
 * Persists one string under the key "accountPermits" in a private preferences file of the same
 * lower-case name, and returns it wrapped in a single-entry map keyed the same way. Callers must
 * use the Context constructor before save or read.
 */
package com.midano.MaYiLi.Certification.Sp.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

//开户许可证
public class AccountPermits {
    private Context context;

    public AccountPermits() {
    }

    public AccountPermits(Context context) {
        this.context = context;
    }

    public void save(String accountPermits) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("accountPermits", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("accountPermits", accountPermits);
        editor.commit();
    }


    public Map<String, String> read() {

        Map<String, String> permits = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("accountPermits", context.MODE_PRIVATE);
        String accountPermits = sharedPreferences.getString("accountPermits", "");//从Sp取出
        permits.put("accountPermits", accountPermits);
        return permits;//把Map类型返回
    }


    /**
     * Clears every key in the accountPermits file through the Context argument, not the stored
     * field, so it also works on an instance built without a Context.
     */
    public void clearData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("accountPermits", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }
}
