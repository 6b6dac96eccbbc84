package com.midano.MaYiLi.entity;

/** A ranking row: pay way with amount and count (/wkb/data/payTypeRank), or a name with its money (/wkb/trade/payRanking). */
public class CashierData {
    private String name;
    private String money;
    private String payWay;
    private double amount;
    private int num;

    public String getName() { return name; }
    public String getMoney() { return money; }
    public String getPayWay() { return payWay; }
    public double getAmount() { return amount; }
    public int getNum() { return num; }
}
