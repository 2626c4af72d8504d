/*
 * Carries a status code and at most one card record with an id, a bank name and a number.
 */
package com.example.dzh.smalltown.entity;

/** Reply of Urls.QUERY_CARDINFO: the landlord's bank card, null when none is bound. */
public class Query_BankCardListBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String bankName;
        /**
         * The number is text, so leading zeros survive and long card numbers cannot overflow an
         * int.
         */
        private String bankNo;

        public int getId() {
            return id;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankNo() {
            return bankNo;
        }
    }
}
