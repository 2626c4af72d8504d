package com.example.dzh.smalltown.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.dzh.smalltown.R;

/**
 * 城市列表分割线: a 1 px line across the list at the bottom of each row but the last. It adds no offsets, so the
 * instances CityActivity adds on every load only draw the same lines again.
 */
public class IndexStickyViewDecoration extends RecyclerView.ItemDecoration {

    private Paint paint = new Paint();

    public IndexStickyViewDecoration(Context context) {
        paint.setColor(context.getResources().getColor(R.color.views_line));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Stops one short of the child count, so the last attached child gets no line.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // The line covers the row's own bottom pixel, inside its bounds, which is why no
            // offsets are needed.
            c.drawRect(parent.getPaddingLeft(), child.getBottom() - 1, parent.getWidth() - parent.getPaddingRight(), child.getBottom(), paint);
        }
    }
}
