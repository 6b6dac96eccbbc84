package com.midano.MaYiLi.entity;

import java.util.List;

/** One day of wallet records (/wkb/merchant/getWalletRecords): the day, its total and count, and its records. */
public class newTxBean {
    private String days;
    private double dayMoney;
    private int number;
    private List<DataBean> data;

    public String getDays() { return days; }
    public double getDayMoney() { return dayMoney; }
    public int getNumber() { return number; }
    public List<DataBean> getData() { return data; }

    /** A withdrawal or credit: amount, state text, createTime in epoch milliseconds. */
    public static class DataBean {
        private double amount;
        private String state;
        private String createTime;
        private String remarks;

        public double getAmount() { return amount; }
        public String getState() { return state; }
        public String getCreateTime() { return createTime; }
        public String getRemarks() { return remarks; }
    }
}
