/*
 * An ImageView that clips its drawing to a rounded rectangle covering its whole bounds. The radius
 * comes from cornerRadius on every draw.
 */
package com.example.dzh.smalltown.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片: the image clipped to a circle (to rounded corners in subclasses, through cornerRadius).
 */
public class RoundImageView extends ImageView {

    private Path path = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected float cornerRadius() {
        // The radius is half the shorter side: a 100x60 view gets a pill shape with radius 30, and
        // a square view a circle.
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius(), cornerRadius(), Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
