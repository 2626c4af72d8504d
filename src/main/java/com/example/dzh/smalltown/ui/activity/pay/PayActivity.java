package com.example.dzh.smalltown.ui.activity.pay;

import android.support.v7.app.AppCompatActivity;

public class PayActivity extends AppCompatActivity {
}
