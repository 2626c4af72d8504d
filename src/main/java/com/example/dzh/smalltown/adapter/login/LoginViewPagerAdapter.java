/*
 * Reuses the shared fragment-list adapter unchanged and adds no behaviour beyond its constructor.
 */
package com.example.dzh.smalltown.adapter.login;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.example.dzh.smalltown.adapter.main.MainViewPagerAdapter;

import java.util.List;

/**
 * 登录注册适配器: one page per fragment of the given list.
 */
public class LoginViewPagerAdapter extends MainViewPagerAdapter {

    /**
     * Same argument order as the parent, so everything is forwarded as given.
     */
    public LoginViewPagerAdapter(Context context, List<Fragment> list, FragmentManager fm) {
        super(context, list, fm);
    }
}
