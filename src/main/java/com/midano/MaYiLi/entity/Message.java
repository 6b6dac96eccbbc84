/*
 * Gson model of one message with getters only. readerId and createTime stay text. Testing for
 * unread is a string compare with "0", and createTime must be parsed to a long before it becomes a
 * date.
 */
package com.midano.MaYiLi.entity;

/** A merchant message (/wkb/merchant/getMessage); readerId "0" = unread, createTime in epoch milliseconds. */
public class Message {
    private String id;
    private String title;
    private String content;
    private String readerId;
    private String createTime;
    private String image;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getReaderId() { return readerId; }
    public String getCreateTime() { return createTime; }
    public String getImage() { return image; }
}
