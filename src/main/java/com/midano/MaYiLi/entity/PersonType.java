/*
 * Persists a LoginInfoBean's data fields in the private SharedPreferences file userPraises and
 * rebuilds them on demand. save copies the fields in as strings, saveKey and saveIsRember add or
 * overwrite single keys, and read or readMap turn the stored strings back into a bean or a map,
 * with defaults for keys never written. Every method except clearData goes through the context
 * field, so the instance must be built with a Context before those calls.
 */
package com.midano.MaYiLi.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.midano.MaYiLi.Other.model.LoginInfoBean;

import java.util.HashMap;
import java.util.Map;

public class PersonType {

    /**
     * Null when the no-arg constructor is used; saveKey, saveIsRember, save, readMap and read all
     * dereference it and would throw NullPointerException.
     */
    private Context context;

    public PersonType(Context context) {
        this.context = context;
    }

    /**
     * Leaves context null, so on such an instance only clearData, which takes its own Context, can
     * run.
     */
    public PersonType() {

    }

    /**
     * Writes into the same file as save, and secretKey and accessToken are the same keys save
     * writes, so whichever call runs last wins; the time key is written only here.
     */
    public void saveKey(String accessToken, String secreat, String time) {
        SharedPreferences sp = context.getSharedPreferences("userPraises", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString( "secretKey",secreat );
        editor.putString( "accessToken",accessToken );
        editor.putString( "time",time );
        // commit writes synchronously before returning and reports success as a boolean, which is
        // ignored here.
        editor.commit();
    }
    public void saveIsRember(String saveDingding) {
        SharedPreferences sp = context.getSharedPreferences("userPraises", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString( "is",saveDingding );
        editor.commit();
    }

    /**
     * Requires labelBean.getData() to be non-null. Numeric fields are turned into text by
     * appending "", e.g. merchantId 1024 is stored as "1024", which read later parses back with
     * Integer.valueOf.
     */
    public void save(LoginInfoBean labelBean) {
        SharedPreferences sp = context.getSharedPreferences("userPraises", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("merchantId", labelBean.getData().getMerchantId()+"");
        editor.putString("name", labelBean.getData().getName());
        editor.putString("phone", labelBean.getData().getPhone());
        editor.putString("storeId", labelBean.getData().getStoreId()+"");
        editor.putString("cashierId", labelBean.getData().getCashier()+"");
        editor.putString("userType", labelBean.getData().getUserType());
        editor.putString("auditState", labelBean.getData().getAuditState()+"");
        editor.putString("level", labelBean.getData().getLevel()+"");
        editor.putString("recommendphone", labelBean.getData().getRecommendphone());
        editor.putString("alias", labelBean.getData().getAlias());
        editor.putString("secretKey", labelBean.getData().getSecretKey());
        editor.putString("idCardNo", labelBean.getData().getIdCardNo());
        editor.putString("settleAccount", labelBean.getData().getSettleAccount());
        editor.putString("recommendName", labelBean.getData().getRecommendName());
        editor.putString("accessToken", labelBean.getData().getAccessToken());
        editor.commit();
    }

    /**
     * Returns the stored strings keyed by the same names save uses, with "0" as the default for
     * the id and number keys and "" for text; recommendphone defaults to "0" here but to "" in
     * read.
     */
    public HashMap<String, String> readMap(){
        HashMap<String,String> map = new HashMap<String ,String>();
        LoginInfoBean labelBean = new LoginInfoBean();
        // Mode 0 is the value of Context.MODE_PRIVATE, so this opens the same file save writes.
        SharedPreferences sp = context.getSharedPreferences("userPraises",  0);
        map.put("merchantId", sp.getString("merchantId","0"));
        map.put("name", sp.getString("name", ""));
        map.put("storeId", sp.getString("storeId", "0"));
        map.put("cashierId", sp.getString("cashierId", "0"));
        map.put("phone", sp.getString("phone", ""));
        map.put("userType", sp.getString("userType", "0"));
        map.put("auditState", sp.getString("auditState","0"));
        map.put("level", sp.getString("level", "0"));
        map.put("recommendphone", sp.getString("recommendphone", "0"));
        map.put("alias", sp.getString("alias", ""));
        map.put("accessToken", sp.getString("accessToken", ""));
        map.put("secretKey", sp.getString("secretKey", ""));
        map.put("idCardNo", sp.getString("idCardNo", ""));
        map.put("settleAccount", sp.getString("settleAccount", ""));
        map.put("recommendName", sp.getString("recommendName", ""));
        LoginInfoBean.DataBean dataBean = new LoginInfoBean.DataBean();
        // Integer.valueOf needs a decimal integer string: a missing key falls back to "0" and
        // gives 0, but any non-numeric stored value throws NumberFormatException, so this method
        // can fail even though it returns only the map.
        dataBean.setMerchantId(Integer.valueOf(map.get("merchantId")));
        dataBean.setName(map.get("name"));
        dataBean.setStoreId(map.get("storeId"));
        dataBean.setCashier(map.get("cashierId"));
        dataBean.setPhone(map.get("phone"));
        dataBean.setUserType(map.get("userType"));
        dataBean.setAuditState(Integer.valueOf(map.get("auditState")));
        dataBean.setLevel(Integer.valueOf(map.get("level")));
        dataBean.setRecommendphone(map.get("recommendphone"));
        dataBean.setRecommendName(map.get("recommendName"));
        dataBean.setAlias(map.get("alias"));
        dataBean.setIdCardNo(map.get("idCardNo"));
        dataBean.setSettleAccount(map.get("settleAccount"));
        dataBean.setSecretKey(map.get("secretKey"));
        dataBean.setAccessToken(map.get("accessToken"));
        labelBean.setData(dataBean);
        return map;
    }
    /**
     * Before any save, every key is missing, so the bean comes back with merchantId, auditState
     * and level 0, storeId, cashierId and userType "0", and empty strings elsewhere.
     */
    public LoginInfoBean read() {
        Map<String,String> map = new HashMap<String ,String>();
        LoginInfoBean labelBean = new LoginInfoBean();
        SharedPreferences sp = context.getSharedPreferences("userPraises",  0);
        map.put("merchantId", sp.getString("merchantId","0"));
        map.put("name", sp.getString("name", ""));
        map.put("storeId", sp.getString("storeId", "0"));
        map.put("cashierId", sp.getString("cashierId", "0"));
        map.put("phone", sp.getString("phone", ""));
        map.put("userType", sp.getString("userType", "0"));
        map.put("auditState", sp.getString("auditState","0"));
        map.put("level", sp.getString("level", "0"));
        map.put("recommendphone", sp.getString("recommendphone", ""));
        map.put("alias", sp.getString("alias", ""));
        map.put("accessToken", sp.getString("accessToken", ""));
        map.put("secretKey", sp.getString("secretKey", ""));
        map.put("idCardNo", sp.getString("idCardNo", ""));
        map.put("settleAccount", sp.getString("settleAccount", ""));
        map.put("recommendName", sp.getString("recommendName", ""));
        map.put("is", sp.getString("is", ""));
        LoginInfoBean.DataBean dataBean = new LoginInfoBean.DataBean();
        // merchantId, auditState and level are the only keys parsed to Integer; a stored value
        // that is not a whole decimal number makes this whole read throw NumberFormatException.
        dataBean.setMerchantId(Integer.valueOf(map.get("merchantId")));
        dataBean.setName(map.get("name"));
        dataBean.setStoreId(map.get("storeId"));
        dataBean.setCashier(map.get("cashierId"));
        dataBean.setPhone(map.get("phone"));
        dataBean.setUserType(map.get("userType"));
        dataBean.setAuditState(Integer.valueOf(map.get("auditState")));
        dataBean.setLevel(Integer.valueOf(map.get("level")));
        dataBean.setRecommendphone(map.get("recommendphone"));
        dataBean.setRecommendName(map.get("recommendName"));
        dataBean.setAlias(map.get("alias"));
        dataBean.setIdCardNo(map.get("idCardNo"));
        dataBean.setSettleAccount(map.get("settleAccount"));
        dataBean.setSecretKey(map.get("secretKey"));
        dataBean.setAccessToken(map.get("accessToken"));
        labelBean.setData(dataBean);
        return labelBean;
    }
    /**
     * Removes every key in userPraises, including those from saveKey and saveIsRember, so a later
     * read returns only defaults; it uses the Context argument, not the field.
     */
    public void clearData(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userPraises", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

}
