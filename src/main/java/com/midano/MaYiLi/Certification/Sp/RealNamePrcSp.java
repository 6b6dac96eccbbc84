/*
 * Holds eleven image-related strings in one private preferences file, RealNameImage, each under a
 * key spelled like its save parameter. save writes all of them in one commit, read returns all
 * eleven with empty strings for any that are absent, and clearData drops the whole file.
 */
package com.midano.MaYiLi.Certification.Sp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Map;

public class RealNamePrcSp {
    /**
     * Used by save and read only; clearData takes its context as an argument.
     */
    private Context context;

    public RealNamePrcSp() {
    }

    public RealNamePrcSp(Context context) {
        this.context = context;
    }

    /**
     * Each call overwrites all eleven keys together, so a caller that wants to change one image
     * must pass the other ten again. Passing null for a value removes that key, and read then
     * reports it as empty.
     */
    public void save(
            String idCardFront,
            String idCardReverse,
            String handIdCard,
            String bankCardFront,
            String businessLicence,
            String door,
            String premises,
            String orgImage,
            String accountPermits,
            String otherDoc,
            String taxImage) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("RealNameImage",
                Activity.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString("idCardFront", idCardFront);
        editor.putString("idCardReverse", idCardReverse);
        editor.putString("handIdCard", handIdCard);
        editor.putString("bankCardFront", bankCardFront);
        editor.putString("businessLicence", businessLicence);
        editor.putString("door", door);
        editor.putString("premises", premises);
        editor.putString("accountPermits", accountPermits);
        editor.putString("orgImage", orgImage);
        editor.putString("taxImage", taxImage);
        editor.putString("otherDoc", otherDoc);
        // commit writes synchronously on the calling thread, so a read right after it sees the new
        // values.
        editor.commit();
    }

    /**
     * Builds a new map on each call, and its key set is always these eleven, whatever was saved.
     */
    public Map<String, String> read() {
        HashMap<String, String> data = new HashMap<String, String>();
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("RealNameImage", Activity.MODE_PRIVATE);
        data.put("idCardFront", sharedPreferences.getString("idCardFront", ""));
        data.put("idCardReverse", sharedPreferences.getString("idCardReverse", ""));
        data.put("handIdCard", sharedPreferences.getString("handIdCard", ""));
        data.put("bankCardFront", sharedPreferences.getString("bankCardFront", ""));
        data.put("businessLicence", sharedPreferences.getString("businessLicence", ""));
        data.put("door", sharedPreferences.getString("door", ""));
        data.put("premises", sharedPreferences.getString("premises", ""));
        data.put("accountPermits", sharedPreferences.getString("accountPermits", ""));
        data.put("orgImage", sharedPreferences.getString("orgImage", ""));
        data.put("taxImage", sharedPreferences.getString("taxImage", ""));
        data.put("otherDoc", sharedPreferences.getString("otherDoc", ""));
        return data;
    }

    public void clearData(Context context) {


        SharedPreferences sharedPreferences = context.getSharedPreferences("RealNameImage",
                Activity.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();


    }
}
