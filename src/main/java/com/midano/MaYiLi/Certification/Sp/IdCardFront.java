/*
 * Keeps one string in a private preferences file named idCardFront, under a key of the same name:
 * save overwrites it, read returns it in a one-entry map, and clearData empties the file.
 */
package com.midano.MaYiLi.Certification.Sp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Map;

public class IdCardFront{
	private Context context;

	public IdCardFront() {}
	/**
	 * save and read use only this stored context, so an instance from the empty constructor can
	 * still call clearData, which takes its own context.
	 */
	public IdCardFront(Context context) {
		this.context = context;
	}


	public void save(String idCardFront) {
	    SharedPreferences sharedPreferences = context.getSharedPreferences("idCardFront",
		    Activity.MODE_PRIVATE);
	    Editor editor = sharedPreferences.edit();
	    editor.putString("idCardFront", idCardFront);
	    editor.commit();
	}

	public Map<String, String> read()
	{
    HashMap<String, String> data = new HashMap<String, String>();
    SharedPreferences sharedPreferences= context
	    .getSharedPreferences("idCardFront", Activity.MODE_PRIVATE);
    // Before any save, or after clearData, this yields the empty string rather than null.
    String idCardFront = sharedPreferences.getString("idCardFront", "");
    data.put("idCardFront", idCardFront);
    return data;
}
	public void clearData(Context context) {
	    SharedPreferences sharedPreferences = context.getSharedPreferences("idCardFront",
		    Activity.MODE_PRIVATE);
	    Editor editor = sharedPreferences.edit();
	    editor.clear();
	    editor.commit();
	}
}
