/*
 * Stand-in for the share SDK's log helper: writes through android.util.Log, a null message included.
 */
package com.umeng.socialize.utils;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
