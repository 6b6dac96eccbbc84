package com.midano.MaYiLi.home.model;

/** A member's upgrade information; only named as a callback parameter, no member is read. */
public class MemberInfoBean {
}
