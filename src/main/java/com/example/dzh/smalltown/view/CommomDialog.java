/*
 * Builds a two-button confirm dialog. The constructor fills in the message and wires both buttons
 * to onClick, and the setters only rename the buttons. A tap tells the listener which button was
 * pressed, then closes the dialog.
 */
package com.example.dzh.smalltown.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.dzh.smalltown.R;

/**
 * 通用提示对话框: a message with a positive and a negative button; either button tells the
 * listener and closes the dialog.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

    private OnCloseListener listener;
    private TextView positive, negative;

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.listener = listener;
        // The content view has to be set before the findViewById calls below, or they would find
        // nothing.
        setContentView(R.layout.dialog_commom);
        ((TextView) findViewById(R.id.dialog_commom_content)).setText(content);
        positive = (TextView) findViewById(R.id.dialog_commom_positive);
        positive.setOnClickListener(this);
        negative = (TextView) findViewById(R.id.dialog_commom_negative);
        negative.setOnClickListener(this);
    }

    public CommomDialog setPositiveButton(String name) {
        positive.setText(name);
        return this;
    }

    public CommomDialog setNegativeButton(String name) {
        negative.setText(name);
        return this;
    }

    @Override
    public void onClick(View v) {
        // confirm is true only for the positive button. The listener runs before dismiss, so it
        // still sees the dialog showing.
        listener.onClick(this, v == positive);
        dismiss();
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
