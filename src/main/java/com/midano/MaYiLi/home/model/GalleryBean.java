package com.midano.MaYiLi.home.model;

/** The older pay-channel list: each entry's merchantPass holds the pay type, remark and single-payment limit. */
public class GalleryBean {

    public static class DataBean {
        private MerchantPassBean merchantPass;

        public MerchantPassBean getMerchantPass() { return merchantPass; }

        public static class MerchantPassBean {
            private String payType;
            private String remark;
            private double singleMaxMoney;

            public String getPayType() { return payType; }
            public String getRemark() { return remark; }
            public double getSingleMaxMoney() { return singleMaxMoney; }
        }
    }
}
