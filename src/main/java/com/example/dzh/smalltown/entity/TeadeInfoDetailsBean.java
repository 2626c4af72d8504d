/*
 * Holds one response whose payload is a single flat record of payment details, wrapped with a
 * status code, a message and an untyped ctrl value. Every member is a plain getter or setter over
 * a private field. Amounts and times are kept as text and counts and codes as ints, and nothing
 * here derives one value from another.
 */
package com.example.dzh.smalltown.entity;

/**
 * All four fields are null on a new instance, so getData() must be null-checked before any detail
 * is read.
 */
public class TeadeInfoDetailsBean {

    private String code;
    private String msg;
    private DataBean data;
    private Object ctrl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getCtrl() {
        return ctrl;
    }

    public void setCtrl(Object ctrl) {
        this.ctrl = ctrl;
    }

    /**
     * A flat record: int fields default to 0 and String fields to null, so an unset houseId and a
     * real houseId of 0 look the same.
     */
    public static class DataBean {

        private int houseId;
        private int type;
        private int status;
        /**
         * The amount fields are Strings and are not linked to one another, so any sum such as a
         * down payment plus rent must be parsed and computed by the caller.
         */
        private String amount;
        private String pledgeAmount;
        private String downPayment;
        private String rentAmount;
        /**
         * The times are unparsed text, so ordering endPayTime against paySuccessTime requires
         * parsing them in whatever format they were stored in.
         */
        private String endPayTime;
        private String paySuccessTime;
        /**
         * Bare ints with no range checks, so zero or negative values are accepted; paymentMethod
         * here is an int, unlike the Object-typed field of the same name on the listing rows.
         */
        private int stage;
        private int paymentMethod;
        private int pledgeNum;
        private int payInterval;
        private String houseCoverUrl;
        private int tradeInfoId;
        private String houseAddress;
        /**
         * Separate from rentAmount; nothing in this class sets or derives either one from the
         * other.
         */
        private String realRentAmount;

        public int getHouseId() {
            return houseId;
        }

        public void setHouseId(int houseId) {
            this.houseId = houseId;
        }

        public int getTradeInfoId() {
            return tradeInfoId;
        }

        public void setTradeInfoId(int tradeInfoId) {
            this.tradeInfoId = tradeInfoId;
        }

        public String getRealRentAmount() {
            return realRentAmount;
        }

        public void setRealRentAmount(String realRentAmount) {
            this.realRentAmount = realRentAmount;
        }

        public String getHouseCoverUrl() {
            return houseCoverUrl;
        }

        public void setHouseCoverUrl(String houseCoverUrl) {
            this.houseCoverUrl = houseCoverUrl;
        }

        public String getHouseAddress() {
            return houseAddress;
        }

        public void setHouseAddress(String houseAddress) {
            this.houseAddress = houseAddress;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getPledgeAmount() {
            return pledgeAmount;
        }

        public void setPledgeAmount(String pledgeAmount) {
            this.pledgeAmount = pledgeAmount;
        }

        public String getDownPayment() {
            return downPayment;
        }

        public void setDownPayment(String downPayment) {
            this.downPayment = downPayment;
        }

        public String getRentAmount() {
            return rentAmount;
        }

        public void setRentAmount(String rentAmount) {
            this.rentAmount = rentAmount;
        }

        public String getEndPayTime() {
            return endPayTime;
        }

        public void setEndPayTime(String endPayTime) {
            this.endPayTime = endPayTime;
        }

        public String getPaySuccessTime() {
            return paySuccessTime;
        }

        public void setPaySuccessTime(String paySuccessTime) {
            this.paySuccessTime = paySuccessTime;
        }

        public int getStage() {
            return stage;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }

        public int getPaymentMethod() {
            return paymentMethod;
        }

        public void setPaymentMethod(int paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        public int getPledgeNum() {
            return pledgeNum;
        }

        public void setPledgeNum(int pledgeNum) {
            this.pledgeNum = pledgeNum;
        }

        public int getPayInterval() {
            return payInterval;
        }

        public void setPayInterval(int payInterval) {
            this.payInterval = payInterval;
        }
    }
}
