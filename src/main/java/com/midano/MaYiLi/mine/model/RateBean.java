package com.midano.MaYiLi.mine.model;

/** The merchant's rates; only named as a callback parameter, no member is read. */
public class RateBean {
}
