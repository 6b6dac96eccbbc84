/*
 * Gson model of the merchant-info reply in three levels: the outer code and data, a DataBean with
 * the record and its pictures, and the two leaf types. The record has setters for the address,
 * real-name and settlement-account fields, so those can be changed in place. The category,
 * license, name, type and state fields are read-only. auditState and level are ints, so absent
 * keys read as 0. Every other field is text and stays null when absent.
 */
package com.midano.MaYiLi.entity;

import java.util.List;

/**
 * The merchant's own record (real-name data, settlement account, audit state, level) with its
 * uploaded pictures, as the user-info call returns it under "data".
 */
public class payMerchant {
    private int code;
    /**
     * Null when the reply has no data key, so test it before calling getPayMerchant.
     */
    private DataBean data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * The merchant record itself, null if the reply omits it.
         */
        private PayMerchantBean payMerchant;
        /**
         * Pictures arrive as a list, not as named fields, so finding one means scanning for its
         * category.
         */
        private List<PayAttachmentsBean> payAttachments;

        public PayMerchantBean getPayMerchant() { return payMerchant; }
        public void setPayMerchant(PayMerchantBean payMerchant) { this.payMerchant = payMerchant; }
        /**
         * No setter, so the list stays as parsed.
         */
        public List<PayAttachmentsBean> getPayAttachments() { return payAttachments; }

        /** licenseType "1" = company; accountType "12" = corporate account; auditState 2 = approved. */
        public static class PayMerchantBean {
            private String accountBank;
            /**
             * The bank and its branch each come as a name plus a code field, and all four have
             * setters, so a new choice can replace name and code together.
             */
            private String accountBankCode;
            private String accountBranchBank;
            private String accountBranchBankCode;
            private String accountName;
            /**
             * A code kept as text and compared as a string. Without a setter it keeps its parsed
             * value.
             */
            private String accountType;
            private String address;
            /**
             * The business category comes as code, id and name, all read-only here.
             */
            private String businessCategoryCode;
            private String businessCategoryId;
            private String businessCategoryName;
            private String city;
            private String fictitiousPerson;
            /**
             * Has a setter like the other real-name fields, so the record can be edited in place.
             */
            private String idCardNo;
            private String licenseNumber;
            private String licenseType;
            private String manageType;
            private String merchantName;
            private String phone;
            private String province;
            /**
             * reserveNumber and settleAccount have setters, like the other settlement fields.
             */
            private String reserveNumber;
            private String settleAccount;
            /**
             * An int rather than text, so a missing key reads as 0, which differs from the
             * approved value 2.
             */
            private int auditState;
            /**
             * Also an int, 0 when absent.
             */
            private int level;

            public String getAccountBank() { return accountBank; }
            public void setAccountBank(String accountBank) { this.accountBank = accountBank; }
            public String getAccountBankCode() { return accountBankCode; }
            public void setAccountBankCode(String accountBankCode) { this.accountBankCode = accountBankCode; }
            public String getAccountBranchBank() { return accountBranchBank; }
            public void setAccountBranchBank(String accountBranchBank) { this.accountBranchBank = accountBranchBank; }
            public String getAccountBranchBankCode() { return accountBranchBankCode; }
            public void setAccountBranchBankCode(String accountBranchBankCode) { this.accountBranchBankCode = accountBranchBankCode; }
            public String getAccountName() { return accountName; }
            public String getAccountType() { return accountType; }
            public String getAddress() { return address; }
            public void setAddress(String address) { this.address = address; }
            public String getBusinessCategoryCode() { return businessCategoryCode; }
            public String getBusinessCategoryId() { return businessCategoryId; }
            public String getBusinessCategoryName() { return businessCategoryName; }
            public String getCity() { return city; }
            public void setCity(String city) { this.city = city; }
            public String getFictitiousPerson() { return fictitiousPerson; }
            public void setFictitiousPerson(String fictitiousPerson) { this.fictitiousPerson = fictitiousPerson; }
            public String getIdCardNo() { return idCardNo; }
            public void setIdCardNo(String idCardNo) { this.idCardNo = idCardNo; }
            public String getLicenseNumber() { return licenseNumber; }
            public String getLicenseType() { return licenseType; }
            public String getManageType() { return manageType; }
            public String getMerchantName() { return merchantName; }
            public String getPhone() { return phone; }
            public String getProvince() { return province; }
            public void setProvince(String province) { this.province = province; }
            public String getReserveNumber() { return reserveNumber; }
            public void setReserveNumber(String reserveNumber) { this.reserveNumber = reserveNumber; }
            public String getSettleAccount() { return settleAccount; }
            public void setSettleAccount(String settleAccount) { this.settleAccount = settleAccount; }
            public int getAuditState() { return auditState; }
            public int getLevel() { return level; }
        }

        /** An uploaded picture: its category (idCardFront, door, avatar, ...) and URL. */
        public static class PayAttachmentsBean {
            /**
             * Matched as text against category names, and null when the key is missing.
             */
            private String category;
            private String url;

            public String getCategory() { return category; }
            public String getUrl() { return url; }
        }
    }
}
