/*
 * Holds the goods grid entries and the banner pictures from one response, as two independent
 * lists, plus a result code. Each goods entry keeps its id, name, price, sale and picture as
 * strings, so numeric use needs parsing, and a list stays null until it is assigned.
 */
package com.synerel.housekeeper.gcym.bean;

import java.util.List;

/**
 * A page of the mall goods grid (store) with its banners.
 */
public class GoodThingEntity {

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
        private String goodsid;
        private String name;
        private String price;
        private String sale;
        private String pic;

        public String getGoodsid() {
            return goodsid;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getSale() {
            return sale;
        }

        public String getPic() {
            return pic;
        }
    }

    public static class BannerBean {
        private String pic;

        public String getPic() {
            return pic;
        }
    }
}
