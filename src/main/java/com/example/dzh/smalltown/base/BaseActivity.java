/*
 * Fixes the start-up order for subclass screens: set the layout, then bind views, then load data.
 */
package com.example.dzh.smalltown.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity 基类：布局、初始化控件、初始化数据
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, since views can only be looked up once the layout is set.
        setContentView(getLayoutId());
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();
}
