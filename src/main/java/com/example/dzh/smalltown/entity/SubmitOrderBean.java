package com.example.dzh.smalltown.entity;

/** Reply of Urls.SUBMIT_ORDER: the first trade info of the new order. */
public class SubmitOrderBean {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Stays 0 if the reply omits tradeInfoId; getData() is null if the reply has no data
         * object.
         */
        private int tradeInfoId;

        public int getTradeInfoId() {
            return tradeInfoId;
        }
    }
}
