/*
 * Collects a renter's name, ID number, both sides of the ID card and one or more contract photos.
 * It then hands them, with the room id it received, to Order_Room_SubmitActivity. Each image
 * control opens the system picker with its own request code, and onActivityResult routes the
 * returned content URI by that code. Nothing is uploaded here; only the picked URI strings travel
 * as Intent extras.
 */
package com.example.dzh.smalltown.ui.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.ui.activity.order.Order_Room_SubmitActivity;
import com.example.dzh.smalltown.utils.ToastUtil;

//上传合同：姓名、身份证号、身份证正反面和合同照片（系统图库选取），然后下单
public class Upload_ContractActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes that tell onActivityResult which slot a picked image fills.
     */
    private static final int FRONT = 1, BACK = 2, CONTRACT = 3;
    private EditText upload_name;
    private EditText upload_idcode;
    private ImageView upload_front;
    private ImageView upload_back;
    private TextView upload_addcontract;
    private String roomid;
    private String fronturl;
    private String backurl;
    /**
     * Comma-joined URIs of every contract photo, with contractCount as their number; after two
     * picks it holds "uri1,uri2" and the count is 2.
     */
    private StringBuilder roomurl = new StringBuilder();
    private int contractCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_contract);
        roomid = getIntent().getStringExtra("roomid");
        ImageView return_upload = (ImageView) findViewById(R.id.return_upload);
        upload_name = (EditText) findViewById(R.id.upload_name);
        upload_idcode = (EditText) findViewById(R.id.upload_idcode);
        upload_front = (ImageView) findViewById(R.id.upload_front);
        upload_back = (ImageView) findViewById(R.id.upload_back);
        upload_addcontract = (TextView) findViewById(R.id.upload_addcontract);
        Button upload_next = (Button) findViewById(R.id.upload_next);
        return_upload.setOnClickListener(this);
        upload_front.setOnClickListener(this);
        upload_back.setOnClickListener(this);
        upload_addcontract.setOnClickListener(this);
        upload_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_upload:
                finish();
                break;
            case R.id.upload_front:
                pick(FRONT);
                break;
            case R.id.upload_back:
                pick(BACK);
                break;
            case R.id.upload_addcontract:
                pick(CONTRACT);
                break;
            case R.id.upload_next:
                String name = upload_name.getText().toString().trim();
                String idcode = upload_idcode.getText().toString().trim();
                // All five parts are required; the break leaves the switch without starting the
                // next screen.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idcode) || fronturl == null || backurl == null || contractCount == 0) {
                    ToastUtil.showMessage(this, "请填写姓名、身份证号并上传身份证和合同照片");
                    break;
                }
                Intent intent = new Intent(this, Order_Room_SubmitActivity.class);
                intent.putExtra("roomid", roomid);
                intent.putExtra("name", name);
                intent.putExtra("idcode", idcode);
                // Front and back URIs travel together in one extra as "front,back".
                intent.putExtra("idurl", fronturl + "," + backurl);
                intent.putExtra("roomurl", roomurl.toString());
                startActivity(intent);
                break;
        }
    }

    //系统图库选取图片
    private void pick(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here and keeps any earlier choice for that slot.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The content URI's string form is stored, not a file path.
        String url = data.getData().toString();
        if (requestCode == FRONT) {
            fronturl = url;
            Glide.with(this).load(url).into(upload_front);
        } else if (requestCode == BACK) {
            backurl = url;
            Glide.with(this).load(url).into(upload_back);
        } else {
            // The comma goes only before the second and later URIs, so the string never starts
            // with a separator.
            roomurl.append(contractCount == 0 ? "" : ",").append(url);
            contractCount++;
            upload_addcontract.setText("已添加" + contractCount + "张合同照片，继续添加");
        }
    }
}
