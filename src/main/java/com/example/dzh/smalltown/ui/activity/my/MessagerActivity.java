/*
 * Shows a fixed messages layout with no data loading, and the back image calls finish() to close
 * the screen.
 */
package com.example.dzh.smalltown.ui.activity.my;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.dzh.smalltown.R;

/**
 * 消息：应用里没有消息来源，只显示暂无消息
 */
public class MessagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messager);
        findViewById(R.id.return_messager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
