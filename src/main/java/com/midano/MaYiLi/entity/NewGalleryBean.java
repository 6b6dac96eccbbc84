/*
 * Gson model of the channel-list reply: a code and an ArrayList of channels. Each channel carries
 * its title, pay type, limits, settlement types and times, rate and flags. There are getters only,
 * and the reply's message is not kept.
 */
package com.midano.MaYiLi.entity;

import java.util.ArrayList;

/** The pay channels (通道) offered to the merchant; state "00" = open, recommend "00" = recommended. */
public class NewGalleryBean {
    private int code;
    private ArrayList<DataBean> data;

    public int getCode() { return code; }
    public ArrayList<DataBean> getData() { return data; }

    public static class DataBean {
        private int id;
        private String title;
        private String sub_title2;
        private String pay_type;
        private String state;
        private String alert;
        /**
         * amount_min and amount_max are the only numeric channel fields, so an amount can be
         * compared with them directly. Absent keys give 0.0.
         */
        private double amount_min;
        private double amount_max;
        /**
         * settle_types, time_min, time_max and rate stay text exactly as sent.
         */
        private String settle_types;
        private String time_min;
        private String time_max;
        private String rate;
        private String recommend;

        public int getId() { return id; }
        public String getTitle() { return title; }
        public String getSub_title2() { return sub_title2; }
        public String getPay_type() { return pay_type; }
        public String getState() { return state; }
        public String getAlert() { return alert; }
        public double getAmount_min() { return amount_min; }
        public double getAmount_max() { return amount_max; }
        public String getSettle_types() { return settle_types; }
        public String getTime_min() { return time_min; }
        public String getTime_max() { return time_max; }
        public String getRate() { return rate; }
        public String getRecommend() { return recommend; }
    }
}
