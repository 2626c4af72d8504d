package com.example.dzh.smalltown.ui.activity.realname;

import android.support.v7.app.AppCompatActivity;

public class Real_NameActivity extends AppCompatActivity {
}
