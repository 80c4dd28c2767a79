/*
 * Holds the review order list one level down: a result code, then a data block whose list holds
 * entries with id, url, orderno, name and time. ShippingAdapter shows orderno, name and time; id
 * and url stay on the entry for callers to read.
 */
package com.synerel.housekeeper.gcym.bean;

import java.util.List;

public class ShippingListEntity {
    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String url;
            private String orderno;
            private String name;
            private String time;

            public String getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public String getOrderno() {
                return orderno;
            }

            public String getName() {
                return name;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
