/*
 * Gson model of one code with its owner names and payUrl, plus a flag kept on the client. Only
 * check has a setter, so a picker can tick rows while the server fields stay as parsed.
 */
package com.midano.MaYiLi.entity;

/** A payment QR code (收款码/台卡) from /wkb/merchant/getQrcodes; check is the picker's tick. */
public class Qrcodes {
    private String id;
    private String number;
    private String merchantName;
    private String storeName;
    private String cashierName;
    private String payUrl;
    /**
     * Starts false for each parsed row unless the reply itself has a check key.
     */
    private boolean check;

    public String getId() { return id; }
    public String getNumber() { return number; }
    public String getMerchantName() { return merchantName; }
    public String getStoreName() { return storeName; }
    public String getCashierName() { return cashierName; }
    public String getPayUrl() { return payUrl; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
}
