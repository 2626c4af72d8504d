/*
 * Hosts a login fragment and a registration fragment in a pager and switches between them with two
 * tab labels; the active tab shows the yellow underline image and the other the plain one. The
 * pager and both underline images are static so that the nested JumpLoginReciver, which holds no
 * activity reference, can return the pager to the login page and restore the login highlight.
 * setViewPagerAdapter uses login_viewpager, so initView must run before initData.
 */
package com.example.dzh.smalltown.ui.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.login.LoginViewPagerAdapter;
import com.example.dzh.smalltown.base.BaseActivity;
import com.example.dzh.smalltown.ui.fragment.login.LoginFragment;
import com.example.dzh.smalltown.ui.fragment.login.RegisterFragment;
import com.example.dzh.smalltown.view.IndexViewPager2;

import java.util.ArrayList;
import java.util.List;

// 登录/注册页面

public class LoginActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Static fields hold the views of the most recently created LoginActivity, and they are what
     * the static receiver below updates.
     */
    private static IndexViewPager2 login_viewpager;
    private TextView login_btn, register_btn;
    private static ImageView login_btn_icon, register_btn_icon;
    private ImageView login_return;

    @Override
    protected void initData() {

        setViewPagerAdapter();

    }

    @Override
    protected void initView() {
        login_viewpager = findViewById(R.id.login_viewpager);
        login_btn = findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);
        register_btn = findViewById(R.id.register_btn);
        register_btn.setOnClickListener(this);
        login_btn_icon = findViewById(R.id.login_btn_icon);
        register_btn_icon = findViewById(R.id.register_btn_icon);

        login_return = findViewById(R.id.login_return);
        login_return.setOnClickListener(this);

    }

    private void setViewPagerAdapter() {

        // Position 0 is LoginFragment and 1 is RegisterFragment; onClick and the receiver rely on
        // these indices.
        List<Fragment> listFragment = new ArrayList<>();
        listFragment.add(new LoginFragment());
        listFragment.add(new RegisterFragment());
        LoginViewPagerAdapter loginViewPagerAdapter = new LoginViewPagerAdapter(LoginActivity.this, listFragment, getSupportFragmentManager());
        login_viewpager.setCurrentItem(0);
        login_viewpager.setAdapter(loginViewPagerAdapter);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_login;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_return:
                // finish only schedules the activity to close, so the lines below still run and
                // log the push registration id.
                finish();
                String registrationID = JPushInterface.getRegistrationID(this);
                Log.e("registrationID",registrationID);
                break;
            case R.id.login_btn:
                // Moves to the login page and swaps the underline images so only the login tab is
                // highlighted; the register case mirrors this for page 1.
                login_viewpager.setCurrentItem(0);
                login_btn_icon.setImageDrawable(getResources().getDrawable(R.drawable.line_loginyellow));
                register_btn_icon.setImageDrawable(getResources().getDrawable(R.drawable.line_login));
                break;

            case R.id.register_btn:
                login_viewpager.setCurrentItem(1);
                login_btn_icon.setImageDrawable(getResources().getDrawable(R.drawable.line_login));
                register_btn_icon.setImageDrawable(getResources().getDrawable(R.drawable.line_loginyellow));
                break;

        }
    }

    //切换回登录页的广播接收器
    public static class JumpLoginReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Same result as the login_btn case, but it sets the images by resource id through the
            // static fields.
            login_viewpager.setCurrentItem(0);
            login_btn_icon.setImageResource(R.drawable.line_loginyellow);
            register_btn_icon.setImageResource(R.drawable.line_login);
        }
    }
}
