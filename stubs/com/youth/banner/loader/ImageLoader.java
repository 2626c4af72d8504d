/*
 * Replaces the banner library's image loader base (com.youth.banner 1.x, not served): the app's loader puts the
 * picture at path into the page's ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
