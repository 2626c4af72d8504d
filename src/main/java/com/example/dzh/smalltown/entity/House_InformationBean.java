/*
 * Carries a status code and one house record with its id, lease cycle, picture, address, rent,
 * payment method, first payment type and start time.
 */
package com.example.dzh.smalltown.entity;

/** Reply of Urls.GET_HOUSE_INFORMATION: the house terms for an order. */
public class House_InformationBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The id is the only numeric field; every other field, prices included, is text.
         */
        private int id;
        private String leaseCycle;
        private String housePicture;
        private String address;
        private String rentPrice;
        private String paymentMethod;
        /**
         * Kept as text, so checks against it must use equals and not ==.
         */
        private String firstPayType;
        private String startTime;

        public int getId() {
            return id;
        }

        public String getLeaseCycle() {
            return leaseCycle;
        }

        public String getHousePicture() {
            return housePicture;
        }

        public String getAddress() {
            return address;
        }

        public String getRentPrice() {
            return rentPrice;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public String getFirstPayType() {
            return firstPayType;
        }

        public String getStartTime() {
            return startTime;
        }
    }
}
