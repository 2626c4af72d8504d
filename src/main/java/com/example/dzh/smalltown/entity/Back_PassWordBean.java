package com.example.dzh.smalltown.entity;

/** Reply of the password recovery and change endpoints: code only. */
public class Back_PassWordBean {

    /**
     * The result code is text; compare it with equals, not ==.
     */
    private String code;

    public String getCode() {
        return code;
    }
}
