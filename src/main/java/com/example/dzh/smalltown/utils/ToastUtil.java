/*
 * Shows a short toast through the application context, so the toast holds on to no activity.
 */
package com.example.dzh.smalltown.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司工具类
 */
public class ToastUtil {

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
