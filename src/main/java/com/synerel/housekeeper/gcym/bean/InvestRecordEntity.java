package com.synerel.housekeeper.gcym.bean;

import java.util.List;

public class InvestRecordEntity {
    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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

        public void setTotalmoney(String totalmoney) {
            this.totalmoney = totalmoney;
        }

        public String getTodaymoney() {
            return todaymoney;
        }

        public void setTodaymoney(String todaymoney) {
            this.todaymoney = todaymoney;
        }

        public String getMonthmoney() {
            return monthmoney;
        }

        public void setMonthmoney(String monthmoney) {
            this.monthmoney = monthmoney;
        }

        public String getAgentnum() {
            return agentnum;
        }

        public void setAgentnum(String agentnum) {
            this.agentnum = agentnum;
        }

        public String getMembernum() {
            return membernum;
        }

        public void setMembernum(String membernum) {
            this.membernum = membernum;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String name;
            private String money;
            private String time;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
