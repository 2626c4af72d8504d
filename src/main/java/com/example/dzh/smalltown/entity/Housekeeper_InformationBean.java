/*
 * Carries a status code and one steward record with portrait, name and phone number, all as text.
 */
package com.example.dzh.smalltown.entity;

/** Reply of Urls.GET_HOUSEKEEPER_INFORMATION: the house's steward. */
public class Housekeeper_InformationBean {

    private String code;
    /**
     * Null unless set; the getters below can only be reached through a non-null data.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String portrait;
        private String name;
        private String phoneNum;

        public String getPortrait() {
            return portrait;
        }

        public String getName() {
            return name;
        }

        public String getPhoneNum() {
            return phoneNum;
        }
    }
}
