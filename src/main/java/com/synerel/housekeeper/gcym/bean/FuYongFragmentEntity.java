/*
 * Holds one page of goods: a result code, a message, and entries that each have an id, name,
 * picture address and price. The price is kept as text, so any arithmetic on it needs parsing
 * first.
 */
package com.synerel.housekeeper.gcym.bean;

import java.util.List;

/** One page of a goods category (getrecgoods). */
public class FuYongFragmentEntity {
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

    public static class ListBean {
        private String goodsid;
        private String name;
        private String pic;
        private String price;

        public String getGoodsid() {
            return goodsid;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getPrice() {
            return price;
        }
    }
}
