/*
 * Launch screen that starts MTA statistics and then routes once: a missing or false "first" flag
 * in the "first" preferences opens FirstActivity, a true flag opens OpenActivity, and this
 * activity finishes either way so back does not return to it.
 */
package com.example.dzh.smalltown.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.base.BaseActivity;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;

/**
 * 欢迎界面
 */
public class App_FirstActivity extends BaseActivity {


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        String appkey = "YOUR_MTA_APP_KEY";
        // A failed MTA start is only logged, so the routing below still runs.
        try {
            //配置app的appkey，开启MTA统计SDK
            StatService.startStatService(this, appkey, "3.3.0");
            Log.d("MTA", "MTA初始化成功");
        } catch (MtaSDkException e) {
            // MTA初始化失败
            Log.d("MTA", "MTA初始化失败" + e);
        }

        SharedPreferences sp = getSharedPreferences("first", Context.MODE_PRIVATE);
        // The default of false sends a fresh install, with nothing stored yet, to FirstActivity.
        boolean first = sp.getBoolean("first", false);
        if (first == false) {
            Intent intent = new Intent(this, FirstActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, OpenActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app__first;
    }
}
