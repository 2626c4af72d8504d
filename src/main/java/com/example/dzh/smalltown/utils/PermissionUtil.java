package com.example.dzh.smalltown.utils;

import android.content.pm.PackageManager;

/**
 * 权限工具类
 */
public class PermissionUtil {

    /**
     * True when every permission was granted; an empty result is a cancelled request.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // The system passes an empty array when the request is interrupted.
        if (grantResults.length < 1) {
            return false;
        }
        // A single denial fails the whole request.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
