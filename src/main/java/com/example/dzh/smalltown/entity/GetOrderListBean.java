/*
 * Wraps a status code, a message and a list of orders. Each order row combines dates and rent, the
 * house picture and address, status codes, a pay deadline, a trade-info reference and the
 * steward's contact details.
 */
package com.example.dzh.smalltown.entity;

import java.util.List;

/** Reply of Urls.GETORDER_LIST: the orders of a tenant or a landlord. */
public class GetOrderListBean {

    private String code;
    private String msg;
    /**
     * Null unless set; an empty list means no orders.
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

    public static class DataBean {

        /**
         * orderId is an int, while orderNum and tradeInfoId are strings; the three are separate
         * values and not interchangeable.
         */
        private int orderId;
        private String address;
        private String housePicture;
        private String orderNum;
        private String startTime;
        private String endTime;
        private String rentPrice;
        /**
         * payType, stewardStatus and status are integer codes, and this class gives them no
         * meaning beyond the number.
         */
        private int payType;
        private int stewardStatus;
        private int status;
        /**
         * The deadline and the start and end times are text, so ordering or comparing them needs
         * parsing into dates first.
         */
        private String payDeadlineTime;
        private String tradeInfoId;
        private String stewardPhoneNum;
        private String stewardName;
        private String stewardPortrait;

        public int getOrderId() {
            return orderId;
        }

        public String getAddress() {
            return address;
        }

        public String getHousePicture() {
            return housePicture;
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

        public String getRentPrice() {
            return rentPrice;
        }

        public int getPayType() {
            return payType;
        }

        public int getStewardStatus() {
            return stewardStatus;
        }

        public int getStatus() {
            return status;
        }

        public String getPayDeadlineTime() {
            return payDeadlineTime;
        }

        public String getTradeInfoId() {
            return tradeInfoId;
        }

        public String getStewardPhoneNum() {
            return stewardPhoneNum;
        }

        public String getStewardName() {
            return stewardName;
        }

        public String getStewardPortrait() {
            return stewardPortrait;
        }
    }
}
