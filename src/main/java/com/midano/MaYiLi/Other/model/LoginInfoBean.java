/*
 * Serializable holder for the login reply, with the account fields inside the nested DataBean.
 * Both classes are plain fields with getters and setters and no checks, so values are exactly what
 * was set or parsed. Being Serializable, the whole object can be put into an Intent or Bundle.
 */
package com.midano.MaYiLi.Other.model;

import java.io.Serializable;

/** The account that logged in (the login call's "data"); kept by PersonType and handed on as the "loginInfo" extra. */
public class LoginInfoBean implements Serializable {
    /**
     * The account itself; null until set.
     */
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /** userType "1" merchant, "2" store, "3" cashier; auditState 2 = real-name approved. */
    public static class DataBean implements Serializable {
        /**
         * The int fields read as 0 when never set, so merchantId, auditState and level cannot tell
         * an absent value from a real 0.
         */
        private int merchantId;
        private String name;
        private String phone;
        private String storeId;
        private String cashier;
        private String userType;
        /**
         * An int, so it is compared numerically, for example auditState == 2 for approved.
         */
        private int auditState;
        private int level;
        private String recommendphone;
        private String recommendName;
        private String alias;
        private String idCardNo;
        private String settleAccount;
        /**
         * secretKey and accessToken travel with every other field whenever this object is
         * serialized, such as into an Intent extra.
         */
        private String secretKey;
        private String accessToken;

        /**
         * Accessors return and store values as given, with no copying or validation.
         */
        public int getMerchantId() { return merchantId; }
        public void setMerchantId(int merchantId) { this.merchantId = merchantId; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public String getStoreId() { return storeId; }
        public void setStoreId(String storeId) { this.storeId = storeId; }
        public String getCashier() { return cashier; }
        public void setCashier(String cashier) { this.cashier = cashier; }
        public String getUserType() { return userType; }
        public void setUserType(String userType) { this.userType = userType; }
        public int getAuditState() { return auditState; }
        public void setAuditState(int auditState) { this.auditState = auditState; }
        public int getLevel() { return level; }
        public void setLevel(int level) { this.level = level; }
        public String getRecommendphone() { return recommendphone; }
        public void setRecommendphone(String recommendphone) { this.recommendphone = recommendphone; }
        public String getRecommendName() { return recommendName; }
        public void setRecommendName(String recommendName) { this.recommendName = recommendName; }
        public String getAlias() { return alias; }
        public void setAlias(String alias) { this.alias = alias; }
        public String getIdCardNo() { return idCardNo; }
        public void setIdCardNo(String idCardNo) { this.idCardNo = idCardNo; }
        public String getSettleAccount() { return settleAccount; }
        public void setSettleAccount(String settleAccount) { this.settleAccount = settleAccount; }
        public String getSecretKey() { return secretKey; }
        public void setSecretKey(String secretKey) { this.secretKey = secretKey; }
        public String getAccessToken() { return accessToken; }
        public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    }
}
