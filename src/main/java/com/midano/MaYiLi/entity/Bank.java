/*
 * Gson model with getters only. Keys missing from a reply leave their fields null.
 */
package com.midano.MaYiLi.entity;

import com.google.gson.annotations.SerializedName;

/** A bank (/wkb/merchant/getBank) or a branch of one (/wkb/merchant/getBranchBank). */
public class Bank {
    private String bankName;
    private String bankCode;
    private String branchBankName;
    /**
     * Gson fills this from either key spelling, branchBankCode or barnchBankCode.
     */
    @SerializedName(value = "branchBankCode", alternate = {"barnchBankCode"})
    private String branchBankCode;

    public String getBankName() { return bankName; }
    public String getBankCode() { return bankCode; }
    public String getBranchBankName() { return branchBankName; }
    /**
     * The getter keeps the barnch spelling while the field uses branch.
     */
    public String getBarnchBankCode() { return branchBankCode; }
}
