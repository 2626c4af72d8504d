/*
 * Stand-in for android.support.v7.app.AppCompatActivity (appcompat-v7). The served 25.3.1 declares a non-generic
 * findViewById and needs the AppCompat theme; the app uses nothing of it beyond FragmentActivity.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Unlike appcompat-v7's, this needs no AppCompat theme and adds no action bar.
 */
public class AppCompatActivity extends FragmentActivity {
}
