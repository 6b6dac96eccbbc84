/*
 * Gathers fixed server endpoints and web page addresses as public static final strings that other
 * code reads directly. Nothing here builds or checks a URL, so callers must fill the template and
 * append any trailing values themselves.
 */
package com.midano.MaYiLi.config;

/**
 * DES:      url地址
 */
public class UrlConfig {
    /**
     * Template with four %s slots filled in order as name, money, payurl and type, e.g.
     * String.format(Z_OR_W, a, b, c, d); values go in exactly as given, so any that need URL
     * encoding must be encoded first.
     */
    public static final String Z_OR_W="http://wx.payapp.example/onlinepay/wxZfbPay.jsp?name=%s&money=%s&payurl=%s&type=%s";
    public static final String URI2 = "https://api.payapp.example";
    public static final String URI = "https://api.pay.payapp.example";
    public static final String TYJK = "http://app.payapp.example/onlinepay/Trade_$PAY_APP.action";
    public static final String TYyljy = "http://tunnel.devhost.example/onlinepay7/Trade_$PAY_T0_29_KJ.action";
/**
 * Same host as URI above, with an API path added; URI2 points at a different host.
 */
public final static String  newTYJK="https://api.pay.payapp.example/api/v1/pay/passivePay";


    public static final String yijian = "http://wx.payapp.example/mayili/feedback/feedback.html";

    public static final String help = "http://wx.payapp.example/mayili/help.html";
    public static final String helpXY= "http://wx.payapp.example/mayili/myl-protocol.html";
    public static final String ylms = "http://info.payapp.example/fuyidai/ylms.html";
    public static final String about = "http://info.payapp.example/fuyidai/aboutUs.html";
    /**
     * The g parameter is a percent-encoded path and query that ends in an empty s=, so text
     * appended to this constant becomes the value of s; the other cards.partner.example card links
     * share this shape and differ only in the cid number.
     */
    public static final String  XINGYE_XYK="http://cards.partner.example/agree.html?g=%2Fcredit%2Fapply.html%3Fcid%3D1%26s%3D";
    public static final String  MINGSHENG_XYK="https://creditcard.cmbc.com.cn/online/mobile/index.aspx?tradeFrom=TRADE_FROM_PLACEHOLDER&EnStr=ENSTR_PLACEHOLDER&jg=JG_PLACEHOLDER&jgEnStr=JG_ENSTR_PLACEHOLDER";
    public static final String JIAOTONG_XYK="http://cards.partner.example/agree.html?g=%2Fcredit%2Fapply.html%3Fcid%3D2%26s%3D";
    public static final String PINGAN_XYK="http://cards.partner.example/agree.html?g=%2Fcredit%2Fapply.html%3Fcid%3D7%26s%3D";
    public static final String ZHAOSHANG_XYK="http://cards.partner.example/agree.html?g=%2Fcredit%2Fapply.html%3Fcid%3D5%26s%3D";
    public static final String GUANGDA_XYK="http://cards.partner.example/agree.html?g=%2Fcredit%2Fapply.html%3Fcid%3D8%26s%3D";
    public static final String PUFA_XYK = "https://ecentre.spdbccc.com.cn/creditcard/indexActivity.htm?data=DATA_PLACEHOLDER";
    public static final String SHANGHAI_XYK = "http://cards.partner.example/agree.html?g=%2Fcredit%2Fapply.html%3Fcid%3D19%26s%3D";
    public static final String GUANGZHOU_XYK="http://cards.partner.example/agree.html?g=%2Fcredit%2Fapply.html%3Fcid%3D4%26s%3D";

    /**
     * Ends with a slash so a relative path can be concatenated straight onto it.
     */
    public static final String PHOTO_URI = "http://webservice.payapp.example/";
    /**
     * Loan links keep the same encoded shape as the card links but carry an l number instead of
     * cid, and PINGAN_DK uses a different path.
     */
    public static final String PUFA_DK="http://cards.partner.example/agree.html?g=%2Floan%2Fapply.html%3Fl%3D11%26s%3D";
    public static final String FEIDAI_DK="http://cards.partner.example/agree.html?g=%2Floan%2Fapply.html%3Fl%3D5%26s%3D";
    public static final String PINGAN_DK="http://cards.partner.example/agree.html?g=%2Fpgan%2Fidai.html%3Fl%3D8%26s%3D";
    public static final String ZHIFU="zhifu";
    public static final int nu2=456;
}
