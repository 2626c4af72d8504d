package com.example.dzh.smalltown.ui.activity.house_master.plan;

import android.support.v7.app.AppCompatActivity;

public class Master_ReceivablesPlanActivity extends AppCompatActivity {
}
