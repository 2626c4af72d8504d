package com.example.dzh.smalltown.entity;

/** Reply of the verification code and logout endpoints: code only. */
public class VerificationCodeBean {

    /**
     * Gson ignores any other fields in the reply.
     */
    private String code;

    public String getCode() {
        return code;
    }
}
