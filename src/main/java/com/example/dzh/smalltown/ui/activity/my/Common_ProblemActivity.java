/*
 * Shows the fixed FAQ layout, and the back image calls finish() to return to the screen that
 * opened it.
 */
package com.example.dzh.smalltown.ui.activity.my;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.dzh.smalltown.R;

/**
 * 常见问题及解答
 */
public class Common_ProblemActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common__problem);
        findViewById(R.id.return_common_problem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
