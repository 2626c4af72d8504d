/*
 * Settings screen with three actions: back, change password (opens SetUp_UserPwdActivity) and sign
 * out. Sign-out posts the stored user id and token to the server. The local user is cleared, and
 * an ordered "login_successful" broadcast with code 2 is sent, only when the server answers
 * "00000". Any other answer or a network failure just shows a toast and leaves the stored user
 * untouched.
 */
package com.example.dzh.smalltown.ui.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.VerificationCodeBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.SpUtils;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置：修改密码、退出登录
 */
public class SetUpActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView return_setup;
    private TextView setup_updatapwd;
    private Button setup_signout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        return_setup = (ImageView) findViewById(R.id.return_setup);
        return_setup.setOnClickListener(this);
        setup_updatapwd = (TextView) findViewById(R.id.setup_updatapwd);
        setup_updatapwd.setOnClickListener(this);
        setup_signout = (Button) findViewById(R.id.setup_signout);
        setup_signout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_setup:
                finish();
                break;
            case R.id.setup_updatapwd://修改密码
                startActivity(new Intent(this, SetUp_UserPwdActivity.class));
                break;
            case R.id.setup_signout://退出登录
                sign_OutLogin();
                break;
        }
    }

    /**
     * Reads "id" and "token" from the "user" preferences, the keys LoginFragment.saveUser writes.
     * With no stored user both go out as empty strings, and the server's code decides the outcome.
     */
    private void sign_OutLogin() {
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        Map<String, String> map = new HashMap<>();
        map.put("userId", sp.getString("id", ""));
        map.put("authToken", sp.getString("token", ""));
        HttpFactory.createOK().post(Urls.LOGIN_SIGN_OUT, map, new NetWorkCallBack<VerificationCodeBean>() {
            @Override
            public void onSuccess(VerificationCodeBean verificationCodeBean) {
                // "00000" is the only code treated as success; every other code ends in the
                // generic request-failed toast and the screen stays open.
                if (verificationCodeBean.getCode().equals("00000")) {
                    // SpUtils.clearUser runs before the broadcast is sent, and finish() comes
                    // last, after both.
                    SpUtils.clearUser();
                    Intent intent = new Intent("login_successful");
                    // Code 2 continues the numbering used by LoginFragment.saveUser (0 login, 1
                    // register), so receivers of "login_successful" can tell sign-out apart by
                    // this extra.
                    intent.putExtra("code", 2);
                    sendOrderedBroadcast(intent, null);
                    finish();
                } else {
                    ToastUtil.showMessage(SetUpActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Transport errors and server-side failures both show the same network toast;
                // nothing local changes.
                ToastUtil.showMessage(SetUpActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(SetUpActivity.this, "网络异常");
            }
        });
    }
}
