/*
 * Shows the landlord's orders in three swipeable pages, in progress, completed and closed, with a
 * row of three text tabs above them. The tabs array and the fragment list share the same order, so
 * index i links tab i to page i in both directions. Tapping a tab selects its page, and selecting
 * a page recolors the tabs.
 */
package com.example.dzh.smalltown.ui.activity.house_master.master_order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.main.MainViewPagerAdapter;
import com.example.dzh.smalltown.ui.fragment.master.order.Master_Order_CloseFragment;
import com.example.dzh.smalltown.ui.fragment.master.order.Master_Order_CompleteFragment;
import com.example.dzh.smalltown.ui.fragment.master.order.Master_Order_HaveinHandFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 房东订单：进行中、已完成、已关闭
 */
public class Master_OrderActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager master_order_viewpager;
    /**
     * Index-aligned with the fragments added below; reordering one without the other breaks the
     * tab-to-page mapping.
     */
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master__order);
        findViewById(R.id.return_master_order).setOnClickListener(this);
        tabs = new TextView[]{(TextView) findViewById(R.id.master_order_havein),
                (TextView) findViewById(R.id.master_order_complete),
                (TextView) findViewById(R.id.master_order_close)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }

        List<Fragment> list = new ArrayList<>();
        list.add(new Master_Order_HaveinHandFragment());
        list.add(new Master_Order_CompleteFragment());
        list.add(new Master_Order_CloseFragment());
        master_order_viewpager = (ViewPager) findViewById(R.id.master_order_viewpager);
        master_order_viewpager.setAdapter(new MainViewPagerAdapter(this, list, getSupportFragmentManager()));
        // This is not called for the first page, so the starting tab colors come from the layout
        // until a page is selected.
        master_order_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabs.length; i++) {
                    // The selected tab gets 0xffec385a and the others 0xff333333; both are ARGB
                    // colors with full alpha.
                    tabs[i].setTextColor(i == position ? 0xffec385a : 0xff333333);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back is checked first because it is not in tabs.
        if (v.getId() == R.id.return_master_order) {
            finish();
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            // Compares by identity against the stored views; tapping the second tab sets page 1,
            // which then fires onPageSelected to recolor the tabs.
            if (tabs[i] == v) {
                master_order_viewpager.setCurrentItem(i);
            }
        }
    }
}
