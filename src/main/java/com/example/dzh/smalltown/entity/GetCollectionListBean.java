package com.example.dzh.smalltown.entity;

/** Reply of the collection and entrust endpoints: code and message only. */
public class GetCollectionListBean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
