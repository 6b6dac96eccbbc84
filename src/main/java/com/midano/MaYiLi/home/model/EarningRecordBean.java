package com.midano.MaYiLi.home.model;

/** The merchant's earning records; only named as a callback parameter, no member is read. */
public class EarningRecordBean {
}
