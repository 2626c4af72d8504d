/*
 * Erases every entry in the private "user" preferences file through the application context;
 * apply() writes the change in the background.
 */
package com.example.dzh.smalltown.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.dzh.smalltown.app.App;

/**
 * 类描述：工具类
 */

public class SpUtils {
    /**
     * 清除所有用户数据
     */
    public static void clearUser() {
        SharedPreferences sp = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.apply();
    }
}
