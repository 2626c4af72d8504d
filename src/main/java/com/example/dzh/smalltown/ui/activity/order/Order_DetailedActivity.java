/*
 * Shows the money breakdown of one order, taken entirely from five string extras of the starting
 * intent. The order details screen fills these extras from its loaded order data. Four amounts are
 * shown with a "¥" prefix and the lease length with a months suffix. The only action is the back
 * icon, which closes the screen.
 */
package com.example.dzh.smalltown.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;

public class Order_DetailedActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView return_order_detailed;
    private TextView order_detailed_amount,  //金额
                     order_detailed_houseRent,//月租金
                     order_detailed_deposit,//定金
                     order_detailed_renttotalamount,//租约金额
                     order_detailed_period;//租赁时长

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById only finds views in the
        // inflated layout.
        setContentView(R.layout.activity_order__detailed);
        initView();
        Intent intent = getIntent();
        // The keys must match those put by the caller. All five are read as strings, so the caller
        // converts the integer period to text before sending it.
        String amount = intent.getStringExtra("amount");//金额
        String houseRent = intent.getStringExtra("houseRent");//月租金
        String period = intent.getStringExtra("period");//租赁时长
        String rentTotalAmount = intent.getStringExtra("rentTotalAmount");//租约
        String pledgeAmount = intent.getStringExtra("pledgeAmount");//定金
        // If an extra is missing, getStringExtra returns null and string concatenation shows it as
        // the text "null" after the prefix.
        order_detailed_amount.setText("¥"+amount);
        order_detailed_houseRent.setText("¥"+houseRent);
        order_detailed_deposit.setText("¥"+pledgeAmount);
        order_detailed_renttotalamount.setText("¥"+rentTotalAmount);
        // For example, the period extra "12" is shown as "12个月".
        order_detailed_period.setText(period+"个月");
    }

    private void initView() {
        return_order_detailed = (ImageView) findViewById(R.id.return_order_detailed);
        return_order_detailed.setOnClickListener(this);
        order_detailed_amount = (TextView) findViewById(R.id.order_detailed_amount);
        order_detailed_houseRent = (TextView) findViewById(R.id.order_detailed_houseRent);
        order_detailed_deposit = (TextView) findViewById(R.id.order_detailed_deposit);
        // Taps on the deposit, total and period views reach onClick but match no case, so nothing
        // happens.
        order_detailed_deposit.setOnClickListener(this);
        order_detailed_renttotalamount = (TextView) findViewById(R.id.order_detailed_renttotalamount);
        order_detailed_renttotalamount.setOnClickListener(this);
        order_detailed_period = (TextView) findViewById(R.id.order_detailed_period);
        order_detailed_period.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the back icon has a case, and it finishes the activity to return to the caller.
            case R.id.return_order_detailed:
                Order_DetailedActivity.this.finish();
                break;
        }
    }
}
