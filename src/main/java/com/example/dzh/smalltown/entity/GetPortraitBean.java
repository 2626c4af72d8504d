package com.example.dzh.smalltown.entity;

import java.util.List;

/** Reply of Urls.GET_PORTRAIT: the avatars a user may choose. */
public class GetPortraitBean {

    private String code;
    /**
     * The avatar list is null while unset.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Each entry keeps only the image url.
         */
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
