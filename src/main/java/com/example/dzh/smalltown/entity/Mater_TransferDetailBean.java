/*
 * Carries a status code and one transfer record: house id and address, cover image, period dates,
 * stage, a payment method code, the amounts involved, and the deadline and finish times.
 */
package com.example.dzh.smalltown.entity;

/** Reply of Urls.GET_TRANSFERLIST_DETAIL: one rent transfer to the landlord. */
public class Mater_TransferDetailBean {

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
        private int status;
        private String deadlineTime;
        /**
         * finishTime is kept apart from deadlineTime, and either may be null on its own.
         */
        private String finishTime;
        private String houseAddress;
        private String houseCoverUrl;
        /**
         * realRentAmount, amount, pledgeAmount and serviceCharge are separate text fields; no
         * relation between them is computed here, so the reader must parse them and build any
         * total.
         */
        private String realRentAmount;
        /**
         * An int here, unlike the string paymentMethod in the house and order replies, so the two
         * cannot be compared directly.
         */
        private int paymentMethod;
        private int stage;
        private String startTime;
        private String endTime;
        private String amount;
        /**
         * Text; its unit is not stated in this class.
         */
        private String payInterval;
        private String pledgeAmount;
        private String serviceCharge;

        public int getHouseId() {
            return houseId;
        }

        public int getStatus() {
            return status;
        }

        public String getDeadlineTime() {
            return deadlineTime;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public String getHouseAddress() {
            return houseAddress;
        }

        public String getHouseCoverUrl() {
            return houseCoverUrl;
        }

        public String getRealRentAmount() {
            return realRentAmount;
        }

        public int getPaymentMethod() {
            return paymentMethod;
        }

        public int getStage() {
            return stage;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getAmount() {
            return amount;
        }

        public String getPayInterval() {
            return payInterval;
        }

        public String getPledgeAmount() {
            return pledgeAmount;
        }

        public String getServiceCharge() {
            return serviceCharge;
        }
    }
}
