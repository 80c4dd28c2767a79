/*
 * Read-only response shape: an int result, a message and a list of AdBean items, each holding
 * three strings. With no setters or constructors, its fields can only be filled reflectively.
 */
package com.synerel.housekeeper.gcym.shop.bean;

import java.util.List;

public class AllianceBannerEntity {
    private int result;
    private String msg;
    private List<AdBean> ad;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Stays null, not empty, when nothing filled it.
     */
    public List<AdBean> getAd() {
        return ad;
    }

    public static class AdBean {
        private String url;
        private String shopid;
        private String pic;

        public String getUrl() {
            return url;
        }

        public String getShopid() {
            return shopid;
        }

        public String getPic() {
            return pic;
        }
    }
}
