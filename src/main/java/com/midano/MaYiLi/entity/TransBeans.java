/*
 * Serializable data class for a result that carries an int code, a message, a state string and a
 * list of DataBean records, each describing one trade with order and serial numbers, pay type and
 * way, money amounts and trade state. There is no logic: every getter returns the stored value and
 * every setter replaces it without checks. Several record fields are typed Object, so their
 * concrete type is whatever was assigned, and readers must check it before casting.
 */
package com.midano.MaYiLi.entity;

import java.io.Serializable;
import java.util.List;

public class TransBeans implements Serializable {

    /**
     * Defaults to 0 until setCode is called.
     */
    private int code;
    private String message;
    /**
     * Kept as a String, separate from the numeric code; both can be set independently.
     */
    private String state;
    /**
     * Null until setData is called; an empty list is also a valid value, so readers must handle
     * both.
     */
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through it changes this
     * object's data.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static so records can be created without an outer TransBeans instance; it must be
     * Serializable because serializing the outer object writes the data list and every element in
     * it.
     */
    public static class DataBean implements Serializable {

        private String merchant_name;
        private String goods_name;
        /**
         * Object-typed fields accept any value, even null, with no checks here; a reader has to
         * test the runtime type with instanceof before treating one as a number or a string.
         */
        private Object remarks;
        private Object cashier_id;
        private String recharge_merchant_no;
        private Object failreason;
        private Object route_serial_no;
        private String serial_no;
        private String order_no;
        /**
         * Primitive int, so an unset record reads as id 0 rather than null.
         */
        private int id;
        private String client_type;
        private String pay_type;
        private String pay_way;
        private Object is_settled;
        /**
         * Held as plain text; nothing here parses or validates the time format.
         */
        private String trade_time;
        private Object merchant_poundage;
        private Object associator_id;
        private String route_merchant_no;
        private String settle_type;
        private String merchant_no;
        private Object discount_money;
        /**
         * Stored as binary doubles, so sums can carry rounding error, e.g. 0.1 + 0.2 gives
         * 0.30000000000000004; round before showing or comparing totals.
         */
        private double trade_money;
        /**
         * Kept apart from trade_money; the two amounts are set independently and nothing here ties
         * one to the other.
         */
        private double real_trade_money;
        private String route_no;
        private Object store_id;
        /**
         * Unlike trade_time, which is a String, this field is an Object and may hold any type.
         */
        private Object pay_time;
        private String device_no;
        private String scan_type;
        private Object route_poundage;
        private Object refund_money;
        private Object qrcode_id;
        private Object platform_poundage;
        /**
         * Free text; no set of allowed states is enforced here.
         */
        private String trade_state;
        private Object route_order_no;

        public Object getRoute_order_no() {
            return route_order_no;
        }

        public void setRoute_order_no(Object route_order_no) {
            this.route_order_no = route_order_no;
        }

        public String getTrade_state() {
            return trade_state;
        }

        public void setTrade_state(String trade_state) {
            this.trade_state = trade_state;
        }

        public String getMerchant_name() {
            return merchant_name;
        }

        public void setMerchant_name(String merchant_name) {
            this.merchant_name = merchant_name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public Object getRemarks() {
            return remarks;
        }

        public void setRemarks(Object remarks) {
            this.remarks = remarks;
        }

        public Object getCashier_id() {
            return cashier_id;
        }

        public void setCashier_id(Object cashier_id) {
            this.cashier_id = cashier_id;
        }

        public String getRecharge_merchant_no() {
            return recharge_merchant_no;
        }

        public void setRecharge_merchant_no(String recharge_merchant_no) {
            this.recharge_merchant_no = recharge_merchant_no;
        }

        public Object getFailreason() {
            return failreason;
        }

        public void setFailreason(Object failreason) {
            this.failreason = failreason;
        }

        public Object getRoute_serial_no() {
            return route_serial_no;
        }

        public void setRoute_serial_no(Object route_serial_no) {
            this.route_serial_no = route_serial_no;
        }

        public String getSerial_no() {
            return serial_no;
        }

        public void setSerial_no(String serial_no) {
            this.serial_no = serial_no;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getClient_type() {
            return client_type;
        }

        public void setClient_type(String client_type) {
            this.client_type = client_type;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getPay_way() {
            return pay_way;
        }

        public void setPay_way(String pay_way) {
            this.pay_way = pay_way;
        }

        public Object getIs_settled() {
            return is_settled;
        }

        public void setIs_settled(Object is_settled) {
            this.is_settled = is_settled;
        }

        public String getTrade_time() {
            return trade_time;
        }

        public void setTrade_time(String trade_time) {
            this.trade_time = trade_time;
        }

        public Object getMerchant_poundage() {
            return merchant_poundage;
        }

        public void setMerchant_poundage(Object merchant_poundage) {
            this.merchant_poundage = merchant_poundage;
        }

        public Object getAssociator_id() {
            return associator_id;
        }

        public void setAssociator_id(Object associator_id) {
            this.associator_id = associator_id;
        }

        public String getRoute_merchant_no() {
            return route_merchant_no;
        }

        public void setRoute_merchant_no(String route_merchant_no) {
            this.route_merchant_no = route_merchant_no;
        }

        public String getSettle_type() {
            return settle_type;
        }

        public void setSettle_type(String settle_type) {
            this.settle_type = settle_type;
        }

        public String getMerchant_no() {
            return merchant_no;
        }

        public void setMerchant_no(String merchant_no) {
            this.merchant_no = merchant_no;
        }

        public Object getDiscount_money() {
            return discount_money;
        }

        /**
         * Stores the reference as given, so a later change to a mutable object passed here shows
         * through getDiscount_money.
         */
        public void setDiscount_money(Object discount_money) {
            this.discount_money = discount_money;
        }

        /**
         * Returns 0.0 when never set, which cannot be told apart from a real zero amount.
         */
        public double getTrade_money() {
            return trade_money;
        }

        public void setTrade_money(double trade_money) {
            this.trade_money = trade_money;
        }

        public double getReal_trade_money() {
            return real_trade_money;
        }

        public void setReal_trade_money(double real_trade_money) {
            this.real_trade_money = real_trade_money;
        }

        public String getRoute_no() {
            return route_no;
        }

        public void setRoute_no(String route_no) {
            this.route_no = route_no;
        }

        public Object getStore_id() {
            return store_id;
        }

        public void setStore_id(Object store_id) {
            this.store_id = store_id;
        }

        public Object getPay_time() {
            return pay_time;
        }

        public void setPay_time(Object pay_time) {
            this.pay_time = pay_time;
        }

        public String getDevice_no() {
            return device_no;
        }

        public void setDevice_no(String device_no) {
            this.device_no = device_no;
        }

        /**
         * Set and read as text only; no value is checked against any list of scan kinds.
         */
        public String getScan_type() {
            return scan_type;
        }

        public void setScan_type(String scan_type) {
            this.scan_type = scan_type;
        }

        public Object getRoute_poundage() {
            return route_poundage;
        }

        public void setRoute_poundage(Object route_poundage) {
            this.route_poundage = route_poundage;
        }

        public Object getRefund_money() {
            return refund_money;
        }

        public void setRefund_money(Object refund_money) {
            this.refund_money = refund_money;
        }

        public Object getQrcode_id() {
            return qrcode_id;
        }

        public void setQrcode_id(Object qrcode_id) {
            this.qrcode_id = qrcode_id;
        }

        public Object getPlatform_poundage() {
            return platform_poundage;
        }

        public void setPlatform_poundage(Object platform_poundage) {
            this.platform_poundage = platform_poundage;
        }
    }
}
