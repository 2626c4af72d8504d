/*
 * Shows a version-update popup centred over an activity's window. It inflates the popup layout,
 * fills in the version text and wires the two buttons. Both buttons dismiss the popup; "ok" first
 * hands the URL to whatever app handles a view intent.
 */
package com.example.dzh.smalltown.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dzh.smalltown.R;

/**
 * 版本更新弹窗
 */
public class PopupUtils {

    /**
     * Shows the new version; "ok" opens the apk URL for download, "no" only closes the popup.
     */
    public static void updata(final Activity activity, final String url, String showVersion) {
        View popView = View.inflate(activity, R.layout.popup_to_updata, null);
        // WRAP_CONTENT in both directions, so the popup is only as large as its layout.
        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView version = (TextView) popView.findViewById(R.id.upda_popup_version);
        version.setText("新版本：" + showVersion);
        TextView no = (TextView) popView.findViewById(R.id.upda_popup_no);
        TextView ok = (TextView) popView.findViewById(R.id.upda_popup_ok);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download is left to the app that opens the URL, for example the browser; the
                // popup closes after the intent is sent.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                popWindow.dismiss();
            }
        });

        // Anchoring on the decor view centres the popup on the whole window, so the activity's
        // window must already exist.
        popWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
