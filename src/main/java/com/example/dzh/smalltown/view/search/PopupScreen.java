/*
 * A five-row single-choice filter. Its confirm hands the checked values, in title order, to the
 * listener given to setOnSelectListener.
 */
package com.example.dzh.smalltown.view.search;

import android.content.Context;

/**
 * 描述：筛选 (朝向, 特色, 供暖, 电梯, 品牌); "" stands for 不限.
 */
public class PopupScreen extends ChoicePanel {

    public interface OnSelectListener {
        void getValue(String direction, String characteristic, String heating, String elevator, String brand);
    }

    private OnSelectListener mOnSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public PopupScreen(Context context) {
        // 电梯: 1 有, 0 无; 品牌: 0 小城直租, 1 业主直租; the other rows send their text.
        super(context, new String[]{"朝向", "特色", "供暖", "电梯", "品牌"},
                new String[][]{{"不限", "东", "南", "西", "北", "南北"}, {"不限", "近地铁", "精装", "拎包入住"},
                        {"不限", "集中供暖", "自供暖"}, {"不限", "有", "无"}, {"不限", "小城直租", "业主直租"}},
                new String[][]{{"", "东", "南", "西", "北", "南北"}, {"", "近地铁", "精装", "拎包入住"},
                        {"", "集中供暖", "自供暖"}, {"", "1", "0"}, {"", "0", "1"}});
    }

    @Override
    void onConfirm(String[] values, String[] labels) {
        // Rows 0 to 4 line up with direction, characteristic, heating, elevator and brand. The
        // listener must be set before 确定 is tapped.
        mOnSelectListener.getValue(values[0], values[1], values[2], values[3], values[4]);
    }
}
