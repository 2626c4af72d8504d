package com.example.dzh.smalltown.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose RadioButtons may also sit in row layouts inside it: checking such a button
 * checks it in the group, which unchecks the others and tells the OnCheckedChangeListener.
 */
public class RadioGroupEx extends RadioGroup {

    public RadioGroupEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only the direct children of a row are scanned. Buttons nested deeper, or added to a row
        // after it joined the group, get no listener.
        if (child instanceof ViewGroup) {
            ViewGroup row = (ViewGroup) child;
            for (int i = 0; i < row.getChildCount(); i++) {
                if (row.getChildAt(i) instanceof RadioButton) {
                    ((RadioButton) row.getChildAt(i)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                            if (isChecked) {
                                // The button needs an id for check to find it. This replaces any
                                // listener set on the button itself.
                                check(button.getId());
                            }
                        }
                    });
                }
            }
        }
    }
}
