/*
 * Serves pages from a caller-owned list of fragments. A position maps straight to a list index,
 * and the page count is the list size.
 */
package com.example.dzh.smalltown.adapter.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页面适配器: one page per fragment of the given list.
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference and not copied, so changes the caller makes to the list show in getItem
     * and getCount; the list must not be null.
     */
    private List<Fragment> list;

    public MainViewPagerAdapter(Context context, List<Fragment> list, FragmentManager fm) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 2 of a three-fragment list returns the third fragment; an out-of-range position
        // throws from List.get.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
