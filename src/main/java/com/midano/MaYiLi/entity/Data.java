/*
 * Every field is text, money and time included, so any formatting is left to the screens. The
 * accessors are uneven. id and serialNo have setters only, so they reach the JSON but nothing in
 * this class reads them back. qrcodeId has only a getter, so it is filled only when the object is
 * built from JSON.
 */
package com.midano.MaYiLi.entity;

/** A trade handed from the transaction list to its detail screen as JSON (the "data" extra). */
public class Data {
    private String id;
    private String orderNo;
    private String serialNo;
    /**
     * The amount stays text, and no arithmetic is done on it here.
     */
    private String realTradeMoney;
    private String storeName;
    private String cashierName;
    private String payWay;
    private String tradeTime;
    private String tradeState;
    private String remarks;
    /**
     * With no setter, a Data built field by field in code carries a null qrcodeId.
     */
    private String qrcodeId;

    public void setId(String id) { this.id = id; }
    public String getOrderNo() { return orderNo; }
    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
    public void setSerialNo(String serialNo) { this.serialNo = serialNo; }
    public String getRealTradeMoney() { return realTradeMoney; }
    public void setRealTradeMoney(String realTradeMoney) { this.realTradeMoney = realTradeMoney; }
    public String getStoreName() { return storeName; }
    public void setStoreName(String storeName) { this.storeName = storeName; }
    public String getCashierName() { return cashierName; }
    public void setCashierName(String cashierName) { this.cashierName = cashierName; }
    public String getPayWay() { return payWay; }
    public void setPayWay(String payWay) { this.payWay = payWay; }
    public String getTradeTime() { return tradeTime; }
    public void setTradeTime(String tradeTime) { this.tradeTime = tradeTime; }
    public String getTradeState() { return tradeState; }
    public void setTradeState(String tradeState) { this.tradeState = tradeState; }
    public String getRemarks() { return remarks; }
    public void setRemarks(String remarks) { this.remarks = remarks; }
    public String getQrcodeId() { return qrcodeId; }
}
