package com.midano.MaYiLi.home.model;

/** The merchant's profit figures; only named as a callback parameter, no member is read. */
public class ProfitBean {
}
