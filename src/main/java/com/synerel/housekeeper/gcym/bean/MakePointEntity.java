/*
 * Holds the points task list with a result code and a gold value; each task carries cate, link,
 * name and point, all as text. MakePointAdapter shows the name and point, turning point "5" into
 * "+5" followed by its suffix.
 */
package com.synerel.housekeeper.gcym.bean;

import java.util.List;

public class MakePointEntity {
    private int result;
    private String gold;
    private List<ListBean> list;

    public int getResult() {
        return result;
    }

    public String getGold() {
        return gold;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String cate;
        private String link;
        private String name;
        private String point;

        public String getCate() {
            return cate;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public String getPoint() {
            return point;
        }
    }
}
