/*
 * Holds a city list response: a result code, the located city name, and a list of groups, each a
 * city label with its cities. ListBean extends SectionEntity, so one type serves in a sectioned
 * list as either a header row or a row wrapping one CitylistBean. The fields have getters only and
 * no setters.
 */
package com.synerel.housekeeper.gcym.bean;

import com.chad.library.adapter.base.entity.SectionEntity;
import java.util.List;

public class AddressEntity {
    private int result;
    private LocBean loc;
    private List<ListBean> list;

    public int getResult() {
        return result;
    }

    public LocBean getLoc() {
        return loc;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class LocBean {
        private String cityname;

        public String getCityname() {
            return cityname;
        }
    }

    public static class ListBean extends SectionEntity<ListBean.CitylistBean> {
        private String city;
        private List<CitylistBean> citylist;

        /**
         * In rows built by these constructors, city and citylist stay null; a header row carries
         * only its header text.
         */
        public ListBean(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public ListBean(CitylistBean t) {
            super(t);
        }

        public String getCity() {
            return city;
        }

        public List<CitylistBean> getCitylist() {
            return citylist;
        }

        public static class CitylistBean {
            private String cityname;
            private String cityid;
            private String city;
            private String province;

            public String getCityname() {
                return cityname;
            }

            public String getCityid() {
                return cityid;
            }

            public String getCity() {
                return city;
            }

            public String getProvince() {
                return province;
            }
        }
    }
}
