/*
 * Uses the same pattern for a file and key both named idCardReverse: save replaces the stored
 * string, read wraps it in a one-entry map, and clearData removes every entry of the file.
 */
package com.midano.MaYiLi.Certification.Sp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Map;

public class IdCardReverse{
	private Context context;

	public IdCardReverse() {}
	/**
	 * The stored context serves save and read; clearData works on whatever context it is given, so
	 * it needs no constructed context.
	 */
	public IdCardReverse(Context context) {
		this.context = context;
	}


	public void save(String idCardReverse) {
	    SharedPreferences sharedPreferences = context.getSharedPreferences("idCardReverse",
		    Activity.MODE_PRIVATE);
	    Editor editor = sharedPreferences.edit();
	    editor.putString("idCardReverse", idCardReverse);
	    editor.commit();
	}

	public Map<String, String> read()
	{
    HashMap<String, String> data = new HashMap<String, String>();
    SharedPreferences sharedPreferences = context
	    .getSharedPreferences("idCardReverse", Activity.MODE_PRIVATE);
    // A missing key, as after clearData, comes back as the empty string.
    String idCardReverse = sharedPreferences.getString("idCardReverse", "");
    data.put("idCardReverse", idCardReverse);
    return data;
}
	
	public void clearData(Context context) {
	    SharedPreferences sharedPreferences = context.getSharedPreferences("idCardReverse",
		    Activity.MODE_PRIVATE);
	    Editor editor = sharedPreferences.edit();
	    editor.clear();
	    editor.commit();
	}
}
