/*
 * Stand-in for the location SDK's request options: whether the fix carries an address.
 */
package com.baidu.location;

public class LocationClientOption {
    boolean needAddress;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
