package com.example.dzh.smalltown.entity;

/**
 * Reply of the pay calls: the pay parameters (Urls.ALI_PAY, WX_PAY: payNo), the pay-result queries
 * (code only) and the paid item's details (Urls.PAY_ORDERSUCCESS_DETAILS).
 */
public class PayInfoBean {

    private String code;
    private String msg;
    /**
     * This is null for the replies that carry only a code.
     */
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
         * Only the fields that a given call returns are set; the others stay null.
         */
        private String payNo;
        private String orderNum;
        private String amount;
        private String paySuccessTime;
        private String payMethod;

        public String getPayNo() {
            return payNo;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getAmount() {
            return amount;
        }

        public String getPaySuccessTime() {
            return paySuccessTime;
        }

        public String getPayMethod() {
            return payMethod;
        }
    }
}
