package com.example.dzh.smalltown.entity;

import java.util.List;

/** Reply of the collection and entrust endpoints: code and message; the collection list in data. */
public class GetCollectionListBean {

    /**
     * code and msg are both Strings; check code with equals before trusting data.
     */
    private String code;
    private String msg;
    /**
     * This is null while unset, which differs from an empty list.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** A collected house. */
    public static class DataBean {

        /**
         * The id is an int and reads 0 when unset.
         */
        private int id;
        private String title;
        /**
         * The rent is a String; parse it before any arithmetic.
         */
        private String rentPrice;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getRentPrice() {
            return rentPrice;
        }
    }
}
