/*
 * Lets a user change their password by phone verification: the user enters a phone number,
 * requests an SMS code, then enters that code and a new password. Tapping the code button checks
 * the phone length and calls sendCode, which starts a countdown on that button and posts the
 * number to the verification-code URL. Tapping the submit button checks all three inputs and calls
 * submit, which posts the phone, the code, the MD5Util result of the password and the stored user
 * id and token. Both requests report back only through toasts chosen by the server's result code,
 * and a successful change also closes the screen.
 */
package com.example.dzh.smalltown.ui.activity.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.Back_PassWordBean;
import com.example.dzh.smalltown.entity.VerificationCodeBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.CountDownTimer2Utils;
import com.example.dzh.smalltown.utils.MD5Util;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class SetUp_UserPwdActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView setup_userpwd_return;
    private EditText updatapwd_phone_edit;
    private TextView updatapwd_getVerification;
    private EditText updatapwd_verification_edit;
    private EditText updata_newpdw_edit;
    private Button setup_userpwd_btn;
    /**
     * Auth token and user id, read once from the "user" preferences in onCreate. They default to
     * an empty string when the key is absent, and submit sends them unchanged as authToken and
     * userId.
     */
    private String token;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up__user_pwd);
        initView();
        //获取个人信息
        SharedPreferences user = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        // These are read after initView, so the views exist before any click handler runs. Because
        // they are read only once, a login that happens while this screen stays open is not picked
        // up.
        id = user.getString("id", "");
        token = user.getString("token", "");
    }

    private void initView() {
        setup_userpwd_return = (ImageView) findViewById(R.id.setup_userpwd_return);
        setup_userpwd_return.setOnClickListener(this);
        updatapwd_phone_edit = (EditText) findViewById(R.id.updatapwd_phone_edit);
        updatapwd_getVerification = (TextView) findViewById(R.id.updatapwd_getVerification);
        updatapwd_getVerification.setOnClickListener(this);
        updatapwd_verification_edit = (EditText) findViewById(R.id.updatapwd_verification_edit);
        updata_newpdw_edit = (EditText) findViewById(R.id.updata_newpdw_edit);
        setup_userpwd_btn = (Button) findViewById(R.id.setup_userpwd_btn);
        setup_userpwd_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setup_userpwd_return:
                finish();
                break;
            case R.id.updatapwd_getVerification:
                // Only the trimmed length is checked. For example, " 12345678901 " passes as 11
                // characters; any other length shows the invalid-number toast and no request is
                // sent.
                String phone = updatapwd_phone_edit.getText().toString().trim();
                if (phone.length() == 11){
                    sendCode(phone);
                }else {
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this,"请输入正确的手机号");
                }
                break;
            case R.id.setup_userpwd_btn:
                // The checks run in the order phone, code, password, and only the first one that
                // fails is reported. For example, a 10-character phone with a 5-character code
                // shows just the phone message.
                String userphone = updatapwd_phone_edit.getText().toString().trim();
                String userpwd = updata_newpdw_edit.getText().toString().trim();
                String code = updatapwd_verification_edit.getText().toString().trim();
                if (userphone.length() == 11) {
                    if (code.length() == 6) {
                        // The password needs at least 8 characters after trimming. It goes through
                        // MD5Util.md5Code here, so submit receives only that result and never the
                        // typed text.
                        if (userpwd.length() >= 8) {
                            String muserPwd = MD5Util.md5Code(userpwd);
                            submit(userphone,muserPwd,code);
                        } else {
                            ToastUtil.showMessage(SetUp_UserPwdActivity.this, "密码最少为8位");
                        }
                    } else {
                        ToastUtil.showMessage(SetUp_UserPwdActivity.this, "验证码格式不正确");
                    }
                } else {
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this, "手机号码格式不正确");
                }

                break;
            default:
                break;
        }
    }

    private void sendCode(String phone) {
        // The countdown starts on the code button before the request is posted, so it runs whether
        // or not the request later succeeds.
        CountDownTimer2Utils countDownTimerUtils = new CountDownTimer2Utils(updatapwd_getVerification, 60000, 1000);
        countDownTimerUtils.start();
        Map<String, String> map = new HashMap<>();
        map.put("phoneNum", phone);
        HttpFactory.createOK().post(Urls.GET_VERIFICATION_CODE, map, new NetWorkCallBack<VerificationCodeBean>() {
            @Override
            public void onSuccess(VerificationCodeBean verificationCodeBean) {
                // Only these four result codes produce a message. Any other code returns without a
                // toast, and the user sees only the countdown.
                if (verificationCodeBean.getCode().equals("00000")) {
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this, "发送成功");
                } else if (verificationCodeBean.getCode().equals("C1001")) {
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this, "发送失败,手机号不能为空");
                } else if (verificationCodeBean.getCode().equals("C1002")) {
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this, "发送失败,每天只能获取10次验证码");
                } else if (verificationCodeBean.getCode().equals("C1003")) {
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this, "发送失败,手机号不合法");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(SetUp_UserPwdActivity.this, "获取验证码失败");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(SetUp_UserPwdActivity.this, "获取验证码失败");
            }
        });
    }

    private void submit(String userphone, String muserPwd, String code) {
        // The request combines the form values with the id and token loaded in onCreate. If nobody
        // is logged in, those two are sent as empty strings and the server's result code decides
        // the outcome.
        Map<String, String> map = new HashMap<>();
        map.put("phoneNum", userphone);
        map.put("verificationCode", code);
        map.put("passwd", muserPwd);
        map.put("userId", id);
        map.put("authToken", token);
        HttpFactory.createOK().post(Urls.UPDATA_PASSWORD, map, new NetWorkCallBack<Back_PassWordBean>() {
            @Override
            public void onSuccess(Back_PassWordBean back_passWordBean) {
                String code = back_passWordBean.getCode();
                // Only the success code closes the screen. Every other code, including unknown
                // ones caught by the final else, leaves the form filled so the user can correct it
                // and resubmit.
                if (code.equals("00000")) {
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this, "修改成功");
                    finish();
                } else if (code.equals("F1001")) {
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this, "参数有误");
                } else if (code.equals("F1002")) {
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this, "请先获取验证码");
                } else if (code.equals("F1003")) {
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this, "验证码不正确");
                } else if (code.equals("F1004")) {
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this, "该用户还未注册");
                } else if (code.equals("00003")) {
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this, "没有登录");
                } else {
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(SetUp_UserPwdActivity.this, "获取数据失败");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(SetUp_UserPwdActivity.this, "获取数据失败");
            }
        });
    }
}
