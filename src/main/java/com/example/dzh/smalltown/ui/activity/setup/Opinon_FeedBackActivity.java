package com.example.dzh.smalltown.ui.activity.setup;

import android.support.v7.app.AppCompatActivity;

public class Opinon_FeedBackActivity extends AppCompatActivity {
}
