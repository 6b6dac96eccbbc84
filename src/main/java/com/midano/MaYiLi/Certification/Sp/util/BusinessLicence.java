/*
 * Persists one string under the key "businessLicence" in a private preferences file of the same
 * name and returns it as a one-entry map. save and read need the Context from the one-argument
 * constructor.
 */
package com.midano.MaYiLi.Certification.Sp.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

//企业
public class BusinessLicence {
    private Context context;

    public BusinessLicence() {
    }

    public BusinessLicence(Context context) {
        this.context = context;
    }

    /**
     * Saving null removes the key, since SharedPreferences treats a null putString as a remove, so
     * a following read returns "".
     */
    public void save(String businessLicence) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("businessLicence", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("businessLicence", businessLicence);
        editor.commit();
    }


    public Map<String, String> read() {

        Map<String, String> businessLicence = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("businessLicence", context.MODE_PRIVATE);
        String businessLicenceSp = sharedPreferences.getString("businessLicence", "");//从Sp取出
        businessLicence.put("businessLicence", businessLicenceSp);
        return businessLicence;//把Map类型返回
    }


    /**
     * Clears the whole businessLicence file, after which read also returns "".
     */
    public void clearData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("businessLicence", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }
}
