/*
 * Login form. It checks for an 11-character phone and a non-empty password, hashes the password
 * with MD5Util, and posts phone, hash and the device's JPush registration id. On "00000", saveUser
 * stores the id and token, broadcasts "login_successful" carrying the LoginBean and closes the
 * host activity. Known error codes map to toasts. saveUser is static and package-level, so
 * RegisterFragment finishes through the same path.
 */
package com.example.dzh.smalltown.ui.fragment.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.LoginBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.login.Back_PassWordActivity;
import com.example.dzh.smalltown.utils.MD5Util;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录：手机号和密码，成功后保存用户并发出登录广播
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

    private FragmentActivity activity;
    private EditText login_phone;
    private EditText login_pwd;
    private Button login_submit;
    private TextView login_forget_pwd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        activity = getActivity();
        login_phone = (EditText) view.findViewById(R.id.login_phone);
        login_pwd = (EditText) view.findViewById(R.id.login_pwd);
        login_submit = (Button) view.findViewById(R.id.login_submit);
        login_submit.setOnClickListener(this);
        login_forget_pwd = (TextView) view.findViewById(R.id.login_forget_pwd);
        login_forget_pwd.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Read before the switch because both buttons use it: forgot-password prefills it on the
        // next screen, and login validates it.
        String phone = login_phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.login_forget_pwd://忘记密码
                Intent intent = new Intent(activity, Back_PassWordActivity.class);
                intent.putExtra("loginPhone", phone);
                startActivity(intent);
                break;
            case R.id.login_submit:
                String pwd = login_pwd.getText().toString().trim();
                // Only the length is checked; no digit or prefix test is made here.
                if (phone.length() != 11) {
                    ToastUtil.showMessage(activity, "手机号码格式不正确");
                } else if (pwd.length() == 0) {
                    ToastUtil.showMessage(activity, "请输入密码");
                } else {
                    // The password is trimmed before hashing, so surrounding spaces do not change
                    // the hash; only the hash is sent.
                    login(phone, MD5Util.md5Code(pwd));
                }
                break;
        }
    }

    private void login(String phone, String pwd) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNum", phone);
        map.put("passwd", pwd);
        // The device's JPush registration id goes to the server with the credentials.
        map.put("registrationId", JPushInterface.getRegistrationID(activity));
        HttpFactory.createOK().post(Urls.LOGIN, map, new NetWorkCallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                String code = loginBean.getCode();
                if (code.equals("00000")) {
                    ToastUtil.showMessage(activity, "登录成功");
                    LoginBean.DataBean data = loginBean.getData();
                    saveUser(activity, data.getUserId(), data.getAccessToken(), 0, loginBean);
                } else if (code.equals("L1001")) {
                    ToastUtil.showMessage(activity, "参数有误");
                } else if (code.equals("L1002")) {
                    ToastUtil.showMessage(activity, "账号或密码错误");
                } else if (code.equals("L1003")) {
                    ToastUtil.showMessage(activity, "此账号已被禁用");
                } else if (code.equals("L1004")) {
                    ToastUtil.showMessage(activity, "输入次数过多，请两小时后再试");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(activity, "请求失败,请稍后再试");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(activity, "请求失败,请稍后再试");
            }
        });
    }

    /**
     * 登录或注册成功：保存用户，发出登录广播（code 0 登录，1 注册），关闭登录页
     */
    static void saveUser(FragmentActivity activity, int userId, String token, int code, Serializable user) {
        // apply() returns before the write reaches disk, but later getSharedPreferences reads in
        // this process already see the new id and token.
        SharedPreferences.Editor edit = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        // The int id is stored as its decimal string, the form other screens read back with
        // getString("id", "").
        edit.putString("id", userId + "");
        edit.putString("token", token);
        edit.apply();
        Intent intent = new Intent("login_successful");
        intent.putExtra("code", code);
        Bundle bundle = new Bundle();
        // The bean is wrapped in a Bundle under "user", and that Bundle is itself the "user"
        // extra, so receivers unwrap twice.
        bundle.putSerializable("user", user);
        intent.putExtra("user", bundle);
        // Sent as an ordered broadcast, so receivers run one at a time by priority; the host
        // activity is closed right after.
        activity.sendOrderedBroadcast(intent, null);
        activity.finish();
    }
}
