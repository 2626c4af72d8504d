/*
 * Shows the splash layout, then after a 1500 ms delay opens MainActivity and finishes itself.
 */
package com.example.dzh.smalltown.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.example.dzh.smalltown.R;

/**
 * 再次启动的开屏页：稍停后进入主界面
 */
public class OpenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open);
        // Handler() with no argument binds to the looper of the calling thread, here the main
        // thread in onCreate, so the runnable runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(OpenActivity.this, MainActivity.class));
                finish();
            }
        }, 1500);
    }
}
