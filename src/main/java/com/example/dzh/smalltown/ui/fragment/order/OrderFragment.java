/*
 * TABS maps each page index to its radio button id and keeps the RadioGroup and ViewPager in step
 * both ways: checking a button moves the pager, and swiping checks the matching button.
 */
package com.example.dzh.smalltown.ui.fragment.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.main.MainViewPagerAdapter;
import com.example.dzh.smalltown.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单页: 进行中 / 已完成 / 已关闭 three tabs over the three order lists; all three stay attached,
 * since each list loads in its own onResume.
 */
public class OrderFragment extends BaseFragment {
    /**
     * Position i here must match the fragment added at index i in initData, or buttons and pages
     * get out of step.
     */
    private static final int[] TABS = {R.id.order_btn_havein, R.id.order_btn_complete, R.id.order_btn_close};
    private RadioGroup order_radiogroup;
    private ViewPager order_viewpager;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView(View view) {
        order_radiogroup = (RadioGroup) view.findViewById(R.id.order_radiogroup);
        order_viewpager = (ViewPager) view.findViewById(R.id.order_viewpager);
    }

    @Override
    protected void initData() {
        List<Fragment> listFragment = new ArrayList<>();
        listFragment.add(new Order_haveinHandFragment());
        listFragment.add(new Order_CompleteFragment());
        listFragment.add(new Order_CloseFragment());
        // A limit of 2 keeps both neighbours of any page alive, so none of the three pages is ever
        // destroyed.
        order_viewpager.setOffscreenPageLimit(2);
        order_viewpager.setAdapter(new MainViewPagerAdapter(getActivity(), listFragment, getChildFragmentManager()));
        order_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Scans every entry; an id not in TABS leaves the current page unchanged.
                for (int i = 0; i < TABS.length; i++) {
                    if (TABS[i] == checkedId) {
                        order_viewpager.setCurrentItem(i);
                    }
                }
            }
        });
        order_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // check() fires onCheckedChanged again, which asks the pager for the page it
                // already shows.
                order_radiogroup.check(TABS[position]);
            }
        });
    }

    @Override
    public void setBundle(Bundle bundle) {

    }
}
