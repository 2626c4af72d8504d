/*
 * Shows the name and ID number passed in the "name" and "certId" extras, as read-only text;
 * nothing is loaded from the server. The back image calls finish() to close the screen. A missing
 * extra leaves that text view empty.
 */
package com.example.dzh.smalltown.ui.activity.realname;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.dzh.smalltown.R;

/**
 * 我的实名信息：姓名和身份证号
 */
public class MyRealNameActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_real_name);
        findViewById(R.id.return_myrealname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.myrealname_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.myrealname_certid)).setText(getIntent().getStringExtra("certId"));
    }
}
