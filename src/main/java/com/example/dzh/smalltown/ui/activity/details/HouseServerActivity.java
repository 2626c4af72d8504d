/*
 * Shows the house-service screen from its layout, with a return image that closes it.
 */
package com.example.dzh.smalltown.ui.activity.details;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.example.dzh.smalltown.R;

public class HouseServerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_server);
        ImageView return_houseserver = findViewById(R.id.return_houseserver);
        // finish runs with no result set, so a caller waiting for a result receives a canceled
        // one.
        return_houseserver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
