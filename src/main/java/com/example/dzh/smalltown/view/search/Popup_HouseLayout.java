package com.example.dzh.smalltown.view.search;

import android.content.Context;

/**
 * 描述：户型 (室, 卫); "" stands for 不限.
 */
public class Popup_HouseLayout extends ChoicePanel {

    /**
     * title is the choice as shown, e.g. "2室1卫", "2室" or "1卫"; "" when both are 不限.
     */
    public interface OnSelectListener {
        void getValue(String roomString, String wcString, String title);
    }

    private OnSelectListener mOnSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public Popup_HouseLayout(Context context) {
        super(context, new String[]{"室", "卫"},
                new String[][]{{"不限", "1室", "2室", "3室", "4室"}, {"不限", "1卫", "2卫", "3卫"}},
                new String[][]{{"", "1", "2", "3", "4"}, {"", "1", "2", "3"}});
    }

    @Override
    void onConfirm(String[] values, String[] labels) {
        // A row left at 不限 adds nothing. E.g. values {"2", ""} with labels {"2室", "不限"} give "2室".
        String title = (values[0].equals("") ? "" : labels[0]) + (values[1].equals("") ? "" : labels[1]);
        // A listener must be set before 确定 is pressed.
        mOnSelectListener.getValue(values[0], values[1], title);
    }
}
