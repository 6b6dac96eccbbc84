/*
 * Gson model of the push payload with getters only. amount stays text, and paySate is filled only
 * from a payload key spelled the same way.
 */
package com.midano.MaYiLi.entity;

/** A "payment received" push (the JPush extra). */
public class Pay {
    private String amount;
    private String orderNo;
    private String paySate;
    private String payWay;
    private String tradeTime;
    private String qrcodeId;

    public String getAmount() { return amount; }
    public String getOrderNo() { return orderNo; }
    public String getPaySate() { return paySate; }
    public String getPayWay() { return payWay; }
    public String getTradeTime() { return tradeTime; }
    public String getQrcodeId() { return qrcodeId; }
}
