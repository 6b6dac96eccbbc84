package com.midano.MaYiLi.home.model;

/** A video list; only named as a callback parameter, no member is read. */
public class VideoBean {
}
