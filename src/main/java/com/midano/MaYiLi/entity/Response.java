package com.midano.MaYiLi.entity;

/**
 * A server reply: code 0 is success, -1 marks a missing or unreadable reply, anything else is
 * the server's error code with its message. result holds whatever the caller parsed.
 */
public class Response<T> {
    public int code;
    public String message;
    public T result;

    @Override
    public String toString() {
        return "Response{code=" + code + ", message=" + message + ", result=" + result + "}";
    }
}
