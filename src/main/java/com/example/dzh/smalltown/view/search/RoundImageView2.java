/*
 * A RoundImageView whose clip radius is a fixed dimension resource instead of half the shorter
 * side.
 */
package com.example.dzh.smalltown.view.search;

import android.content.Context;
import android.util.AttributeSet;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.view.RoundImageView;

/**
 * 圆角图片: the image with rounded corners.
 */
public class RoundImageView2 extends RoundImageView {

    public RoundImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float cornerRadius() {
        // getDimension returns pixels for the current display density.
        return getResources().getDimension(R.dimen.round_image_corner);
    }
}
