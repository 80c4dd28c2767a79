/*
 * Holds a list of shops and a list of banner pictures under a result code. Each shop entry keeps
 * link, shopid, name, cityname, distance, local, d_msg, point, originPrice, salePrice and faceImg,
 * all as text, so comparing distances or prices needs parsing first. The two lists are separate,
 * and each stays null until it is assigned.
 */
package com.synerel.housekeeper.gcym.bean;

import java.util.List;

public class UnionEntity {
    private int result;
    private List<DataBean> data;
    private List<BannerBean> banner;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public static class DataBean {
        private String link;
        private String shopid;
        private String name;
        private String cityname;
        private String distance;
        private String local;
        private String d_msg;
        private String point;
        /**
         * Comparing the two prices means parsing both; for example, "30" and "25" differ by 5.
         */
        private String originPrice;
        private String salePrice;
        private String faceImg;

        public String getLink() {
            return link;
        }

        public String getShopid() {
            return shopid;
        }

        public String getName() {
            return name;
        }

        public String getCityname() {
            return cityname;
        }

        public String getDistance() {
            return distance;
        }

        public String getLocal() {
            return local;
        }

        public String getD_msg() {
            return d_msg;
        }

        public String getPoint() {
            return point;
        }

        public String getOriginPrice() {
            return originPrice;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getFaceImg() {
            return faceImg;
        }
    }

    public static class BannerBean {
        private String pic;

        public String getPic() {
            return pic;
        }
    }
}
