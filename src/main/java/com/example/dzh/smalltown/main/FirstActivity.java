/*
 * Shows the first-launch guide. Its single button stores a true "first" flag in the private
 * "first" preferences file, opens MainActivity and finishes this page.
 */
package com.example.dzh.smalltown.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.dzh.smalltown.R;

/**
 * 首次启动的引导页：点按钮后记下已启动过，进入主界面
 */
public class FirstActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        findViewById(R.id.first_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() writes in the background, so the click does not block; the file name and
                // key must match wherever this flag is read.
                getSharedPreferences("first", Context.MODE_PRIVATE).edit().putBoolean("first", true).apply();
                startActivity(new Intent(FirstActivity.this, MainActivity.class));
                // finish() drops the guide from the back stack, so Back from MainActivity does not
                // return here.
                finish();
            }
        });
    }
}
