package com.example.dzh.smalltown.ui.activity.house_master.master_order;

import android.support.v7.app.AppCompatActivity;

public class Master_OrderActivity extends AppCompatActivity {
}
