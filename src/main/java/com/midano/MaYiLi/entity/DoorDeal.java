package com.midano.MaYiLi.entity;

/** One of a store's trades today (/wkb/store/getStoreTodayTradeRecords); payWay is "weixin", "alipay" or "yl". */
public class DoorDeal {
    private String payWay;
    private String tradeTime;
    private String realTradeMoney;

    public String getPayWay() { return payWay; }
    public String getTradeTime() { return tradeTime; }
    public String getRealTradeMoney() { return realTradeMoney; }
}
