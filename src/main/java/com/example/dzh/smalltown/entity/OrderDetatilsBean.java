/*
 * Carries a status code and one order: house id, cover, address and rent, status codes, order
 * number, period dates and length, payment method, amounts, a name, a card number, a phone number
 * and contract links.
 */
package com.example.dzh.smalltown.entity;

/** Reply of Urls.GET_ORDER_DETAILS: one order. */
public class OrderDetatilsBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int houseId;
        private String houseCoverUrl;
        private String houseAddress;
        /**
         * houseRent, amount, rentTotalAmount and pledgeAmount are text, and none is derived from
         * the others in this class.
         */
        private String houseRent;
        /**
         * stewardStatus and status are integer codes with no mapping here.
         */
        private int stewardStatus;
        private int status;
        private String orderNum;
        private String startTime;
        private String endTime;
        private String paymentMethod;
        private String amount;
        private String name;
        private String cardNum;
        private String phoneNum;
        /**
         * The only numeric count; the start and end times are text and are not checked against it.
         */
        private int period;
        private String rentTotalAmount;
        private String pledgeAmount;
        /**
         * One string; splitting it into several links, where needed, is up to the reader.
         */
        private String contractUrls;

        public int getHouseId() {
            return houseId;
        }

        public String getHouseCoverUrl() {
            return houseCoverUrl;
        }

        public String getHouseAddress() {
            return houseAddress;
        }

        public String getHouseRent() {
            return houseRent;
        }

        public int getStewardStatus() {
            return stewardStatus;
        }

        public int getStatus() {
            return status;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public String getAmount() {
            return amount;
        }

        public String getName() {
            return name;
        }

        public String getCardNum() {
            return cardNum;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public int getPeriod() {
            return period;
        }

        public String getRentTotalAmount() {
            return rentTotalAmount;
        }

        public String getPledgeAmount() {
            return pledgeAmount;
        }

        public String getContractUrls() {
            return contractUrls;
        }
    }
}
