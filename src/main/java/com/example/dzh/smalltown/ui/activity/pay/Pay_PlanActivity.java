package com.example.dzh.smalltown.ui.activity.pay;

import android.support.v7.app.AppCompatActivity;

public class Pay_PlanActivity extends AppCompatActivity {
    public String getOrderId() {
        return getIntent().getStringExtra("orderid");
    }
}
