package com.example.dzh.smalltown.ui.activity;

import android.support.v7.app.AppCompatActivity;

public class Choice_ListActivity extends AppCompatActivity {
}
