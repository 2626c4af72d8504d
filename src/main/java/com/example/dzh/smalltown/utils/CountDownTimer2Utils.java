/*
 * Drives a verification-code button as a countdown. While it runs, the TextView is unclickable and
 * grey and shows the seconds left. On finish it becomes clickable and black again and prompts to
 * fetch a new code. The caller starts it with start().
 */
package com.example.dzh.smalltown.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 描述：验证码倒计时控件
 */

public class CountDownTimer2Utils extends CountDownTimer {
    private TextView mTextView;
    public CountDownTimer2Utils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //设置不能点击
        mTextView.setClickable(false);
        // Whole seconds left, truncated, e.g. 59500 ms shows 59.
        mTextView.setText("重新获取"+millisUntilFinished / 1000);

        mTextView.setTextColor(0x66BBBBBB);
        //设置前两个字的颜色
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(0x66BBBBBB);
        // The span covers the first two characters.
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);
        mTextView.setTextColor(Color.BLACK);
    }
}
