/*
 * A Gson model of a store that is also Serializable, so every field travels with it whenever it is
 * put in an Intent, img included. Only id, name, address and img have setters. The other server
 * fields keep their parsed values.
 */
package com.midano.MaYiLi.entity;

import java.io.Serializable;

/** A store (门店) from /wkb/store/getStores; handed between screens as the "door" extra. */
public class Door implements Serializable {
    private String id;
    private String name;
    private String phone;
    private String password;
    private String storeManager;
    private String address;
    private String depict;
    private String province;
    private String city;
    /**
     * Longitude and latitude stay text and must be parsed to numbers before they can place a map
     * point.
     */
    private String longitude;
    private String latitude;
    /**
     * A count kept as text, as the reply gives it.
     */
    private String cashierCount;
    /** Icon shown in the analysis store picker; set on the client only. */
    private int img;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhone() { return phone; }
    public String getPassword() { return password; }
    public String getStoreManager() { return storeManager; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getDepict() { return depict; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getLongitude() { return longitude; }
    public String getLatitude() { return latitude; }
    public String getCashierCount() { return cashierCount; }
    public int getImg() { return img; }
    /**
     * img is 0 until set, and 0 is never a valid resource id.
     */
    public void setImg(int img) { this.img = img; }
}
