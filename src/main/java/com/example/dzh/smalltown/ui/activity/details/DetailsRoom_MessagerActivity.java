/*
 * Shows a room's details from one comma-separated "data" extra: type, size, orientation, floor,
 * renovation, heating, elevator, car and an optional ninth field, each in its own text view. The
 * back icon is routed through onClick and closes the screen.
 */
package com.example.dzh.smalltown.ui.activity.details;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;

public class DetailsRoom_MessagerActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView room_messager_return;
    private TextView room_information_type;
    private TextView room_information_size;
    private TextView room_information_orientation;
    private TextView room_information_floor;
    private TextView room_information_renovation;
    private TextView room_information_heating;
    private TextView room_information_elevator;
    private TextView room_information_car;
    private TextView room_information_smallcord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_room__messager);
        initView();
        String data = getIntent().getStringExtra("data");
        setData(data);



    }

    /**
     * At least eight fields are required, since indexes 0 to 7 are read unconditionally; empty
     * fields count, also at the end. Size gets "㎡" appended and floor gets "层", e.g.
     * "2室,90,南,5,..." shows "90㎡" and "5层".
     */
    private void setData(String data) {

        // With the -1 limit, an input such as "a,,,,,,," still yields eight elements and fills
        // every required view, with empty text from index 1 on.
        String[] split = data.split(",", -1);
        room_information_type.setText(split[0]);
        room_information_size.setText(split[1]+"㎡");
        room_information_orientation.setText(split[2]);
        room_information_floor.setText(split[3]+"层");
        room_information_renovation.setText(split[4]);
        room_information_heating.setText(split[5]);
        room_information_elevator.setText(split[6]);
        room_information_car.setText(split[7]);
        // The ninth field is shown only when present; split never produces null elements, so the
        // length test alone decides this.
        if (split.length > 8 && split[8] != null){
            room_information_smallcord.setText(split[8]);
        }
    }

    private void initView() {
        room_information_type = (TextView) findViewById(R.id.room_information_type);
        room_information_size = (TextView) findViewById(R.id.room_information_size);
        room_information_orientation = (TextView) findViewById(R.id.room_information_orientation);
        room_information_floor = (TextView) findViewById(R.id.room_information_floor);
        room_information_renovation = (TextView) findViewById(R.id.room_information_renovation);
        room_information_heating = (TextView) findViewById(R.id.room_information_heating);
        room_information_elevator = (TextView) findViewById(R.id.room_information_elevator);
        room_information_car = (TextView) findViewById(R.id.room_information_car);
        room_information_smallcord = (TextView) findViewById(R.id.room_information_smallcord);
        room_messager_return = (ImageView) findViewById(R.id.room_messager_return);
        room_messager_return.setOnClickListener(this);
    }

    /**
     * Only the back icon is registered with this listener, so any other id falls through the
     * switch without effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.room_messager_return:
                finish();
                break;
        }

    }
}
