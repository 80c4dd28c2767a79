/*
 * Groups two selectable types. TabBean is a named tab with a check flag. ListBean, as a
 * SectionEntity, is either a header row or a row wrapping one OilBean, an oil number with its own
 * check flag. Both flags have setters, so the selection state is kept on the objects themselves.
 */
package com.synerel.housekeeper.gcym.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class OilTypeEntity {

    public static class TabBean {
        private String name;
        private boolean check;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    /** A section header (its name) or one oil number of the section. */
    public static class ListBean extends SectionEntity<ListBean.OilBean> {

        public ListBean(boolean isHeader, String header) {
            super(isHeader, header);
        }

        /**
         * A content row wraps one OilBean and is marked as not a header.
         */
        public ListBean(OilBean t) {
            super(t);
        }

        public static class OilBean {
            private String oilNum;
            private boolean check;

            public String getOilNum() {
                return oilNum;
            }

            public void setOilNum(String oilNum) {
                this.oilNum = oilNum;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
