/*
 * Collects a search keyword and returns it through the activity result. One click listener serves
 * both the back icon and the confirm button, told apart by view id.
 */
package com.example.dzh.smalltown.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;

/**
 * 搜索关键字输入页：把输入的文字以 "editString" 返回给搜索页（结果码 200）
 */
public class Search_WithinActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView return_search_within;
    private EditText search_within_edit;
    private TextView search_within_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search__within);
        return_search_within = (ImageView) findViewById(R.id.return_search_within);
        search_within_edit = (EditText) findViewById(R.id.search_within_edit);
        search_within_btn = (TextView) findViewById(R.id.search_within_btn);
        return_search_within.setOnClickListener(this);
        search_within_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_search_within:
                // Back finishes without setResult, so the caller gets RESULT_CANCELED and no
                // "editString".
                finish();
                break;
            case R.id.search_within_btn:
                Intent intent = new Intent();
                // The text is trimmed, so input of only spaces comes back as an empty string.
                intent.putExtra("editString", search_within_edit.getText().toString().trim());
                // The caller must check for 200, which is not RESULT_OK (-1).
                setResult(200, intent);
                finish();
                break;
        }
    }
}
