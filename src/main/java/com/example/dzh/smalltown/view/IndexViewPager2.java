package com.example.dzh.smalltown.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that does not swipe: its pages change only through setCurrentItem.
 */
public class IndexViewPager2 extends ViewPager {

    public IndexViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // By never intercepting, children get every touch.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves unhandled touches to the parent, so no swipe ever moves a page.
        return false;
    }
}
