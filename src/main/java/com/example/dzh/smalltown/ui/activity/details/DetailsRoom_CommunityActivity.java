/*
 * Shows a housing community's details from one comma-separated "data" extra. The fields fill seven
 * text views in order: build time, build type, green rate, volume rate, car ratio, the
 * closewhether view and the property company. Views beyond the number of supplied fields keep
 * their layout text. The back icon closes the screen.
 */
package com.example.dzh.smalltown.ui.activity.details;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.utils.ToastUtil;

public class DetailsRoom_CommunityActivity extends AppCompatActivity {

    private TextView community_buildtime;
    private TextView community_buildtype;
    private TextView community_greenrate;
    private TextView community_volumerate;
    private TextView community_carratio;
    private TextView community_closewhether;
    private TextView community_property_company;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_room__community);
        initView();
        String data = getIntent().getStringExtra("data");
        setData(data);

    }

    private void setData(String data) {
//        设计时间,建筑类型,绿化率,体积率,车位比
        Log.e("datastring",data);
        // Without a limit argument, split drops trailing empty fields, e.g. "2005,tower,," gives
        // length 2. An empty string still gives one element, so buildtime is set to empty text.
        String[] split = data.split(",");
        // Each branch fills the first n views for exactly n fields. A count above seven matches no
        // branch and leaves every view unchanged.
        if (split.length == 1){
            community_buildtime.setText(split[0]);
        }
        if (split.length == 2){
            community_buildtime.setText(split[0]);
            community_buildtype.setText(split[1]);
        }
        if (split.length == 3){
            community_buildtime.setText(split[0]);
            community_buildtype.setText(split[1]);
            community_greenrate.setText(split[2]);
        }
        if (split.length == 4){
            community_buildtime.setText(split[0]);
            community_buildtype.setText(split[1]);
            community_greenrate.setText(split[2]);
            community_volumerate.setText(split[3]);
        }
        if (split.length == 5){
            community_buildtime.setText(split[0]);
            community_buildtype.setText(split[1]);
            community_greenrate.setText(split[2]);
            community_volumerate.setText(split[3]);
            community_carratio.setText(split[4]);
        }
        if (split.length == 6){
            community_buildtime.setText(split[0]);
            community_buildtype.setText(split[1]);
            community_greenrate.setText(split[2]);
            community_volumerate.setText(split[3]);
            community_carratio.setText(split[4]);
            community_closewhether.setText(split[5]);
        }
        if (split.length == 7){
            community_buildtime.setText(split[0]);
            community_buildtype.setText(split[1]);
            community_greenrate.setText(split[2]);
            community_volumerate.setText(split[3]);
            community_carratio.setText(split[4]);
            community_closewhether.setText(split[5]);
            community_property_company.setText(split[6]);
        }
        // Length 0 occurs only when data is made of commas alone, e.g. ",,", because split removes
        // every trailing empty part.
        if (split.length ==0){
            ToastUtil.showMessage(DetailsRoom_CommunityActivity.this,"没有填写该小区信息");
        }
    }

    private void initView() {
        community_buildtime = (TextView) findViewById(R.id.community_buildtime);
        community_buildtype = (TextView) findViewById(R.id.community_buildtype);
        community_greenrate = (TextView) findViewById(R.id.community_greenrate);
        community_volumerate = (TextView) findViewById(R.id.community_volumerate);
        community_carratio = (TextView) findViewById(R.id.community_carratio);
        community_closewhether = (TextView) findViewById(R.id.community_closewhether);
        community_property_company = (TextView) findViewById(R.id.community_property_company);
        // The back icon is kept as a local, since nothing else refers to it after its listener is
        // set.
        ImageView room_community_rerurn = (ImageView) findViewById(R.id.room_community_rerurn);
        room_community_rerurn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
