package com.example.dzh.smalltown.ui.activity.my;

import android.support.v7.app.AppCompatActivity;

public class Payment_RecordActivity extends AppCompatActivity {
}
