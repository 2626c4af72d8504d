/*
 * Rent filter panel with a list of nine fixed price bands, plus two text fields and a button for a
 * custom range, both reported through OnSelectListener. A list tap passes its row position (0 to
 * 8) and label and clears the custom fields. The button passes position 1000 and "min,max". The
 * listener must be set before either is used, as both handlers call it without a null check.
 */
package com.example.dzh.smalltown.view.search;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 描述：租金筛选
 */

public class PopupRent extends LinearLayout {

    ListView listView;
    private ArrayList<String> listData;
    private TextAdapter adapter;

    private int selectedPosition = 0;

    //选择的租金信息
    public interface OnSelectListener{
        /**
         * position is the list row, or 1000 for a custom range; showText is the row label or
         * "min,max".
         */
        public void getValue(int position,String showText);
    }

    private OnSelectListener mOnSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener){
        mOnSelectListener = onSelectListener;
    }


    public PopupRent(Context context) {
        super(context);
        init(context);
    }

    public PopupRent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PopupRent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater mInflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mInflater.inflate(R.layout.popup_rent, this, true);

        listView = (ListView) findViewById(R.id.list_popup_rent);

        // 设置背景
        this.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg));

        EditText minPriceEdit = (EditText) findViewById(R.id.edit_popuprent);
        EditText maxPriceEdit = (EditText) findViewById(R.id.edit_popuprent2);

        LinearLayout layout = (LinearLayout) findViewById(R.id.popuprent_linear);
        Button popup_rent_btn = (Button) findViewById(R.id.popup_rent_btn);


        // Must run before the click listener is attached, since it creates adapter.
        setData(context);

        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                mOnSelectListener.getValue(position, listData.get(position));
                // Clearing the fields keeps an old custom range from sitting beside a list pick.
                minPriceEdit.setText("");
                maxPriceEdit.setText("");

            }
        });

        popup_rent_btn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String minPrice = minPriceEdit.getText().toString().trim();
                String maxPrice = maxPriceEdit.getText().toString().trim();
                // Both bounds must be non-empty after trimming; they are passed as typed, with no
                // numeric parsing or order check, e.g. "800" and "1200" give "800,1200".
                if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)) {
                    // 1000 lies outside the list's 0 to 8 range, so listeners can tell a custom
                    // range from a row.
                    mOnSelectListener.getValue(1000, minPrice+","+maxPrice);
                } else {
                    ToastUtil.showMessage(context, "输入价格不能为空");

                }

            }
        });

    }

    private void setData(Context context) {
        listData = new ArrayList<>();
        // Row 0 "不限" comes first; rows 1 to 8 are bands in rising order.
        listData.add("不限");
        listData.add("1000元以下");
        listData.add("1000-1500元");
        listData.add("1500-2000元");
        listData.add("2000-2500元");
        listData.add("2500-3000元");
        listData.add("3000-4000元");
        listData.add("4000-5000元");
        listData.add("5000元以上");

        // 显示第一列的选中项
        adapter = new TextAdapter(context, listData, R.color.white,
                R.drawable.choose_eara_item_selector);
        // 设置字号
        adapter.setTextSize(17);

        // Row 0 is highlighted at start.
        adapter.setSelectedPositionNoNotify(selectedPosition);
        listView.setAdapter(adapter);
    }


}
