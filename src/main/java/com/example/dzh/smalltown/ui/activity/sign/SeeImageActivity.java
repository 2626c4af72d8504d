/*
 * Shows one image full-screen from the URL passed in the "url" intent extra, loading it with Glide
 * into a TouchImageView while a progress bar covers the load. The Glide target shows the progress
 * bar when loading starts and hides it when the image is ready or the load fails.
 */
package com.example.dzh.smalltown.ui.activity.sign;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.utils.TouchImageView;

public class SeeImageActivity extends AppCompatActivity {

    private TouchImageView seeimage_image;
    private ProgressBar seeimage_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_image);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The request is sized to the full display width and half the display height, then
        // fit-centered. On a 1080×1920 display the override is 1080×960.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        initView();
        String url = getIntent().getStringExtra("url");
        Glide.with(this)
                .load(url)
                .dontAnimate()
                .override(width, height / 2)
                .fitCenter()
                .into(new GlideDrawableImageViewTarget(seeimage_image) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // Each callback calls super first, so the base target still puts the
                        // placeholder, error drawable or loaded image into the view before the
                        // progress bar changes.
                        super.onLoadFailed(e, errorDrawable);
                        seeimage_progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        seeimage_progress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                        seeimage_progress.setVisibility(View.GONE);
                    }
                });
        // Glide loads asynchronously, so this runs right after the request is queued, not after
        // the image arrives.
        seeimage_image.setEnabled(true);
    }

    private void initView() {
        seeimage_image = (TouchImageView) findViewById(R.id.seeimage_image);
        seeimage_progress = (ProgressBar) findViewById(R.id.seeimage_progress);
    }
}
