/*
 * Keeps a static application context and a static list of live activities, so any code can reach a
 * context or close every tracked screen. onCreate fills the context, starts push messaging, then
 * registers lifecycle callbacks that add each activity on creation and remove it on destruction.
 */
package com.example.dzh.smalltown.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：提供全局 Context，并记录所有打开的 Activity 以便一起关闭
 */
public class App extends Application {
    /**
     * Null until onCreate runs; it holds the application context, so it never pins a single
     * activity.
     */
    public static Context appContext;
    /**
     * Static, so it lives as long as the process; an activity stays in it from creation until
     * destruction.
     */
    private static List<Activity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // Most activities extend AppCompatActivity directly, so they are tracked here rather than in BaseActivity.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Added on creation, so an activity is tracked even before it becomes visible.
                activityList.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * 关闭所有 Activity
     */
    public static void closeActivity() {
        // Iterates a copy, so removals made by onActivityDestroyed never touch the list being
        // looped over. finish only asks each activity to close, so each leaves the live list
        // later, when it is destroyed.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
    }
}
