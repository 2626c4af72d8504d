package com.example.dzh.smalltown.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载工具类
 */
public class ShowImageUtils {

    /**
     * Loads with the caller's context: MainActivity pauses the application-level requests when it
     * is destroyed. Callers inside network callbacks may come after their activity was destroyed,
     * where Glide would throw, so such a load is skipped.
     */
    public static void showImageView(Context context, int placeholder, String url, ImageView imageView) {
        // Only activities are checked; an application context always loads.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        // Glide.with ties the request to the lifecycle of the context passed.
        Glide.with(context).load(url).placeholder(placeholder).into(imageView);
    }
}
