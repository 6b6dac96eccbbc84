/*
 * Holds the head-photo upload fields, set once through the constructor and read only through
 * getters.
 */
package com.midano.MaYiLi.mine.model;

/** A head-photo upload request: transType, transKey (md5 of transType + time), merchantId, time. */
public class PhotoBean {
    private String transType;
    private String transKey;
    private String merchantId;
    /**
     * The constructor does not check that transKey matches transType and time; the caller computes
     * it.
     */
    private long time;

    public PhotoBean(String transType, String transKey, String merchantId, long time) {
        this.transType = transType;
        this.transKey = transKey;
        this.merchantId = merchantId;
        this.time = time;
    }

    public String getTransType() { return transType; }
    public String getTransKey() { return transKey; }
    public String getMerchantId() { return merchantId; }
    public long getTime() { return time; }
}
