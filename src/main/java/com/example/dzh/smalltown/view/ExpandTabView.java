package com.example.dzh.smalltown.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dzh.smalltown.R;

import java.util.ArrayList;

/**
 * 筛选栏: a row of tabs, each opening its view as a drop-down below the bar. The open tab is
 * selected; Back, a touch outside the drop-down or onPressBack closes it.
 */
public class ExpandTabView extends LinearLayout {

    private PopupWindow openPopup;

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Titles and views pair by index, and views needs at least as many items. Each call appends
     * tabs, so tab i is child i only while the bar holds nothing else.
     */
    public void setValue(ArrayList<String> titles, ArrayList<View> views) {
        for (int i = 0; i < titles.size(); i++) {
            final TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_expand_tab, this, false);
            tab.setText(titles.get(i));
            addView(tab);
            // Focusable, so that the views' text fields take input.
            final PopupWindow popup = new PopupWindow(views.get(i), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tab.setSelected(false);
                }
            });
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the drop-down already open first; its dismiss listener deselects that
                    // tab before this one is selected.
                    onPressBack();
                    tab.setSelected(true);
                    popup.showAsDropDown(ExpandTabView.this);
                    openPopup = popup;
                }
            });
        }
    }

    /**
     * Position counts the bar's children, which are the tabs in setValue order.
     */
    public void setTitle(String title, int position) {
        ((TextView) getChildAt(position)).setText(title);
    }

    /**
     * Closes the open drop-down; false when none was open.
     */
    public boolean onPressBack() {
        // isShowing is checked because a popup closed by Back or an outside touch stays in
        // openPopup.
        if (openPopup != null && openPopup.isShowing()) {
            openPopup.dismiss();
            return true;
        }
        return false;
    }
}
