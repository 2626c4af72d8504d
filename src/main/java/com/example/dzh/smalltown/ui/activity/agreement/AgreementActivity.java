/*
 * Displays the static agreement layout; its only logic is the return control, which finishes the
 * activity and goes back to the caller.
 */
package com.example.dzh.smalltown.ui.activity.agreement;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.dzh.smalltown.R;

/**
 * 租赁协议：显示协议全文
 */
public class AgreementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // No cast is needed, since setOnClickListener is defined on View itself.
        findViewById(R.id.return_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
