/*
 * Stores one string in a private preferences file named avatar under the key avatar, reads it back
 * as a one-entry map, and clears the file on request.
 */
package com.midano.MaYiLi.Certification.Sp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Map;

public class avatar{
	private Context context;

	public avatar() {}
	public avatar(Context context) {
		this.context = context;
	}


	/**
	 * Whatever the parameter is called, the value always lands under avatar, and read returns it
	 * under the same key.
	 */
	public void save(String idCardFront) {
	    SharedPreferences sharedPreferences = context.getSharedPreferences("avatar",
		    Activity.MODE_PRIVATE);
	    Editor editor = sharedPreferences.edit();
	    editor.putString("avatar", idCardFront);
	    editor.commit();
	}

	public Map<String, String> read()
	{
    HashMap<String, String> data = new HashMap<String, String>();
    SharedPreferences sharedPreferences= context
	    .getSharedPreferences("avatar", Activity.MODE_PRIVATE);
    // An unsaved or cleared value reads as the empty string.
    String idCardFront = sharedPreferences.getString("avatar", "");
    data.put("avatar", idCardFront);
    return data;
}
	public void clearData(Context context) {
	    SharedPreferences sharedPreferences = context.getSharedPreferences("avatar",
		    Activity.MODE_PRIVATE);
	    Editor editor = sharedPreferences.edit();
	    editor.clear();
	    editor.commit();
	}
}
