/*
 * Shows the housekeeper assigned to a room and lets the user contact them or go on to uploading a
 * contract. onCreate takes the room id from the "roomid" extra and the user id and token from the
 * "user" preferences. Without both credentials the screen closes at once; otherwise sendNetWork
 * posts all three values. On success it stores the returned data and fills in the portrait, name
 * and phone views. That stored data is shared with ejectPopup2, the contact dialog, which does
 * nothing until the request has succeeded, and the room id is also forwarded to
 * Upload_ContractActivity.
 */
package com.example.dzh.smalltown.ui.activity.sign;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.Housekeeper_InformationBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.CallUtils;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.view.GlideCircleTransform;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;
import java.util.Map;

public class SignActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView return_sign;
    private TextView upload_contract;
    private TextView sign_name;
    private TextView sign_code;
    private ImageView sign_head_portrait;
    private TextView sign_contact;
    private TextView sign_belong;
    private String roomid;
    /**
     * Holds the housekeeper details from the last successful response. It is null until then and
     * stays null after errors, which ejectPopup2 relies on.
     */
    Housekeeper_InformationBean.DataBean data;
    private LinearLayout sign_networkerror;
    private AutoLinearLayout sign_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        initView();
        roomid = getIntent().getStringExtra("roomid");
        SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
        String id = user.getString("id", "");
        String token = user.getString("token", "");
        // An empty value means the key is missing, because both reads default to an empty string.
        // finish() only ends the screen after onCreate returns, so the else branch is what keeps
        // the request from also being sent.
        if (id.equals("")||token.equals("")){
            ToastUtil.showMessage(SignActivity.this, "您还没有登录");
            finish();
        }else {
            //发送网络请求
            sendNetWork(roomid,id,token);
        }
    }

    //发送网络请求
    private void sendNetWork(String roomid, String id, String token) {
        // Only the room id and user id are logged; the token is passed in but not printed.
        Log.e("roomid+id+token",roomid+","+id);
        Map<String, String> map = new HashMap<>();
        map.put("houseId", roomid);
        map.put("userId", id);
        map.put("authToken", token);
        HttpFactory.createOK().post(Urls.GET_HOUSEKEEPER_INFORMATION, map, new NetWorkCallBack<Housekeeper_InformationBean>() {
            @Override
            public void onSuccess(Housekeeper_InformationBean housekeeper_informationBean) {
                String code = housekeeper_informationBean.getCode();
                // On the success code the views are filled from data, and the portrait shows the
                // bundled headportrait drawable while it loads. Code 00003 closes the screen with
                // a login-state message. Any other code, or an error or network failure, only
                // shows a toast, so the screen stays open with empty fields.
                if (code.equals("00000")) {
                    data = housekeeper_informationBean.getData();
                    //管家头像
                    String portrait = data.getPortrait();
                    Glide.with(SignActivity.this).load(portrait).placeholder(R.drawable.headportrait).into(sign_head_portrait);
                    //管家名字
                    String name = data.getName();
                    sign_name.setText(name);
                    //管家电话
                    String phoneNum = data.getPhoneNum();
                    sign_code.setText(phoneNum);
                } else if (code.equals("00003")) {
                    ToastUtil.showMessage(SignActivity.this, "登录状态异常,请重新登录");
                    finish();
                } else {
                    ToastUtil.showMessage(SignActivity.this, "获取数据失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(SignActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(SignActivity.this, "网络异常");
            }
        });
    }

    private void initView() {
        return_sign = (ImageView) findViewById(R.id.return_sign);
        upload_contract = (TextView)findViewById(R.id.upload_contract);
        upload_contract.setOnClickListener(this);
        return_sign.setOnClickListener(this);
        sign_name = (TextView) findViewById(R.id.sign_name);
        sign_name.setOnClickListener(this);
        sign_code = (TextView) findViewById(R.id.sign_code);
        sign_code.setOnClickListener(this);
        sign_head_portrait = (ImageView)findViewById(R.id.sign_head_portrait);
        sign_head_portrait.setOnClickListener(this);
        sign_contact = (TextView)findViewById(R.id.sign_contact);
        sign_contact.setOnClickListener(this);
        sign_belong = (TextView) findViewById(R.id.sign_belong);
        sign_belong.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.return_sign:
                //返回
                finish();
                break;
            case R.id.sign_contact:
                //联系管家
                ejectPopup2();
                break;
            case R.id.upload_contract:
                //跳转
                Intent intent = new Intent(this, Upload_ContractActivity.class);
                // Forwards the same room id this screen received, so the contract screen works on
                // the same house.
                intent.putExtra("roomid",roomid);
                startActivity(intent);
                break;
        }
    }
    // 联系管家
    private void ejectPopup2() {
        // 管家信息尚未加载
        if (data == null) {
            return;
        }
        // The popup is centered over the first child of the content view. It is as wide as the
        // screen minus 90 pixels and one third of the screen height, so on a 1080×1920 screen it
        // is 990×640.
        View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View popView = View.inflate(this, R.layout.details_contact, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        int height1 = height / 3;
        final PopupWindow popWindow = new PopupWindow(popView, width - 90, height1);
        // Focusable, so the popup receives key input while it is shown.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // The activity window is dimmed to 70% opacity while the popup shows. The dismiss listener
        // restores full opacity, and because both buttons end by calling dismiss, closing through
        // either button goes back through the listener.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        ImageView details_image_popup = (ImageView) popView.findViewById(R.id.details_image_popup);
        TextView details_name_popup = (TextView) popView.findViewById(R.id.details_name_popup);
        TextView details_text_popup = (TextView) popView.findViewById(R.id.details_text_popup);
        TextView details_phone_popup = (TextView) popView.findViewById(R.id.details_phone_popup);
        TextView details_no_popup = (TextView) popView.findViewById(R.id.details_no_popup);
        TextView details_ok_popup = (TextView) popView.findViewById(R.id.details_ok_popup);
        // The popup repeats the stored portrait, cropped by GlideCircleTransform, along with the
        // name, and asks the user to confirm calling the stored phone number.
        Glide.with(SignActivity.this)
                .load(data.getPortrait())
                .bitmapTransform(new GlideCircleTransform(SignActivity.this))
                .placeholder(R.drawable.headportrait)
                .into(details_image_popup);
        details_name_popup.setText(data.getName());
        details_phone_popup.setText("确定拨打电话: "+data.getPhoneNum());
        details_no_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // Confirming passes the stored number and this activity to CallUtils.requestPermission,
        // then closes the popup.
        details_ok_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拨打电话
                CallUtils.requestPermission(data.getPhoneNum(), SignActivity.this);
                popWindow.dismiss();
            }
        });
    }
}
