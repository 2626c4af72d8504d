/*
 * Replaces the load-more footer of com.jcodecraeer.xrecyclerview (not served): the last row of the list, showing
 * the loading hint while more rows load and taking no room otherwise.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoadingMoreFooter extends FrameLayout {
    private final TextView text;
    private String loadingHint = "正在加载...";

    LoadingMoreFooter(Context context) {
        super(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        text.setVisibility(GONE);
        addView(text, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setLoadingHint(String hint) {
        loadingHint = hint;
    }

    // Accepted: no caller ever marks the list as having no more rows.
    public void setNoMoreHint(String hint) {
    }

    void setLoading(boolean loading) {
        text.setText(loadingHint);
        text.setVisibility(loading ? VISIBLE : GONE);
    }
}
