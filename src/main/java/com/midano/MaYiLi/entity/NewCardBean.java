/*
 * Gson model of the card-list reply: the call's code and message, and a list of cards with holder
 * name, phone and card_no. All members are read-only. A reply without a data key leaves the list
 * null rather than empty.
 */
package com.midano.MaYiLi.entity;

import java.util.List;

/** The merchant's bank cards for quick pay (/v1/merchant/cards). */
public class NewCardBean {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String name;
        private String phone;
        private String card_no;

        public String getName() { return name; }
        public String getPhone() { return phone; }
        public String getCard_no() { return card_no; }
    }
}
