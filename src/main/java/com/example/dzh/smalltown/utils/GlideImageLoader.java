package com.example.dzh.smalltown.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图图片加载器
 */
public class GlideImageLoader extends ImageLoader {

    /**
     * The banners start inside network callbacks, which may come after their activity was
     * destroyed, where Glide would throw, so such a load is skipped.
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        // Banner entries must be String URLs, because any other path type fails this cast.
        Glide.with(context).load((String) path).into(imageView);
    }
}
