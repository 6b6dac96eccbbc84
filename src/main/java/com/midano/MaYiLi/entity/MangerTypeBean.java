/*
 * Gson model with getters only, holding one category's id, code and display name. Absent keys stay
 * null.
 */
package com.midano.MaYiLi.entity;

/** A business category (经营类目, /v1/commons/bcategories). */
public class MangerTypeBean {
    private String id;
    private String code;
    private String name;

    public String getId() { return id; }
    public String getCode() { return code; }
    public String getName() { return name; }
}
