/*
 * Keeps merchant and settlement details in one private preferences file, RealName. Three partial
 * writers fill parts of it: saveTypecity the province and city, saveType1 the merchant, location,
 * identity and category keys, and saveType2 the account keys, while save writes both sections at
 * once. None of them clears other keys, so a later partial save merges into what is already
 * stored. read gathers a fixed set of keys into a map, defaulting any absent one to the empty
 * string, and clearData wipes the file.
 */
package com.midano.MaYiLi.Certification.Sp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Map;

public class RealNameSp{
	/**
	 * Needed by every save method and by read; clearData uses the context it is passed instead.
	 */
	private Context context;
	public RealNameSp() {}
	public RealNameSp(Context context) {
		this.context = context;
	}
	
	/**
	 * The argument order is city first, then provinceStr. The city value goes under both city and
	 * cityStr, so after saveTypecity("A", "B") read gives city A, cityStr A and provinceStr B.
	 */
	public void saveTypecity(
			String city,
			String provinceStr) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("RealName",
				Activity.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("provinceStr", provinceStr);
		editor.putString("city", city);
		editor.putString("cityStr", city);
		// commit blocks until the write finishes, so an immediate read reflects it.
		editor.commit();
	}
	
	/**
	 * Leaves the account keys as they were. Unlike saveTypecity, this method takes city and
	 * cityStr as separate values.
	 */
	public void saveType1(
			String merchantId,
			String merchantName,
			String city,
			String address
			, String fictitiousPerson, String licenseNumber,
            String idCardNo,
            String cityStr,
			String provinceStr,
			String managerID,
			String managerCode,
			String managerName) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("RealName",
				Activity.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("merchantId", merchantId);
		editor.putString("merchantName", merchantName);
		editor.putString("fictitiousPerson", fictitiousPerson);
		editor.putString("provinceStr", provinceStr);
		editor.putString("city", city);
		editor.putString("address", address);
		editor.putString("licenseNumber", licenseNumber);
		editor.putString("idCardNo", idCardNo);
		editor.putString("cityStr", cityStr);
		// The managerID, managerCode and managerName values are stored under the businessCategory
		// keys, which is where read looks them up.
		editor.putString("businessCategoryId", managerID);
        editor.putString("businessCategoryCode", managerCode);
        editor.putString("businessCategoryName", managerName);
        editor.commit();
	}

