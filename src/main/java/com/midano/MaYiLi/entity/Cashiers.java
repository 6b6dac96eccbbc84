/*
 * Gson model of one cashier with getters only. Every field is text, state and authority included,
 * and any key missing from the reply stays null.
 */
package com.midano.MaYiLi.entity;

/** A cashier (员工) from /wkb/store/getCashiers. authority is JSON text; state "1" in use, "0" frozen. */
public class Cashiers {
    private String id;
    private String name;
    private String phone;
    private String storeName;
    private String storeId;
    private String password;
    private String state;
    /**
     * Raw JSON text that must be parsed before its values can be used.
     */
    private String authority;
    private String qrcodeNumber;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getPhone() { return phone; }
    public String getStoreName() { return storeName; }
    public String getStoreId() { return storeId; }
    public String getPassword() { return password; }
    public String getState() { return state; }
    public String getAuthority() { return authority; }
    public String getQrcodeNumber() { return qrcodeNumber; }
}
