package com.midano.MaYiLi.mine.model;

/** A place list; only named as a callback parameter, no member is read. */
public class PlaceBean {
}
