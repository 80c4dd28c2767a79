/*
 * Read-only response shape of an int result, a message and a list of shops, each shop carrying its
 * own list of coupon names; every leaf value is a string.
 */
package com.synerel.housekeeper.gcym.shop.bean;

import java.util.List;

public class AllianceEntity {
    private int result;
    private String msg;
    private List<ListBean> list;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One shop row; shopid is kept as a string, so callers compare and pass it as text.
     */
    public static class ListBean {
        private String shopid;
        private String shopname;
        private String area;
        private String catename;
        private String logo;
        private List<CouponlistBean> couponlist;

        public String getShopid() {
            return shopid;
        }

        public String getShopname() {
            return shopname;
        }

        public String getArea() {
            return area;
        }

        public String getCatename() {
            return catename;
        }

        public String getLogo() {
            return logo;
        }

        /**
         * Stays null when nothing filled it, so check before iterating.
         */
        public List<CouponlistBean> getCouponlist() {
            return couponlist;
        }

        public static class CouponlistBean {
            private String coupon_name;

            public String getCoupon_name() {
                return coupon_name;
            }
        }
    }
}
