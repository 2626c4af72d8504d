package com.example.dzh.smalltown.ui.activity.house_master;

import android.support.v7.app.AppCompatActivity;

public class Master_MyHouseActivity extends AppCompatActivity {
}
