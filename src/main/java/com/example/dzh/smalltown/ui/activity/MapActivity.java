/*
 * Shows the house position as text, with the "accuracy" extra labelled as latitude and the
 * "dimension" extra as longitude on a second line. The back icon closes the page.
 */
package com.example.dzh.smalltown.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;

/**
 * 房屋位置：显示房屋的纬度（"accuracy"）和经度（"dimension"）
 */
public class MapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ImageView return_map = (ImageView) findViewById(R.id.return_map);
        TextView map_position = (TextView) findViewById(R.id.map_position);
        return_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getStringExtra returns null for a missing extra, and string concatenation then prints
        // "null" in the text.
        map_position.setText("纬度：" + getIntent().getStringExtra("accuracy") + "\n经度：" + getIntent().getStringExtra("dimension"));
    }
}
