/*
 * Replaces the banner view of com.youth.banner 1.x (not served): pages of images loaded through the given
 * ImageLoader, played one after another at the set delay, with a row of dots as indicator (style CIRCLE_INDICATOR)
 * at the bottom, at the right for RIGHT and centred otherwise. Clicks report the page counted from 1.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout indicator;
    private ImageLoader imageLoader;
    private List<?> images = new ArrayList<>();
    private int indicatorGravity;
    private int bannerStyle;
    /**
     * Zero until setDelayTime, unlike the library, whose default delay is 2000 ms.
     */
    private int delayTime;
    private OnBannerClickListener listener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // From the last page this scrolls back to the first, and touching does not pause it;
            // the library loops on forward and stops auto play while the banner is touched.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        indicator = new LinearLayout(context);
        addView(indicator);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((GradientDrawable) indicator.getChildAt(i).getBackground()).setColor(i == position ? Color.WHITE : 0x88FFFFFF);
        }
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setImages(List<?> images) {
        this.images = images;
    }

    public void setIndicatorGravity(int gravity) {
        indicatorGravity = gravity;
    }

    public void setBannerStyle(int style) {
        bannerStyle = style;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    /** Builds the pages from the images set so far and (re)starts the auto play. */
    public void start() {
        removeCallbacks(next);
        final List<?> pages = new ArrayList<>(images);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.displayImage(getContext(), pages.get(position), image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnBannerClick(position + 1);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        int dp = Math.round(getResources().getDisplayMetrics().density);
        indicator.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            View view = new View(getContext());
            view.setBackground(dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(6 * dp, 6 * dp);
            params.setMargins(3 * dp, 0, 3 * dp, 0);
            indicator.addView(view, params);
        }
        selectDot(0);
        indicator.setVisibility(bannerStyle == BannerConfig.CIRCLE_INDICATOR ? VISIBLE : GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | (indicatorGravity == BannerConfig.RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL));
        params.setMargins(10 * dp, 0, 10 * dp, 10 * dp);
        indicator.setLayoutParams(params);
        if (pages.size() > 1) {
            postDelayed(next, delayTime);
        }
    }
}
