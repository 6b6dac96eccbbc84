package com.midano.MaYiLi.home.model;

/** A notice list; only named as a callback parameter, no member is read. */
public class InfoBean {
}
