/*
 * Holds a response made of a message, a state, an int code and a list of DataBean member records,
 * all exposed through plain getters and setters with no validation. Both the outer bean and
 * DataBean implement Serializable, so a whole bean, list included, can be written with Java
 * serialization. This works only if the List given to setData is itself a serializable
 * implementation such as ArrayList.
 */
package com.midano.MaYiLi.home.model;

import java.io.Serializable;
import java.util.List;

public class MemberDetailsBean implements Serializable{

    private String message;
    private String state;
    /**
     * Primitive int, so it reads 0 until setCode is called.
     */
    private int code;
    /**
     * Null until setData is called; getData then returns the very list passed in, so later changes
     * made by the caller show through.
     */
    private List<DataBean> data;

    /**
     * Returns null until setMessage is called; getState behaves the same way.
     */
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

    /**
     * Stores any int, negative included, with no range check.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Must stay Serializable: serializing the outer bean writes each list element, and a
     * non-serializable element makes that fail with NotSerializableException.
     */
    public static class DataBean implements Serializable{

        /**
         * Sixteen of the twenty-one fields here are typed Object, so readers get no type checking
         * and must cast or call toString themselves; a null is returned as is.
         */
        private Object accountBank;
        private Object idCardNo;
        /**
         * The only int field, defaulting to 0 when never set; the bean gives no meaning to its
         * values.
         */
        private int auditState;
        /**
         * Kept as a raw String; no date parsing or format check happens here.
         */
        private String createTime;
        private String phone;
        private Object accountBankCode;
        private Object settleAccount;
        private Object accountBranchBankCode;
        private String fictitiousPerson;
        private Object city;
        private Object reserveNumber;
        private Object accountName;
        private Object manageType;
        private Object address;
        private Object licenseNumber;
        private Object accountBranchBank;
        private Object province;
        private Object accountType;
        private String merchantName;
        /**
         * Typed Object, so comparing two ids needs equals rather than ==, and the result depends
         * on the runtime type stored.
         */
        private Object merchantId;
        private Object licenseType;

        public Object getAccountBank() {
            return accountBank;
        }

        /**
         * Stores the reference as given, with no copy or conversion; every setter in this class
         * works the same way.
         */
        public void setAccountBank(Object accountBank) {
            this.accountBank = accountBank;
        }

        public Object getIdCardNo() {
            return idCardNo;
        }

        public void setIdCardNo(Object idCardNo) {
            this.idCardNo = idCardNo;
        }

        public int getAuditState() {
            return auditState;
        }

        public void setAuditState(int auditState) {
            this.auditState = auditState;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public Object getAccountBankCode() {
            return accountBankCode;
        }

        public void setAccountBankCode(Object accountBankCode) {
            this.accountBankCode = accountBankCode;
        }

        public Object getSettleAccount() {
            return settleAccount;
        }

        public void setSettleAccount(Object settleAccount) {
            this.settleAccount = settleAccount;
        }

        public Object getAccountBranchBankCode() {
            return accountBranchBankCode;
        }

        public void setAccountBranchBankCode(Object accountBranchBankCode) {
            this.accountBranchBankCode = accountBranchBankCode;
        }

        public String getFictitiousPerson() {
            return fictitiousPerson;
        }

        public void setFictitiousPerson(String fictitiousPerson) {
            this.fictitiousPerson = fictitiousPerson;
        }

        public Object getCity() {
            return city;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public Object getReserveNumber() {
            return reserveNumber;
        }

        public void setReserveNumber(Object reserveNumber) {
            this.reserveNumber = reserveNumber;
        }

        public Object getAccountName() {
            return accountName;
        }

        public void setAccountName(Object accountName) {
            this.accountName = accountName;
        }

        public Object getManageType() {
            return manageType;
        }

        public void setManageType(Object manageType) {
            this.manageType = manageType;
        }

        public Object getAddress() {
            return address;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        public Object getLicenseNumber() {
            return licenseNumber;
        }

        public void setLicenseNumber(Object licenseNumber) {
            this.licenseNumber = licenseNumber;
        }

        public Object getAccountBranchBank() {
            return accountBranchBank;
        }

        public void setAccountBranchBank(Object accountBranchBank) {
            this.accountBranchBank = accountBranchBank;
        }

        public Object getProvince() {
            return province;
        }

        public void setProvince(Object province) {
            this.province = province;
        }

        public Object getAccountType() {
            return accountType;
        }

        public void setAccountType(Object accountType) {
            this.accountType = accountType;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public Object getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(Object merchantId) {
            this.merchantId = merchantId;
        }

        public Object getLicenseType() {
            return licenseType;
        }

        public void setLicenseType(Object licenseType) {
            this.licenseType = licenseType;
        }
    }
}
