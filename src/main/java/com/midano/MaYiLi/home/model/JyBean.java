package com.midano.MaYiLi.home.model;

/**
 * An order request for MainFgPresenter. mode 1 places the order (for quick pay with the card's
 * phone and card number), mode 2 confirms it with the SMS code and the order number.
 */
public class JyBean {
    private String money;
    private String merchantNo;
    private int type;
    private String payType;
    private String goodsName;
    private String remarks;
    private int mode;
    private String phone;
    private String cardNo;
    private String routingType;

    public JyBean(String money, String merchantNo, int type, String payType, String goodsName, String remarks,
                  int mode, String phone, String cardNo, String routingType) {
        this.money = money;
        this.merchantNo = merchantNo;
        this.type = type;
        this.payType = payType;
        this.goodsName = goodsName;
        this.remarks = remarks;
        this.mode = mode;
        this.phone = phone;
        this.cardNo = cardNo;
        this.routingType = routingType;
    }

    public String getMoney() { return money; }
    public String getMerchantNo() { return merchantNo; }
    public int getType() { return type; }
    public String getPayType() { return payType; }
    public String getGoodsName() { return goodsName; }
    public String getRemarks() { return remarks; }
    public int getMode() { return mode; }
    /** The card's phone (mode 1) or the SMS code (mode 2). */
    public String getPhone() { return phone; }
    /** The card number (mode 1) or the order number (mode 2). */
    public String getCardNo() { return cardNo; }
    public String getRoutingType() { return routingType; }
}
