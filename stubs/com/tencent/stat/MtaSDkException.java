/*
 * Stand-in for the analytics SDK's (MTA) start-up failure. No stats service is reachable here.
 */
package com.tencent.stat;

public class MtaSDkException extends Exception {
    public MtaSDkException(String message) {
        super(message);
    }
}
