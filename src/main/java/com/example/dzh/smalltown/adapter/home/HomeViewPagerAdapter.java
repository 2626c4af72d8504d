/*
 * Gives the home screen's pager the shared fragment-list adapter, adding nothing but its own
 * constructor.
 */
package com.example.dzh.smalltown.adapter.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.example.dzh.smalltown.adapter.main.MainViewPagerAdapter;

import java.util.List;

/**
 * 首页房源适配器: one page per fragment of the given list.
 */
public class HomeViewPagerAdapter extends MainViewPagerAdapter {

    /**
     * Takes the manager before the list, unlike the parent, so the two are swapped back when
     * passed on.
     */
    public HomeViewPagerAdapter(Context context, FragmentManager fm, List<Fragment> list) {
        super(context, list, fm);
    }
}
