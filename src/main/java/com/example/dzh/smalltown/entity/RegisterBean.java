/*
 * Register reply with the same shape as the login reply: a code, a user id and an access token,
 * all Serializable.
 */
package com.example.dzh.smalltown.entity;

import java.io.Serializable;

/** Reply of Urls.REGISTER; Serializable, it travels in the login broadcast. */
public class RegisterBean implements Serializable {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable for the same reason as the outer class; without it, writing the outer object
     * with a non-null data would fail.
     */
    public static class DataBean implements Serializable {

        private int userId;
        private String accessToken;

        public int getUserId() {
            return userId;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}
