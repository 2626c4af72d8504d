package com.example.dzh.smalltown.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that does not swipe and, inside a ScrollView, takes the height of the page given to
 * resetHeight. Its pages are the fragments of a FragmentPagerAdapter.
 */
public class IndexViewPager extends IndexViewPager2 {

    private int position;

    public IndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetHeight(int position) {
        this.position = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The page shown for the position is the fragment the adapter attaches for it, found by
        // its tag: after the home tab's view is rebuilt that is the earlier fragment, not getItem.
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) getAdapter();
        // instantiateItem must sit between startUpdate and finishUpdate, which commits any
        // fragment transaction it opened.
        adapter.startUpdate(this);
        View page = ((Fragment) adapter.instantiateItem(this, position)).getView();
        adapter.finishUpdate(this);
        // Until the fragment has created its view, the parent's height spec is used unchanged.
        if (page != null) {
            // An unbounded height yields the page's full content height, and the pager is then
            // fixed to it.
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
