/*
 * Holds a summary: a result code plus a data block with totalmoney, todaymoney and monthmoney,
 * agent and member counts, and a list of records, each with a name, money and time. Every amount
 * and count is text, so sums or comparisons need parsing first.
 */
package com.synerel.housekeeper.gcym.bean;

import java.util.List;

public class InvestRecordEntity {
    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * data stays null until it is assigned, so callers reach these fields only after checking it.
     */
    public static class DataBean {
        private String totalmoney;
        private String todaymoney;
        private String monthmoney;
        private String agentnum;
        private String membernum;
        private List<ListBean> list;

        public String getTotalmoney() {
            return totalmoney;
        }

        public String getTodaymoney() {
            return todaymoney;
        }

        public String getMonthmoney() {
            return monthmoney;
        }

        public String getAgentnum() {
            return agentnum;
        }

        public String getMembernum() {
            return membernum;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;
            private String money;
            private String time;

            public String getName() {
                return name;
            }

            public String getMoney() {
                return money;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
