/*
 * Read-only response shape for one shop: an int result, a message, a ShopBean with the shop's text
 * fields, and a PhotolistBean that wraps the picture list one level deeper. Every leaf value,
 * including times, discounts and the phone number, is a string left for the caller to parse.
 */
package com.synerel.housekeeper.gcym.shop.bean;

import java.util.List;

public class AllianceShopDetailEntity {
    private int result;
    private String msg;
    private ShopBean shop;
    /**
     * Not a list itself: pictures are reached as getPhotolist().getList(), and either step can be
     * null.
     */
    private PhotolistBean photolist;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ShopBean getShop() {
        return shop;
    }

    public PhotolistBean getPhotolist() {
        return photolist;
    }

    public static class ShopBean {
        private String logo;
        private String shopname;
        private String catename;
        private String area;
        private String info;
        /**
         * stime and etime are kept as raw strings; nothing here parses or orders them.
         */
        private String stime;
        private String etime;
        private String address;
        private String discount;
        /**
         * discount and discount_status are two separate strings; nothing here ties one to the
         * other.
         */
        private String discount_status;
        /**
         * map is kept as the raw string; nothing here parses it.
         */
        private String map;
        private String tel;

        public String getLogo() {
            return logo;
        }

        public String getShopname() {
            return shopname;
        }

        public String getCatename() {
            return catename;
        }

        public String getArea() {
            return area;
        }

        public String getInfo() {
            return info;
        }

        public String getStime() {
            return stime;
        }

        public String getEtime() {
            return etime;
        }

        public String getAddress() {
            return address;
        }

        public String getDiscount() {
            return discount;
        }

        public String getDiscount_status() {
            return discount_status;
        }

        public String getMap() {
            return map;
        }

        public String getTel() {
            return tel;
        }
    }

    public static class PhotolistBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * A nested type of its own, distinct from AllianceEntity.ListBean despite the shared
         * simple name, so imports must name the right one.
         */
        public static class ListBean {
            private String pic;

            public String getPic() {
                return pic;
            }
        }
    }

    public static class CouponlistBean {
        private String coupon_name;
        private String use_point;
        private String bprice;
        private String etime;
        /**
         * type, reduce_money and discount are strings; which of them matters, and any arithmetic
         * on them, is left to the reader.
         */
        private String type;
        private String reduce_money;
        private String typename;
        private String discount;
        private String shortname;

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getUse_point() {
            return use_point;
        }

        public String getBprice() {
            return bprice;
        }

        public String getEtime() {
            return etime;
        }

        public String getType() {
            return type;
        }

        public String getReduce_money() {
            return reduce_money;
        }

        public String getTypename() {
            return typename;
        }

        public String getDiscount() {
            return discount;
        }

        public String getShortname() {
            return shortname;
        }
    }
}
