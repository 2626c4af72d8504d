package com.example.dzh.smalltown.ui.activity.my;

import android.support.v7.app.AppCompatActivity;

public class CollectionActivity extends AppCompatActivity {
}
