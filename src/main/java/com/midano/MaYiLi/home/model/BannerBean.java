package com.midano.MaYiLi.home.model;

/** A home banner list; only named as a callback parameter, no member is read. */
public class BannerBean {
}
