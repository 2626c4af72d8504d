/*
 * Password-reset screen that ends with an automatic login. It prefills the phone field from the
 * launching intent's "loginPhone" extra and can request an SMS code. It then checks, in order, an
 * 11-character phone, a 6-character code, a password of at least 8 characters and a matching
 * repeat, and posts the MD5 of the password with the phone and code. When the reset returns
 * "00000", getLogin signs in with the same hash and stores the returned user id and token in the
 * "user" preferences. sendBroadcast then hands the login result to MainActivity and closes this
 * screen.
 */
package com.example.dzh.smalltown.ui.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.Back_PassWordBean;
import com.example.dzh.smalltown.entity.LoginBean;
import com.example.dzh.smalltown.entity.VerificationCodeBean;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.CountDownTimer2Utils;
import com.example.dzh.smalltown.utils.MD5Util;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

// 找回密码页面

public class Back_PassWordActivity extends AppCompatActivity implements View.OnClickListener {

    private Intent intent;
    private ImageView imageView6, backpwd_delete_phone, imageView8, backpwd_pwd_show, backpwd_code_if;
    private EditText backpwd_edit_phone, backpwd_edit_code;

    private TextView backpwd_get_cerification_code;
    private EditText backpwd_edit_pwd, backpwd_edit_pwd2;
    private Button backpwd_btn_login;
    /**
     * Replaced by a new timer on each code request, so only the most recent countdown can be
     * reached here for cancelling in onDestroy.
     */
    private CountDownTimer2Utils countDownTimerUtils;
    private RelativeLayout backpwd_lookpwd_fu, backpwd_lookpwd_fu2;
    /**
     * Click counters for the two eye icons: an odd count shows that password field as plain text
     * and an even count masks it, so the first click (count 1) reveals it.
     */
    int showpwd = 0;
    int showpwd2 = 0;
    private ImageView imageView7, imageView9,backpwd_pwd_show2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back__pass_word);
        // initView has to run before the prefill below, because backpwd_edit_phone stays null
        // until findViewById assigns it.
        initView();
        intent = getIntent();
        // getStringExtra returns null when the launching intent carries no "loginPhone" extra.
        String loginPhone = intent.getStringExtra("loginPhone");
        backpwd_edit_phone.setText(loginPhone);
        // The watchers are attached after the prefill, so the setText above does not trigger them,
        // and the clear icon keeps its layout visibility until the user edits the field.
        editListener();
    }

    private void initView() {
        imageView6 = findViewById(R.id.imageView6);
        backpwd_edit_phone = findViewById(R.id.backpwd_edit_phone);
        backpwd_get_cerification_code = findViewById(R.id.backpwd_get_cerification_code);
        backpwd_get_cerification_code.setOnClickListener(this);
        backpwd_delete_phone = findViewById(R.id.backpwd_delete_phone);
        imageView8 = (ImageView) findViewById(R.id.imageView8);
        backpwd_edit_code = findViewById(R.id.backpwd_edit_code);
        imageView7 = (ImageView) findViewById(R.id.imageView7);
        backpwd_edit_pwd = (EditText) findViewById(R.id.backpwd_edit_pwd);
        backpwd_btn_login = (Button) findViewById(R.id.backpwd_btn_login);
        backpwd_delete_phone.setOnClickListener(this);
        backpwd_btn_login.setOnClickListener(this);
        backpwd_code_if = findViewById(R.id.backpwd_code_if);
        backpwd_code_if.setOnClickListener(this);
        backpwd_pwd_show = findViewById(R.id.backpwd_pwd_show);
        backpwd_pwd_show.setOnClickListener(this);
        backpwd_lookpwd_fu = findViewById(R.id.backpwd_lookpwd_fu);
        backpwd_lookpwd_fu.setOnClickListener(this);
        imageView9 = findViewById(R.id.imageView9);
        imageView9.setOnClickListener(this);
        backpwd_edit_pwd2 = findViewById(R.id.backpwd_edit_pwd2);
        backpwd_edit_pwd2.setOnClickListener(this);
        backpwd_pwd_show2 = findViewById(R.id.backpwd_pwd_show2);
        backpwd_pwd_show2.setOnClickListener(this);
        backpwd_lookpwd_fu2 = findViewById(R.id.backpwd_lookpwd_fu2);
        backpwd_lookpwd_fu2.setOnClickListener(this);
    }

    /**
     * 监听editext输入改变的点击
     */
    private void editListener() {
        backpwd_edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s and trims it, so input that is only spaces counts
                // as empty; for example "   " trims to "" and hides the clear icon.
                String trim = backpwd_edit_phone.getText().toString().trim();
                if (trim.length() > 0) {
                    backpwd_delete_phone.setVisibility(View.VISIBLE);
                } else {
                    backpwd_delete_phone.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        backpwd_edit_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String trim = backpwd_edit_code.getText().toString().trim();
                // Three states: empty hides the marker (INVISIBLE keeps its space), exactly 6
                // trimmed characters shows login_ok, and any other length shows closeamall. For
                // example "12345" gives closeamall and "123456" gives login_ok; only the length is
                // tested, not whether the characters are digits.
                if (trim.length() == 0) {
                    backpwd_code_if.setVisibility(View.INVISIBLE);

                } else if (trim.length() == 6) {
                    backpwd_code_if.setVisibility(View.VISIBLE);
                    backpwd_code_if.setImageDrawable(getResources().getDrawable(R.drawable.login_ok));
                } else {
                    backpwd_code_if.setVisibility(View.VISIBLE);
                    backpwd_code_if.setImageDrawable(getResources().getDrawable(R.drawable.closeamall));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backpwd_get_cerification_code://获取验证码
                String trim = backpwd_edit_phone.getText().toString().trim();
                // Only the trimmed length is checked, so any 11-character entry requests a code,
                // while a 10-character one gets the toast and starts no countdown.
                if (trim.length() == 11) {
                    sendVerificationCode(trim);

                } else {
                    ToastUtil.showMessage(this, "请输入正确的手机号");
                }
                break;

            case R.id.backpwd_delete_phone://清除手机号
                backpwd_edit_phone.setText("");
                break;
            case R.id.backpwd_pwd_show://显示密码
                // Increment first, then test parity: the first click makes 1 (odd), so the
                // password becomes visible with the login_lookpwdno icon; the second makes 2 and
                // masks it again with login_lookpwd.
                showpwd++;
                if (showpwd % 2 == 0) {
                    backpwd_edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    backpwd_pwd_show.setImageDrawable(getResources().getDrawable(R.drawable.login_lookpwd));

                } else {
                    backpwd_edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    backpwd_pwd_show.setImageDrawable(getResources().getDrawable(R.drawable.login_lookpwdno));
                }
                break;

            case R.id.backpwd_pwd_show2://显示密码
                // Same toggle as the first password field, with its own counter, so the two fields
                // switch independently.
                showpwd2++;
                if (showpwd2 % 2 == 0) {
                    backpwd_edit_pwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    backpwd_pwd_show2.setImageDrawable(getResources().getDrawable(R.drawable.login_lookpwd));

                } else {
                    backpwd_edit_pwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    backpwd_pwd_show2.setImageDrawable(getResources().getDrawable(R.drawable.login_lookpwdno));
                }

                break;
            case R.id.backpwd_btn_login://修改密码
                String phone = backpwd_edit_phone.getText().toString().trim();
                String code = backpwd_edit_code.getText().toString().trim();
                final String pwd = backpwd_edit_pwd.getText().toString().trim();
                String pwd2 = backpwd_edit_pwd2.getText().toString().trim();
                // The checks are nested in the order phone, code, password length, match, so only
                // the first rule that fails is toasted. A mismatched repeat is reported only once
                // the phone, code and length checks all pass.
                if (phone.length() == 11) {
                    if (code.length() == 6) {
                        // pwd was trimmed above, so leading or trailing spaces neither count
                        // toward the 8-character minimum nor reach the hash.
                        if (pwd.length()>=8){
                            if (pwd2.equals(pwd)) {
                                // Only the MD5 of the password is sent, and the same hashed value
                                // is later passed to getLogin as the login password.
                                String muserPwd = MD5Util.md5Code(pwd);
                                resetPassword(phone, code, muserPwd);
                            }else {
                                ToastUtil.showMessage(this, "两次密码不一致");
                            }
                        }else {
                            ToastUtil.showMessage(this, "密码最少为8位");

                        }
                    } else {
                        ToastUtil.showMessage(this, "验证码格式不正确");
                    }
                } else {
                    ToastUtil.showMessage(this, "手机号码格式不正确");
                }
                break;
            default:
        }
    }

    /**
     * pwd and phone are final because the success callback passes them on to getLogin; pwd is
     * already hashed here.
     */
    private void resetPassword(final String phone, String code, final String pwd) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNum", phone);
        map.put("verificationCode", code);
        map.put("passwd", pwd);
        HttpFactory.createOK().post(Urls.BACK_PASSWORD, map, new NetWorkCallBack<Back_PassWordBean>() {
            @Override
            public void onSuccess(Back_PassWordBean back_passWordBean) {
                String code = back_passWordBean.getCode();
                // "00000" is the only code that goes on to log in. The listed F codes get specific
                // toasts, and any other code gets the generic failure toast.
                if (code.equals("00000")) {
                    ToastUtil.showMessage(Back_PassWordActivity.this, "修改成功");
                    getLogin(phone, pwd);
                } else if (code.equals("F1001")) {
                    ToastUtil.showMessage(Back_PassWordActivity.this, "参数有误");
                } else if (code.equals("F1002")) {
                    ToastUtil.showMessage(Back_PassWordActivity.this, "请先获取验证码");
                } else if (code.equals("F1003")) {
                    ToastUtil.showMessage(Back_PassWordActivity.this, "验证码不正确");
                } else if (code.equals("F1004")) {
                    ToastUtil.showMessage(Back_PassWordActivity.this, "该用户还未注册");
                } else {
                    ToastUtil.showMessage(Back_PassWordActivity.this, "请求失败");
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // onError and onFail show the same toast and change no state, so the user can
                // simply press the button again.
                ToastUtil.showMessage(Back_PassWordActivity.this, "获取数据失败");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(Back_PassWordActivity.this, "获取数据失败");
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown holds the code button; it ends with the screen.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
    }

    //请求验证码
    private void sendVerificationCode(String phone) {
        //按钮定时
        countDownTimerUtils = new CountDownTimer2Utils(backpwd_get_cerification_code, 60000, 1000);
        countDownTimerUtils.start();

        Map<String, String> map = new HashMap<>();
        map.put("phoneNum", phone);
        HttpFactory.createOK().post(Urls.GET_VERIFICATION_CODE, map, new NetWorkCallBack<VerificationCodeBean>() {
            @Override
            public void onSuccess(VerificationCodeBean verificationCodeBean) {

                // Only "00000" and the three listed C codes give feedback; any other code shows no
                // toast.
                if (verificationCodeBean.getCode().equals("00000")) {
                    ToastUtil.showMessage(Back_PassWordActivity.this, "发送成功");

                } else if (verificationCodeBean.getCode().equals("C1001")) {
                    ToastUtil.showMessage(Back_PassWordActivity.this, "发送失败,手机号不能为空");
                } else if (verificationCodeBean.getCode().equals("C1002")) {
                    ToastUtil.showMessage(Back_PassWordActivity.this, "发送失败,每天只能获取10次验证码");
                } else if (verificationCodeBean.getCode().equals("C1003")) {
                    ToastUtil.showMessage(Back_PassWordActivity.this, "发送失败,手机号不合法");
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Both failure callbacks show the same toast, and the countdown started above
                // keeps running.
                ToastUtil.showMessage(Back_PassWordActivity.this, "获取验证码失败");

            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(Back_PassWordActivity.this, "获取验证码失败");

            }
        });

    }

    /**
     * 修改密码成功发出请求登陆到首页，判断一下是否成功，再有发送广播登陆成功
     *
     * @param userPhone
     * @param userPwd
     */
    private void getLogin(final String userPhone, final String userPwd) {
        Map<String, String> map = new HashMap<>();
        // The push registration id is sent with the credentials, so the login request ties this
        // device to the account.
        String registrationID = JPushInterface.getRegistrationID(this);
        map.put("phoneNum", userPhone);
        map.put("passwd", userPwd);
        map.put("registrationId", registrationID);
        HttpFactory.createOK().post(Urls.LOGIN, map, new NetWorkCallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {

                String code = loginBean.getCode();
                if (code.equals("00000")) {
                    ToastUtil.showMessage(Back_PassWordActivity.this, "登录成功");
                    // sendBroadcast starts MainActivity and calls finish before the preferences
                    // below are written. finish does not stop this method, so the id and token are
                    // still stored.
                    sendBroadcast(loginBean);
                    LoginBean.DataBean data = loginBean.getData();
                    int userId = data.getUserId();
                    String accessToken = data.getAccessToken();
                    // Written through the application context under "user": the id as a string
                    // (userId 42 becomes "42") and the access token. apply commits asynchronously.
                    SharedPreferences user = App.appContext.getSharedPreferences("user", MODE_PRIVATE);
                    SharedPreferences.Editor edit = user.edit();
                    edit.putString("id", userId + "");
                    edit.putString("token", accessToken);
                    edit.apply();
                    Log.e("accessToken", "" + userId);
                } else if (code.equals("L1001")) {
                    ToastUtil.showMessage(Back_PassWordActivity.this, "参数有误");
                } else if (code.equals("L1002")) {
                    ToastUtil.showMessage(Back_PassWordActivity.this, "账号或密码错误");
                } else if (code.equals("L1003")) {
                    ToastUtil.showMessage(Back_PassWordActivity.this, "此账号已被禁用");
                } else if (code.equals("L1004")) {
                    // Codes other than "00000" and the four listed L codes produce no toast and
                    // leave the user on this screen.
                    ToastUtil.showMessage(Back_PassWordActivity.this, "输入次数过多，请两小时后再试");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(Back_PassWordActivity.this, "请求失败,请稍后再试");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(Back_PassWordActivity.this, "请求失败,请稍后再试");
            }
        });
    }
    /**
     * The same intent, aimed at MainActivity with action "login_successful", extra code 0 and the
     * serialized LoginBean inside a Bundle under "user", is both sent as an ordered broadcast with
     * no required permission and used to start MainActivity.
     */
    private void sendBroadcast(final LoginBean loginBean) {
        loginBean.getData().getUserId();
        Intent intent = new Intent(Back_PassWordActivity.this, MainActivity.class);
        intent.setAction("login_successful");
        intent.putExtra("code", 0);
        Bundle rBundle = new Bundle();
        rBundle.putSerializable("user", loginBean);
        intent.putExtra("user", rBundle);
        //发送有序的广播
        sendOrderedBroadcast(intent, null);
        //跳转到首页
        startActivity(intent);
        // Finishing after startActivity takes the reset screen off the back stack, so Back from
        // the home screen does not return here.
        Back_PassWordActivity.this.finish();
    }
}
