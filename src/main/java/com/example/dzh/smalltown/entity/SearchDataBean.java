/*
 * Wraps a status code and a data object whose rows describe houses for a result list: id, title,
 * picture, floor, area, orientation, rent and an area tag.
 */
package com.example.dzh.smalltown.entity;

import java.util.List;

/** Reply of Urls.SEARCH_DATA: one page of houses. */
public class SearchDataBean {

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
         * Null unless set; an empty list means the page returned no houses.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {

            /**
             * The id is the only int; every descriptive field is text.
             */
            private int id;
            private String title;
            private String housePictureUrl;
            private String houseFloor;
            private String buildArea;
            private String houseOrientation;
            /**
             * rentPrice and buildArea are text, so comparing them as strings puts "900" after
             * "1200" because '9' is greater than '1'; parse them first to get numeric order.
             */
            private String rentPrice;
            private String areaTag;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getHousePictureUrl() {
                return housePictureUrl;
            }

            public String getHouseFloor() {
                return houseFloor;
            }

            public String getBuildArea() {
                return buildArea;
            }

            public String getHouseOrientation() {
                return houseOrientation;
            }

            public String getRentPrice() {
                return rentPrice;
            }

            public String getAreaTag() {
                return areaTag;
            }
        }
    }
}
