/*
 * Holds a transaction summary: a total amount, a days label, a count and a list of DataBean
 * records. Each record is one transaction with its amounts, fees, order numbers, channel details
 * and display names. Both classes are plain fields with getters and setters and no logic. Both
 * implement Serializable, so they can travel in an Intent or Bundle. Nothing here checks that
 * number matches the list size or that dayMoney equals any sum over the records.
 */
package com.midano.MaYiLi.trans;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization identifies fields by name, so renaming or retyping one changes the stream
 * form this class reads and writes.
 */
public class TxBean implements Serializable {

    /**
     * A double total; no code here ties it to the records in data.
     */
    private double dayMoney;
    /**
     * Kept as text; this class never parses it.
     */
    private String days;
    /**
     * A plain int count, set independently of the size of data.
     */
    private int number;
    /**
     * Null until setData is called.
     */
    private List<DataBean> data;

    public double getDayMoney() {
        return dayMoney;
    }

    public void setDayMoney(double dayMoney) {
        this.dayMoney = dayMoney;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the reference it is given, so later changes by the caller also appear here.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One transaction record. It is static so it can be built and serialized without an enclosing
     * TxBean.
     */
    public static class DataBean implements Serializable {
        /**
         * Underscored field names are kept exactly, since serialization matches fields by their
         * names.
         */
        private String bank_type;
        private String callback_url;
        private String card_num;
        private String client_type;
        /**
         * date is a creation date held as text, separate from the long time fields below.
         */
        private String date;//创建日期
        private String device_no;//设备编号
        private String device_order_no;//设备订单号
        /**
         * The amount and fee fields are doubles, and this class fixes no currency unit or scale
         * for them.
         */
        private double discount_money;//优惠金额
        private String goods_name;//商品名称
        /**
         * A primitive int, so a record whose id was never set reads 0 rather than null.
         */
        private int id;
        private String merchant_name;//商户名称
        private String merchant_no;//商户号
        private double merchant_poundage;//商户手续费
        private String order_no;//订单号
        private String out_trade_no;//第三方订单号
        /**
         * A long whose unit is not fixed here; it is stored and returned unchanged.
         */
        private long pay_time;//支付时间
        private String pay_way;//支付方式
        private double platform_poundage;//平台手续费
        private double real_trade_money;//实付金额
        private double refund_money;//退款金额
        private String remarks;//备注
        private String route_merchant_no;//销往企业
        private String route_no;//渠道编码
        private String route_order_no;//渠道订单号
        private String route_serial_no;//渠道流水号
        private String scan_type;//扫码方式
        private String serial_no;//流水号
        /**
         * A double rate that this class never applies to any amount.
         */
        private double settle_rate;//结算费率
        private String settle_type;//结算方式
        private double trade_money;//交易金额
        private String trade_state;//交易状态
        /**
         * Like pay_time, a long with no unit fixed by this class.
         */
        private long trade_time;//交易时间
        /**
         * payWay and tradeState are separate fields from pay_way and trade_state. Each pair has
         * its own accessors, and setting one never changes the other.
         */
        private String payWay; //支付方式
        private String tradeState;//交易状态
        /**
         * Display names carried alongside the code and number fields.
         */
        private String cashierName; //收银员
        private String storeName;//门店名称

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getCashierName() {
            return cashierName;
        }

        public void setCashierName(String cashierName) {
            this.cashierName = cashierName;
        }

        public String getPayWay() {
            return payWay;
        }

        /**
         * Sets only payWay; pay_way keeps its own value.
         */
        public void setPayWay(String payWay) {
            this.payWay = payWay;
        }

        public String getTradeState() {
            return tradeState;
        }

        /**
         * Sets only tradeState; trade_state keeps its own value.
         */
        public void setTradeState(String tradeState) {
            this.tradeState = tradeState;
        }

        public String getBank_type() {
            return bank_type;
        }

        public void setBank_type(String bank_type) {
            this.bank_type = bank_type;
        }

        public String getCallback_url() {
            return callback_url;
        }

        public void setCallback_url(String callback_url) {
            this.callback_url = callback_url;
        }

        public String getCard_num() {
            return card_num;
        }

        public void setCard_num(String card_num) {
            this.card_num = card_num;
        }

        public String getClient_type() {
            return client_type;
        }

        public void setClient_type(String client_type) {
            this.client_type = client_type;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDevice_no() {
            return device_no;
        }

        public void setDevice_no(String device_no) {
            this.device_no = device_no;
        }

        public String getDevice_order_no() {
            return device_order_no;
        }

        public void setDevice_order_no(String device_order_no) {
            this.device_order_no = device_order_no;
        }

        public double getDiscount_money() {
            return discount_money;
        }

        public void setDiscount_money(double discount_money) {
            this.discount_money = discount_money;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMerchant_name() {
            return merchant_name;
        }

        public void setMerchant_name(String merchant_name) {
            this.merchant_name = merchant_name;
        }

        public String getMerchant_no() {
            return merchant_no;
        }

        public void setMerchant_no(String merchant_no) {
            this.merchant_no = merchant_no;
        }

        public double getMerchant_poundage() {
            return merchant_poundage;
        }

        public void setMerchant_poundage(double merchant_poundage) {
            this.merchant_poundage = merchant_poundage;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public long getPay_time() {
            return pay_time;
        }

        public void setPay_time(long pay_time) {
            this.pay_time = pay_time;
        }

        public String getPay_way() {
            return pay_way;
        }

        public void setPay_way(String pay_way) {
            this.pay_way = pay_way;
        }

        public double getPlatform_poundage() {
            return platform_poundage;
        }

        public void setPlatform_poundage(double platform_poundage) {
            this.platform_poundage = platform_poundage;
        }

        public double getReal_trade_money() {
            return real_trade_money;
        }

        public void setReal_trade_money(double real_trade_money) {
            this.real_trade_money = real_trade_money;
        }

        public double getRefund_money() {
            return refund_money;
        }

        public void setRefund_money(double refund_money) {
            this.refund_money = refund_money;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getRoute_merchant_no() {
            return route_merchant_no;
        }

        public void setRoute_merchant_no(String route_merchant_no) {
            this.route_merchant_no = route_merchant_no;
        }

        public String getRoute_no() {
            return route_no;
        }

        public void setRoute_no(String route_no) {
            this.route_no = route_no;
        }

        public String getRoute_order_no() {
            return route_order_no;
        }

        public void setRoute_order_no(String route_order_no) {
            this.route_order_no = route_order_no;
        }

        public String getRoute_serial_no() {
            return route_serial_no;
        }

        public void setRoute_serial_no(String route_serial_no) {
            this.route_serial_no = route_serial_no;
        }

        public String getScan_type() {
            return scan_type;
        }

        public void setScan_type(String scan_type) {
            this.scan_type = scan_type;
        }

        public String getSerial_no() {
            return serial_no;
        }

        public void setSerial_no(String serial_no) {
            this.serial_no = serial_no;
        }

        public double getSettle_rate() {
            return settle_rate;
        }

        public void setSettle_rate(double settle_rate) {
            this.settle_rate = settle_rate;
        }

        public String getSettle_type() {
            return settle_type;
        }

        public void setSettle_type(String settle_type) {
            this.settle_type = settle_type;
        }

        public double getTrade_money() {
            return trade_money;
        }

        /**
         * Stores the amount as given; real_trade_money and refund_money are not recomputed from
         * it.
         */
        public void setTrade_money(double trade_money) {
            this.trade_money = trade_money;
        }

        public String getTrade_state() {
            return trade_state;
        }

        /**
         * Sets only trade_state; tradeState is unaffected.
         */
        public void setTrade_state(String trade_state) {
            this.trade_state = trade_state;
        }

        public long getTrade_time() {
            return trade_time;
        }

        /**
         * Stores the value as given; no conversion to or from the date string happens here.
         */
        public void setTrade_time(long trade_time) {
            this.trade_time = trade_time;
        }
    }
}
