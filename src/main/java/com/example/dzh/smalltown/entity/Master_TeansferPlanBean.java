/*
 * Wraps a status code and a list of transfers, each with an id, a stage number, a status code, a
 * deadline and an amount.
 */
package com.example.dzh.smalltown.entity;

import java.util.List;

/** Reply of Urls.GET_TRANSFERLIST: the landlord's rent transfers of an order. */
public class Master_TeansferPlanBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int transferId;
        /**
         * stage and status are plain ints; this class gives them no meaning or range.
         */
        private int stage;
        private int status;
        private String deadlineTime;
        /**
         * The amount is text, so summing transfers needs parsing first; new BigDecimal("1200.50")
         * keeps the cents exact where a float may not.
         */
        private String transferAmount;

        public int getTransferId() {
            return transferId;
        }

        public int getStage() {
            return stage;
        }

        public int getStatus() {
            return status;
        }

        public String getDeadlineTime() {
            return deadlineTime;
        }

        public String getTransferAmount() {
            return transferAmount;
        }
    }
}
