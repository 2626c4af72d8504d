/*
 * Builds a filter panel from parallel arrays. titles[i] heads row i, labels[i] are its option
 * texts, and values[i] are the values reported for them, matched by index. The constructor builds
 * the rows, checks the first option of each and wires the reset and confirm buttons.
 */
package com.example.dzh.smalltown.view.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.dzh.smalltown.R;

/**
 * 单选筛选面板 of PopupScreen and Popup_HouseLayout: one row of options under each title, the
 * first option of a row being 不限. 重置 checks 不限 in every row, 确定 hands the checked options
 * to onConfirm.
 */
abstract class ChoicePanel extends LinearLayout {

    /**
     * One group per title, in title order; confirm reads them back in that same order.
     */
    private RadioGroup[] groups;

    ChoicePanel(Context context, String[] titles, final String[][] labels, final String[][] values) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_choice_panel, this, true);
        LinearLayout rows = (LinearLayout) findViewById(R.id.choice_panel_rows);
        groups = new RadioGroup[titles.length];
        for (int i = 0; i < titles.length; i++) {
            TextView title = (TextView) inflater.inflate(R.layout.view_choice_title, rows, false);
            title.setText(titles[i]);
            rows.addView(title);
            groups[i] = new RadioGroup(context);
            groups[i].setOrientation(HORIZONTAL);
            for (String label : labels[i]) {
                TextView option = (TextView) inflater.inflate(R.layout.view_choice_option, groups[i], false);
                option.setText(label);
                groups[i].addView(option);
            }
            rows.addView(groups[i]);
        }
        // Called once here so every row starts with its first option checked, and confirm never
        // finds a row with nothing checked.
        reset();

        findViewById(R.id.choice_panel_reset).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
        findViewById(R.id.choice_panel_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] chosenValues = new String[groups.length];
                String[] chosenLabels = new String[groups.length];
                for (int i = 0; i < groups.length; i++) {
                    // The checked id is turned back into a child index, and that index picks from
                    // values[i] and labels[i]. For example, the third option of a row gives j=2.
                    int j = groups[i].indexOfChild(groups[i].findViewById(groups[i].getCheckedRadioButtonId()));
                    chosenValues[i] = values[i][j];
                    chosenLabels[i] = labels[i][j];
                }
                onConfirm(chosenValues, chosenLabels);
            }
        });
    }

    private void reset() {
        for (RadioGroup group : groups) {
            group.check(group.getChildAt(0).getId());
        }
    }

    abstract void onConfirm(String[] values, String[] labels);
}
