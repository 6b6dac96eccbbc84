package com.midano.MaYiLi.utils;

/** Emptiness checks, and the old two-letter pay codes. */
public class Is {

    /** True when s is neither null nor "" ("null" counts as text). */
    public static boolean isNoEmpty(String s) {
        return s != null && s.length() > 0;
    }

    /** True when no argument is null. */
    public static boolean isNoEmptyAll(Object... objs) {
        if (objs == null) return false;
        for (Object o : objs) {
            if (o == null) return false;
        }
        return true;
    }

    /**
     * Maps a channel's pay type to the old code the screens compare with (微信 Z0, 支付宝 A0,
     * 快捷 K0, QQ Q0, 京东 J0, 银联 Y0); an old code or an unknown type is returned as it is.
     */
    public static String NewOrOld(String payType) {
        if (payType == null) return "";
        switch (payType) {
            case "weixin": return "Z0";
            case "alipay": return "A0";
            case "kj": return "K0";
            case "qq": return "Q0";
            case "jd": return "J0";
            case "yl": return "Y0";
            default: return payType;
        }
    }
}
