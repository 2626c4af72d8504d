/*
 * Wraps a status, a message and one user profile: nickname, portrait, name, phone, a certificate
 * number, two image URLs and an integer flag.
 */
package com.example.dzh.smalltown.entity;

/** Reply of Urls.GET_USER_INFORMATION: the user's profile and real-name data. */
public class GetUser_Information {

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

        private String nickName;
        /**
         * An integer flag with no meaning defined here; only the number is kept.
         */
        private int realFlag;
        private String portrait;
        private String name;
        /**
         * certId and phoneNum are text, so leading zeros and any letters are kept intact.
         */
        private String certId;
        private String phoneNum;
        /**
         * frontUrl and backUrl are separate image references, and either may be null on its own.
         */
        private String frontUrl;
        private String backUrl;

        public String getNickName() {
            return nickName;
        }

        public int getRealFlag() {
            return realFlag;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getName() {
            return name;
        }

        public String getCertId() {
            return certId;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public String getFrontUrl() {
            return frontUrl;
        }

        public String getBackUrl() {
            return backUrl;
        }
    }
}
