/*
 * Stand-in for the analytics SDK (MTA). There is no stats service here: starting it throws MtaSDkException,
 * which the caller logs before it goes on; the page calls record nothing.
 */
package com.tencent.stat;

import android.content.Context;

public class StatService {

    public static boolean startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        throw new MtaSDkException("no stats service here");
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
