/*
 * Shows a centered confirmation popup before dialing a number, with a round avatar, an optional
 * name and the number, and hands the number to CallUtils.requestPermission when the user confirms.
 * Both overloads build the same PopupWindow from the details_contact layout. Each dims the host
 * window to 70% alpha while the popup is open and restores full alpha from the dismiss listener,
 * so every way of closing it undoes the dimming. The first overload leaves the name blank and the
 * second shows the given name; because FragmentActivity is an Activity, a three-argument call with
 * a FragmentActivity resolves to the first one.
 */
package com.example.dzh.smalltown.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.view.GlideCircleTransform;

/**
 * 描述：拨打电话
 */

public class CallPhone {

    /**
     * Opens the popup with an empty name line; phoneNum is shown and dialed on confirm, and
     * headPic is any source Glide can load.
     */
    public static void call(final Activity context, final String phoneNum, String headPic){
        // The first child of the activity's content frame serves only as the anchor whose window
        // hosts the popup, so the activity must already have its content view set, or
        // getChildAt(0) returns null.
        View parent = ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);

        final View popView = View.inflate(context, R.layout.details_contact, null);

        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // The popup is 90 px narrower than the screen and a third of its height, e.g. a 1080x1920
        // screen gives 990x640.
        final PopupWindow popWindow = new PopupWindow(popView, width - 90, height / 3);
        // Focusable so the popup receives key input such as back; outside touches are not
        // delivered to it.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        // Translucent black background (alpha 0x30) behind the inflated content.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        // Dims the whole activity window while the popup is up; the dismiss listener below sets
        // alpha back to 1.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });

        ImageView details_image_popup = (ImageView) popView.findViewById(R.id.details_image_popup);
        TextView details_name_popup = (TextView) popView.findViewById(R.id.details_name_popup);
        TextView details_text_popup = (TextView) popView.findViewById(R.id.details_text_popup);
        TextView details_phone_popup = (TextView) popView.findViewById(R.id.details_phone_popup);
        TextView details_no_popup = (TextView) popView.findViewById(R.id.details_no_popup);
        TextView details_ok_popup = (TextView) popView.findViewById(R.id.details_ok_popup);

        // Loads the avatar cropped to a circle and shows the headportrait drawable until the image
        // arrives.
        Glide.with(context).load(headPic)
                .bitmapTransform(new GlideCircleTransform(context))
                .placeholder(R.drawable.headportrait)
                .into(details_image_popup);

        details_name_popup.setText("");
        details_text_popup.setText("");
        details_phone_popup.setText("确定拨打电话: " + phoneNum);
        details_no_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        details_ok_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission check and the dialing happen in CallUtils; the popup closes
                // whether or not the call is placed.
                CallUtils.requestPermission(phoneNum,context);
                popWindow.dismiss();
            }
        });

    }

    /**
     * Same popup as the three-argument version, except that the name line shows name.
     */
    public static void call(final FragmentActivity context, final String phoneNum, String headPic, String name){
        View parent = ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);

        final View popView = View.inflate(context, R.layout.details_contact, null);

        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popWindow = new PopupWindow(popView, width - 90, height / 3);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });

        ImageView details_image_popup = (ImageView) popView.findViewById(R.id.details_image_popup);
        TextView details_name_popup = (TextView) popView.findViewById(R.id.details_name_popup);
        TextView details_text_popup = (TextView) popView.findViewById(R.id.details_text_popup);
        TextView details_phone_popup = (TextView) popView.findViewById(R.id.details_phone_popup);
        TextView details_no_popup = (TextView) popView.findViewById(R.id.details_no_popup);
        TextView details_ok_popup = (TextView) popView.findViewById(R.id.details_ok_popup);

        Glide.with(context).load(headPic)
                .bitmapTransform(new GlideCircleTransform(context))
                .placeholder(R.drawable.headportrait)
                .into(details_image_popup);

        // The only difference from the other overload: the contact's name is filled in.
        details_name_popup.setText(name);
        details_text_popup.setText("");
        details_phone_popup.setText("确定拨打电话: " + phoneNum);
        details_no_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        details_ok_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallUtils.requestPermission(phoneNum,context);
                popWindow.dismiss();
            }
        });

    }
}
