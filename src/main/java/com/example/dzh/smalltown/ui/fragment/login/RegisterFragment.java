/*
 * Registration form with an SMS code step. The get-code button needs an 11-character phone; it
 * then starts a 60-second countdown on itself and requests a code. Submit requires an 11-character
 * phone, a 6-character code and a password of at least 8 characters, then posts them with the
 * MD5Util hash and the JPush registration id. Success goes through LoginFragment.saveUser with
 * code 1, so a new account ends in the same stored-user state and broadcast as a login. An
 * already-registered phone sends the "jump_login" broadcast.
 */
package com.example.dzh.smalltown.ui.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.RegisterBean;
import com.example.dzh.smalltown.entity.VerificationCodeBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.CountDownTimer2Utils;
import com.example.dzh.smalltown.utils.MD5Util;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册：手机号、验证码、密码；注册成功即登录，手机号已注册时切换回登录页
 */
public class RegisterFragment extends Fragment implements View.OnClickListener {

    private FragmentActivity activity;
    private EditText register_phone;
    private TextView register_getcode;
    private EditText register_code;
    private EditText register_pwd;
    private Button register_submit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        activity = getActivity();
        register_phone = (EditText) view.findViewById(R.id.register_phone);
        register_getcode = (TextView) view.findViewById(R.id.register_getcode);
        register_getcode.setOnClickListener(this);
        register_code = (EditText) view.findViewById(R.id.register_code);
        register_pwd = (EditText) view.findViewById(R.id.register_pwd);
        register_submit = (Button) view.findViewById(R.id.register_submit);
        register_submit.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Read once for both buttons; each branch applies its own checks.
        String phone = register_phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.register_getcode://获取验证码
                // Phone length is the only check made before a code is requested.
                if (phone.length() == 11) {
                    sendCode(phone);
                } else {
                    ToastUtil.showMessage(activity, "请输入正确的手机号");
                }
                break;
            case R.id.register_submit:
                String code = register_code.getText().toString().trim();
                String pwd = register_pwd.getText().toString().trim();
                if (phone.length() != 11) {
                    ToastUtil.showMessage(activity, "手机号码格式不正确");
                } else if (code.length() != 6) {
                    ToastUtil.showMessage(activity, "验证码格式不正确");
                } else if (pwd.length() < 8) {
                    ToastUtil.showMessage(activity, "密码最少为8位");
                } else {
                    // As on the login screen, only the hash of the trimmed password is sent.
                    register(phone, code, MD5Util.md5Code(pwd));
                }
                break;
        }
    }

    private void sendCode(String phone) {
        // The countdown starts before the request is sent, so it runs even when the request fails.
        // It lasts 60000 ms with a 1000 ms tick.
        new CountDownTimer2Utils(register_getcode, 60000, 1000).start();
        Map<String, String> map = new HashMap<>();
        map.put("phoneNum", phone);
        HttpFactory.createOK().post(Urls.GET_VERIFICATION_CODE, map, new NetWorkCallBack<VerificationCodeBean>() {
            @Override
            public void onSuccess(VerificationCodeBean verificationCodeBean) {
                String code = verificationCodeBean.getCode();
                // Non-success codes other than the three listed show no toast.
                if (code.equals("00000")) {
                    ToastUtil.showMessage(activity, "发送成功");
                } else if (code.equals("C1001")) {
                    ToastUtil.showMessage(activity, "发送失败,手机号不能为空");
                } else if (code.equals("C1002")) {
                    ToastUtil.showMessage(activity, "发送失败,每天只能获取10次验证码");
                } else if (code.equals("C1003")) {
                    ToastUtil.showMessage(activity, "发送失败,手机号不合法");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(activity, "获取验证码失败");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(activity, "获取验证码失败");
            }
        });
    }

    private void register(String phone, String code, String pwd) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNum", phone);
        map.put("verificationCode", code);
        map.put("passwd", pwd);
        // Sends the device's JPush registration id, as login does.
        map.put("registrationId", JPushInterface.getRegistrationID(activity));
        HttpFactory.createOK().post(Urls.REGISTER, map, new NetWorkCallBack<RegisterBean>() {
            @Override
            public void onSuccess(RegisterBean registerBean) {
                String code = registerBean.getCode();
                if (code.equals("00000")) {
                    ToastUtil.showMessage(activity, "注册成功");
                    RegisterBean.DataBean data = registerBean.getData();
                    // Reuses the login success path with code 1. Receivers of "login_successful"
                    // therefore get a RegisterBean here instead of a LoginBean.
                    LoginFragment.saveUser(activity, data.getUserId(), data.getAccessToken(), 1, registerBean);
                } else if (code.equals("R1001")) {
                    ToastUtil.showMessage(activity, "该手机号已注册,请登录");
                    //切换回登录页
                    activity.sendBroadcast(new Intent("jump_login"));
                } else if (code.equals("F1001")) {
                    ToastUtil.showMessage(activity, "参数有误");
                } else if (code.equals("F1002")) {
                    ToastUtil.showMessage(activity, "请先获取验证码");
                } else if (code.equals("F1003")) {
                    ToastUtil.showMessage(activity, "验证码不正确");
                } else {
                    ToastUtil.showMessage(activity, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Transport errors and server-side failures share one toast; the form keeps its
                // input.
                ToastUtil.showMessage(activity, "请求失败,请稍后再试");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(activity, "请求失败,请稍后再试");
            }
        });
    }
}
