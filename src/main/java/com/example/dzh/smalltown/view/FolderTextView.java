package com.example.dzh.smalltown.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.example.dzh.smalltown.R;

/**
 * 可折叠文本: a text longer than FOLD_LINES lines shows its first lines ending in "…展开"; a tap
 * unfolds it to the whole text ending in "收起", and a further tap folds it again.
 */
public class FolderTextView extends TextView {

    private static final int FOLD_LINES = 4;
    private String fullText = "";
    private boolean unfolded;

    public FolderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                unfolded = !unfolded;
                fold();
            }
        });
    }

    /**
     * This overloads TextView.setText(CharSequence) rather than overriding it. Only this entry
     * stores the full text and folds it again.
     */
    public void setText(String text) {
        fullText = text;
        unfolded = false;
        fold();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change can move the line breaks.
        if (w != oldw) {
            fold();
        }
    }

    private void fold() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before the first layout the width is unknown: the whole text is shown until then.
        if (width <= 0) {
            super.setText(fullText);
            return;
        }
        // Counts the lines the full text takes at the content width.
        Layout layout = new StaticLayout(fullText, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        if (layout.getLineCount() <= FOLD_LINES) {
            super.setText(fullText);
            return;
        }
        String tail = getResources().getString(unfolded ? R.string.folder_text_fold : R.string.folder_text_unfold);
        // The folded text stops where line FOLD_LINES ends, less the tail's length and one place
        // for "…". E.g. if that line ends at 120 and the tail has 3 characters, 116 characters are
        // kept.
        String text = unfolded ? fullText : fullText.substring(0, layout.getLineEnd(FOLD_LINES - 1) - tail.length() - 1) + "…";
        SpannableString shown = new SpannableString(text + tail);
        // Only the tail takes the accent colour.
        shown.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.views_accent)), text.length(), shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(shown);
    }
}
