package com.example.dzh.smalltown.ui.activity.sign;

import android.support.v7.app.AppCompatActivity;

public class Upload_ContractActivity extends AppCompatActivity {
}
