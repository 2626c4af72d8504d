/*
 * Wraps a status code and a list of payment rows, each with an id, type, stage and status code, an
 * amount, a pay-by time and a success time.
 */
package com.example.dzh.smalltown.entity;

import java.util.List;

/** Reply of Urls.ORDERPAY_PLAN: the trade infos (payment plan rows) of an order. */
public class Orderpay_PlanBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        /**
         * type, stage and status are ints with no mapping here.
         */
        private int type;
        private int stage;
        private int status;
        private String realAmount;
        private String endPayTime;
        /**
         * Kept apart from endPayTime, and either may be null on its own.
         */
        private String paySuccessTime;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getStage() {
            return stage;
        }

        public int getStatus() {
            return status;
        }

        public String getRealAmount() {
            return realAmount;
        }

        public String getEndPayTime() {
            return endPayTime;
        }

        public String getPaySuccessTime() {
            return paySuccessTime;
        }
    }
}
