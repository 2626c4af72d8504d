package com.example.dzh.smalltown.entity;

/** Plain reply: code and message. */
public class PublicBean {

    /**
     * The code is a String; compare it with equals.
     */
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
