/*
 * Gson model of the coupon reply: the call's code and message plus a list of coupons. The outer
 * bean has setters. Each coupon is read-only and Serializable, so it can travel in an Intent.
 */
package com.midano.MaYiLi.entity;

import java.io.Serializable;
import java.util.List;

/** The merchant's coupons (卡券, /api/v1/merchant/getCoupons). */
public class CouponBean {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    /** type "0" = 开通卷; state "1" = used; level 1..6; end_time "yyyy-MM-dd HH:mm:ss". */
    public static class DataBean implements Serializable {
        private String code;
        private String type;
        /**
         * The only int among the coupon fields, so a missing level reads as 0, outside 1..6.
         */
        private int level;
        private String state;
        /**
         * Named exactly as the reply key end_time, and kept as text to be parsed with that
         * pattern.
         */
        private String end_time;

        public String getCode() { return code; }
        public String getType() { return type; }
        public int getLevel() { return level; }
        public String getState() { return state; }
        public String getEnd_time() { return end_time; }
    }
}
