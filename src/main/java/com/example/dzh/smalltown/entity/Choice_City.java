/*
 * Holds a status code and a list of rows, each carrying only a city name.
 */
package com.example.dzh.smalltown.entity;

import java.util.List;

/** Reply of Urls.CHOICE_CITY: the cities of a province. */
public class Choice_City {

    private String code;
    /**
     * Null unless set; iterating it without a null check throws.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String cityName;

        public String getCityName() {
            return cityName;
        }
    }
}
