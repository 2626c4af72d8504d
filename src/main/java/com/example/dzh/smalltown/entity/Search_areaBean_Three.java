/*
 * Holds a string status code and a list of id and name pairs, which Gson fills by JSON name
 * through the private fields. Callers only read the values through the getters.
 */
package com.example.dzh.smalltown.entity;

import java.util.List;

/** Reply of Urls.SEARCH_AREA_THREE: the business areas of a county. */
public class Search_areaBean_Three {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
