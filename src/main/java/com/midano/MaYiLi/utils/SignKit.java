package com.midano.MaYiLi.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature: the parameters sorted by name, joined as k=v with "&", the secret key
 * appended, then the MD5 of that text in lower-case hex. Null values are left out.
 */
public class SignKit {
    public static String signByMap(String secretKey, Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() == null) continue;
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        return EncryptionHelper.md5(text.append(secretKey).toString());
    }
}
