/*
 * Hosts two plan fragments in a ViewPager and keeps a RadioGroup in step with it in both
 * directions. Checking a radio button moves the page, and swiping a page checks the matching
 * button. The fragments can read the order id through getOrderId.
 */
package com.example.dzh.smalltown.ui.activity.pay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.main.MainViewPagerAdapter;
import com.example.dzh.smalltown.ui.fragment.order.plan.Plan_AlreadyPayFragment;
import com.example.dzh.smalltown.ui.fragment.order.plan.Plan_NotPayFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 还款计划: 未支付 / 已支付 tabs over the order's plan rows. Two pages keep both views alive, so
 * the fragments, which append their rows, load once.
 */
public class Pay_PlanActivity extends AppCompatActivity {
    private ViewPager pay_plan_viewpager;
    private RadioGroup pay_plan_radiogroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_plan);
        ImageView return_pay_plan = (ImageView) findViewById(R.id.return_pay_plan);
        pay_plan_radiogroup = (RadioGroup) findViewById(R.id.pay_plan_radiogroup);
        pay_plan_viewpager = (ViewPager) findViewById(R.id.pay_plan_viewpager);
        return_pay_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The order matters: index 0 is not-paid and index 1 is already-paid, which matches the
        // mapping in both listeners below.
        List<Fragment> listFragment = new ArrayList<>();
        listFragment.add(new Plan_NotPayFragment());
        listFragment.add(new Plan_AlreadyPayFragment());
        pay_plan_viewpager.setAdapter(new MainViewPagerAdapter(this, listFragment, getSupportFragmentManager()));
        pay_plan_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The two listeners do not keep triggering each other. Setting the page that is
                // already current fires no page change, and checking the button that is already
                // checked fires no check change.
                pay_plan_viewpager.setCurrentItem(checkedId == R.id.pay_plan_notpay ? 0 : 1);
            }
        });
        pay_plan_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the user swipes instead of tapping.
                pay_plan_radiogroup.check(position == 0 ? R.id.pay_plan_notpay : R.id.pay_plan_alreadypay);
            }
        });
    }

    /**
     * Reads the intent on each call. It returns null if the activity was started without the
     * "orderid" extra.
     */
    public String getOrderId() {
        return getIntent().getStringExtra("orderid");
    }
}
