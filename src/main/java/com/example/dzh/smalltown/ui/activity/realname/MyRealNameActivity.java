package com.example.dzh.smalltown.ui.activity.realname;

import android.support.v7.app.AppCompatActivity;

public class MyRealNameActivity extends AppCompatActivity {
}
