/*
 * Wraps a status code and a data object whose rows list houses, each with a picture, title, status
 * and steward contact. Only houseStatus has a setter, so it is the one field that code can change
 * through a method after the object is filled.
 */
package com.example.dzh.smalltown.entity;

import java.util.List;

/** Reply of Urls.GET_MASTER_HOUSELIST: one page of the landlord's houses. */
public class Master_HouseListBean {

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
         * Null unless set; an empty list is a page with no houses.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {

            private int id;
            private String housePictureUrl;
            private String title;
            /**
             * An integer code with no mapping defined here.
             */
            private int houseStatus;
            private String stewardName;
            private String stewardPhoneNum;
            private String portrait;

            public int getId() {
                return id;
            }

            public String getHousePictureUrl() {
                return housePictureUrl;
            }

            public String getTitle() {
                return title;
            }

            public int getHouseStatus() {
                return houseStatus;
            }

            /**
             * Stores any int as given; no range is checked.
             */
            public void setHouseStatus(int houseStatus) {
                this.houseStatus = houseStatus;
            }

            public String getStewardName() {
                return stewardName;
            }

            public String getStewardPhoneNum() {
                return stewardPhoneNum;
            }

            public String getPortrait() {
                return portrait;
            }
        }
    }
}
