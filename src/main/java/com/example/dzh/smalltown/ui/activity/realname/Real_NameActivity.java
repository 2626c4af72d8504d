/*
 * Real-name verification form. On submit it checks the name, then the 18-character ID number, then
 * both ID photos, in that order. It then posts all of them with the user id and token. The two
 * photo picks use request codes 1 and 2, so onActivityResult knows which side to store and
 * preview. On success it always finishes. When the "label" extra is 1, it first starts
 * On_LineEntrustActivity with the name, the number and both photo URIs.
 */
package com.example.dzh.smalltown.ui.activity.realname;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.PublicBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.On_LineEntrustActivity;
import com.example.dzh.smalltown.utils.SpUtils;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证：姓名、身份证号、身份证正反面照片；"label" 为 1（屋主委托）时认证后进入在线委托
 */
public class Real_NameActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView return_realname;
    private EditText realname_name;
    private EditText realname_cardnum;
    private ImageView realname_front;
    private ImageView realname_back;
    private Button realname_submit;
    /**
     * Holds the picked image's URI as a string. It stays null until a pick returns RESULT_OK,
     * which is what the submit check relies on.
     */
    private String frontUrl;
    private String backUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real__name);
        return_realname = (ImageView) findViewById(R.id.return_realname);
        return_realname.setOnClickListener(this);
        realname_name = (EditText) findViewById(R.id.realname_name);
        realname_cardnum = (EditText) findViewById(R.id.realname_cardnum);
        realname_front = (ImageView) findViewById(R.id.realname_front);
        realname_front.setOnClickListener(this);
        realname_back = (ImageView) findViewById(R.id.realname_back);
        realname_back.setOnClickListener(this);
        realname_submit = (Button) findViewById(R.id.realname_submit);
        realname_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_realname:
                finish();
                break;
            case R.id.realname_front://身份证正面
                pickImage(1);
                break;
            case R.id.realname_back://身份证反面
                pickImage(2);
                break;
            case R.id.realname_submit:
                // Trimming means input made only of spaces counts as empty.
                String name = realname_name.getText().toString().trim();
                String cardNum = realname_cardnum.getText().toString().trim();
                if (name.length() == 0) {
                    ToastUtil.showMessage(this, "请输入真实姓名");
                } else if (cardNum.length() != 18) {
                    ToastUtil.showMessage(this, "请输入正确的身份证号");
                } else if (frontUrl == null || backUrl == null) {
                    ToastUtil.showMessage(this, "请上传身份证正反面照片");
                } else {
                    submit(name, cardNum);
                }
                break;
        }
    }

    /**
     * The requestCode comes back unchanged in onActivityResult, where 1 means the front and 2
     * means the back.
     */
    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here, so the previous photo and URI are kept.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            // The picked URI is stored as a string for submit and also loaded into the preview
            // image.
            frontUrl = data.getData().toString();
            Glide.with(this).load(data.getData()).into(realname_front);
        } else if (requestCode == 2) {
            backUrl = data.getData().toString();
            Glide.with(this).load(data.getData()).into(realname_back);
        }
    }

    private void submit(final String name, final String cardNum) {
        SharedPreferences user = getSharedPreferences("user", Context.MODE_PRIVATE);
        Map<String, String> map = new HashMap<>();
        map.put("userId", user.getString("id", ""));
        map.put("authToken", user.getString("token", ""));
        map.put("name", name);
        map.put("certId", cardNum);
        // Both URIs are non-null here, because submit is only called after the photo check passes.
        map.put("frontUrl", frontUrl);
        map.put("backUrl", backUrl);
        HttpFactory.createOK().post(Urls.MODIFY_AVATAR, map, new NetWorkCallBack<PublicBean>() {
            @Override
            public void onSuccess(PublicBean publicBean) {
                String code = publicBean.getCode();
                if (code.equals("00000")) {
                    ToastUtil.showMessage(Real_NameActivity.this, "认证成功");
                    // The extra defaults to 0 when absent, so only a caller that passes 1
                    // continues on to the entrust screen.
                    if (getIntent().getIntExtra("label", 0) == 1) {
                        Intent intent = new Intent(Real_NameActivity.this, On_LineEntrustActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("cardNum", cardNum);
                        // Both URIs are joined with a comma, giving "front,back".
                        intent.putExtra("cardUrl", frontUrl + "," + backUrl);
                        startActivity(intent);
                    }
                    // The screen finishes whether or not the entrust screen was started.
                    finish();
                } else if (code.equals("00003")) {
                    ToastUtil.showMessage(Real_NameActivity.this, "登录状态异常");
                    SpUtils.clearUser();
                    finish();
                } else {
                    ToastUtil.showMessage(Real_NameActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(Real_NameActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(Real_NameActivity.this, "网络异常");
            }
        });
    }
}