	/**
	 * Writes only merchantId and the settlement account keys, leaving merchant, address and
	 * category values from earlier calls untouched.
	 */
	public void saveType2(
			String merchantId,
			String accountName,
			String settleAccount,
            String reserveNumber, String accountBank, String accountBranchBank,
            String accountBankCode,
            String accountBranchBankCode
    ) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("RealName",
                Activity.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString("merchantId", merchantId);
        editor.putString("accountName", accountName);
        editor.putString("settleAccount", settleAccount);
        editor.putString("reserveNumber", reserveNumber);
        editor.putString("accountBank", accountBank);
        editor.putString("accountBranchBank", accountBranchBank);
        editor.putString("accountBankCode", accountBankCode);
        editor.putString("accountBranchBankCode", accountBranchBankCode);
        editor.commit();
    }
	/**
	 * Covers everything saveType1 and saveType2 write, and also sets manageType, accountType,
	 * personType, group and accountTypes, which no partial writer sets.
	 */
	public void save(
			String merchantId,
			String merchantName,
			String city,
			String address
            , String fictitiousPerson, String licenseNumber,
			String manageType,
			String accountName,
            String accountType,
            String idCardNo,
            String settleAccount,
            String reserveNumber,
            String accountBank,
            String accountBranchBank,
            String personType,
            String group,
			String accountTypes,
			String cityStr,
			String provinceStr,
            String accountBankCode,
            String accountBranchBankCode,
            String managerID,
			String managerCode,
			String managerName
    ) {
		// Uses the same file as the partial writers, so earlier values are replaced key by key
		// rather than the file being reset.
		SharedPreferences sharedPreferences = context.getSharedPreferences("RealName",
				Activity.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("merchantId", merchantId);
		editor.putString("merchantName", merchantName);
		editor.putString("fictitiousPerson", fictitiousPerson);
		editor.putString("provinceStr", provinceStr);
		editor.putString("city", city);
		editor.putString("address", address);
		editor.putString("licenseNumber", licenseNumber);
        editor.putString("idCardNo", idCardNo);
		editor.putString("cityStr", cityStr);
		editor.putString("businessCategoryId", managerID);
		editor.putString("businessCategoryCode", managerCode);
		editor.putString("businessCategoryName", managerName);
		editor.putString("manageType", manageType);
		editor.putString("accountName", accountName);
        editor.putString("accountType", accountType);
		editor.putString("settleAccount", settleAccount);
		editor.putString("reserveNumber", reserveNumber);
		editor.putString("accountBank", accountBank);
		editor.putString("accountBranchBank", accountBranchBank);
		editor.putString("personType", personType);
		editor.putString("group", group);
		editor.putString("accountTypes", accountTypes);


        editor.putString("accountBankCode", accountBankCode);
        editor.putString("accountBranchBankCode", accountBranchBankCode);
		editor.commit();
	}

	/**
	 * Returns a new map of 23 keys each time. A value never set comes back as the empty string, as
	 * does a key removed by passing null to a save method.
	 */
	public Map<String, String> read()
	{
	    HashMap<String, String> data = new HashMap<String, String>();
	    SharedPreferences sharedPreferences =
		    context.getSharedPreferences("RealName", Activity.MODE_PRIVATE);
		// The map keys match the stored keys one for one, so callers use the same names the save
		// methods write.
		data.put("merchantName", sharedPreferences.getString("merchantName", ""));
		data.put("city", sharedPreferences.getString("city", ""));
		data.put("address", sharedPreferences.getString("address", ""));
		data.put("fictitiousPerson", sharedPreferences.getString("fictitiousPerson", ""));
		data.put("licenseNumber", sharedPreferences.getString("licenseNumber", ""));
		data.put("manageType", sharedPreferences.getString("manageType", ""));
		data.put("accountName", sharedPreferences.getString("accountName", ""));
        data.put("accountType", sharedPreferences.getString("accountType", ""));
        data.put("idCardNo", sharedPreferences.getString("idCardNo", ""));
        data.put("settleAccount", sharedPreferences.getString("settleAccount", ""));
        data.put("reserveNumber", sharedPreferences.getString("reserveNumber", ""));
        data.put("accountBank", sharedPreferences.getString("accountBank", ""));
        data.put("accountBranchBank", sharedPreferences.getString("accountBranchBank", ""));
        data.put("personType", sharedPreferences.getString("personType", ""));
        data.put("group", sharedPreferences.getString("group", ""));
        data.put("accountTypes", sharedPreferences.getString("accountTypes", ""));
		data.put("cityStr", sharedPreferences.getString("cityStr", ""));
		data.put("provinceStr", sharedPreferences.getString("provinceStr", ""));



		data.put("accountBankCode", sharedPreferences.getString("accountBankCode", ""));
        data.put("accountBranchBankCode", sharedPreferences.getString("accountBranchBankCode", ""));

		data.put("businessCategoryId", sharedPreferences.getString("businessCategoryId", ""));
        data.put("businessCategoryCode", sharedPreferences.getString("businessCategoryCode", ""));
        data.put("businessCategoryName", sharedPreferences.getString("businessCategoryName", ""));
        return data;
    }
	/**
	 * Clears every key in the file in one synchronous commit, including keys written by any of the
	 * save methods.
	 */
	public void clearData(Context context) {
	    SharedPreferences sharedPreferences =
		    context.getSharedPreferences("RealName", Activity.MODE_PRIVATE);
	    Editor editor = sharedPreferences.edit();
	    editor.clear();
	    editor.commit();
	}

}
