/*
 * Shows the web page whose address arrives in the "url" intent extra, with a back icon that closes
 * the screen.
 */
package com.example.dzh.smalltown.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.dzh.smalltown.R;

public class WebActivityActivity extends AppCompatActivity {

    private ImageView return_web;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_activity);
        initView();
        return_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // The page loads once at creation; the screen has no other navigation of its own.
        webview.loadUrl(url);
    }

    private void initView() {
        return_web = (ImageView) findViewById(R.id.return_web);
        webview = (WebView) findViewById(R.id.webview);
        // JavaScript is enabled here, before onCreate loads the page, so scripts on the first page
        // run.
        webview.getSettings().setJavaScriptEnabled(true);
    }
}
