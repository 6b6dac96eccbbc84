package com.midano.MaYiLi.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Timestamps and digests for signed requests.
 */
public class EncryptionHelper {
    /** The current time in milliseconds. */
    public static long getDate() {
        return System.currentTimeMillis();
    }

    /** MD5 of the UTF-8 text, lower-case hex. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
