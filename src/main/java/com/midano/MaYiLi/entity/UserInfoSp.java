/*
 * Persists a payMerchant's bank and identity fields in the private SharedPreferences file
 * UserInfoSp and rebuilds a payMerchant from them. save writes eleven string keys taken from
 * data.payMerchant, read loads the same eleven keys back with "" as the default, and clearData
 * wipes the file. save and read go through the context field, so the instance must be built with a
 * Context first.
 */
package com.midano.MaYiLi.entity;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class UserInfoSp {
    /**
     * Null after the no-arg constructor, so save and read would throw NullPointerException; only
     * clearData works without it.
     */
    private Context context;

    public UserInfoSp(Context context) {
        this.context = context;
    }

    public UserInfoSp() {

    }


    /**
     * Requires labelBean.getData().getPayMerchant() to be non-null. Passing a null value to
     * putString removes that key, so read then returns "" for it.
     */
    public void save(payMerchant labelBean) {
        SharedPreferences sp = context.getSharedPreferences("UserInfoSp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // From here the local variable payMerchant hides the class name in expressions, so
        // payMerchant.getX() calls the variable.
        payMerchant.DataBean.PayMerchantBean payMerchant=labelBean.getData().getPayMerchant();
        editor.putString("AccountBank", payMerchant.getAccountBank());
        editor.putString("ReserveNumber", payMerchant.getReserveNumber());
        editor.putString("FictitiousPerson", payMerchant.getFictitiousPerson());
        editor.putString("IdCardNo", payMerchant.getIdCardNo());
        editor.putString("Address", payMerchant.getAddress());
        editor.putString("SettleAccount", payMerchant.getSettleAccount());
        editor.putString("AccountBranchBankCode", payMerchant.getAccountBranchBankCode());
        editor.putString("City", payMerchant.getCity());
        editor.putString("Province", payMerchant.getProvince());
        editor.putString("AccountBranchBank", payMerchant.getAccountBranchBank());
        editor.putString("AccountBankCode", payMerchant.getAccountBankCode());
        editor.commit();
    }


    /**
     * Always returns a non-null bean whose data and payMerchant are non-null, with each field ""
     * when its key was never saved.
     */
    public payMerchant read() {
        Map<String, String> map = new HashMap<String, String>();
        payMerchant labelBean =new payMerchant();
        SharedPreferences sp = context.getSharedPreferences("UserInfoSp", Context.MODE_PRIVATE);
        map.put("AccountBank", sp.getString("AccountBank", ""));
        map.put("ReserveNumber", sp.getString("ReserveNumber", ""));//预留电话号码
        map.put("FictitiousPerson", sp.getString("FictitiousPerson", ""));//法人代表
        map.put("IdCardNo", sp.getString("IdCardNo", ""));//身份证号
        map.put("Address", sp.getString("Address", ""));//商家地址
        map.put("SettleAccount", sp.getString("SettleAccount", ""));//结算账户
        map.put("AccountBranchBankCode", sp.getString("AccountBranchBankCode", ""));
        map.put("City", sp.getString("City", ""));//商家城市
        map.put("Province", sp.getString("Province", ""));//商家省份
        map.put("AccountBranchBank", sp.getString("AccountBranchBank", ""));
        map.put("AccountBankCode", sp.getString("AccountBankCode", ""));
        // In read, payMerchant names this variable inside expressions, while payMerchant.DataBean
        // in a type or new position still names the nested class.
        payMerchant.DataBean.PayMerchantBean payMerchant=new payMerchant.DataBean.PayMerchantBean();
        payMerchant.DataBean dataBean = new payMerchant.DataBean();

        // Fixed at 0 whether or not anything was stored, so callers cannot use code to tell an
        // empty file from saved data.
        labelBean.setCode(0);
        payMerchant.setAccountBank(map.get("AccountBank"));
        payMerchant.setReserveNumber(map.get("ReserveNumber"));
        payMerchant.setFictitiousPerson(map.get("FictitiousPerson"));
        payMerchant.setIdCardNo(map.get("IdCardNo"));
        payMerchant.setAddress(map.get("Address"));
        payMerchant.setSettleAccount(map.get("SettleAccount"));
        payMerchant.setAccountBranchBankCode(map.get("AccountBranchBankCode"));
        payMerchant.setCity(map.get("City"));
        payMerchant.setProvince(map.get("Province"));
        payMerchant.setAccountBranchBank(map.get("AccountBranchBank"));
        payMerchant.setAccountBankCode(map.get("AccountBankCode"));

        dataBean.setPayMerchant(payMerchant);
        labelBean.setData(dataBean);
        return labelBean;
    }

    /**
     * Removes every key in UserInfoSp using the Context argument rather than the field, so it also
     * works on an instance built without one.
     */
    public void clearData(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UserInfoSp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

}
