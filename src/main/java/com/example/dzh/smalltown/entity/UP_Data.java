/*
 * Holds the parsed version-check reply: a string status code and one DataBean with the newest
 * version's flags, version strings, description and download url. Gson fills the fields by JSON
 * name, and callers only read them.
 */
package com.example.dzh.smalltown.entity;

/** Reply of Urls.UPDATA: the newest app version. */
public class UP_Data {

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
         * newFlag and forceFlag are kept as the raw ints sent in the reply.
         */
        private int newFlag;
        /**
         * Both version fields are strings, so this class does no numeric version comparison.
         */
        private String osVersion;
        private int forceFlag;
        private String url;
        private String showVersion;
        private String content;

        public int getNewFlag() {
            return newFlag;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public int getForceFlag() {
            return forceFlag;
        }

        public String getUrl() {
            return url;
        }

        public String getShowVersion() {
            return showVersion;
        }

        public String getContent() {
            return content;
        }
    }
}
