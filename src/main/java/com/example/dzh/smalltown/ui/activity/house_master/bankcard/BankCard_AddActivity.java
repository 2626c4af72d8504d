package com.example.dzh.smalltown.ui.activity.house_master.bankcard;

import android.support.v7.app.AppCompatActivity;

public class BankCard_AddActivity extends AppCompatActivity {
}
