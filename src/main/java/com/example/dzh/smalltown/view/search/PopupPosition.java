/*
 * Three-column area picker for search filtering: a fixed left column, a middle column of districts
 * loaded for the saved city, and a right column of sub-areas loaded for the chosen district. Each
 * column is a ListView over a TextAdapter backed by a list field, and network callbacks fill those
 * lists and notify the adapters. Both loaded columns put "默认" at row 0, so row position p maps to
 * entry p-1 of the matching bean list. Picks are reported through OnSelectListener with a level
 * string; the listener must be set before the user taps a row, because the handlers call it
 * without a null check.
 */
package com.example.dzh.smalltown.view.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.Search_areaBean;
import com.example.dzh.smalltown.entity.Search_areaBean_Three;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：位置筛选
 */

public class PopupPosition extends LinearLayout {

    private ListView list_abroad;
    private ListView list_middle;
    private ListView list_inside;

    /**
     * Left column; it holds only the fixed "商圈" entry.
     */
    List<String> data_abroad = new ArrayList<>();
    /**
     * Middle column labels: "默认" first, then district names in server order.
     */
    List<String> data_middle = new ArrayList<>();

    /**
     * District beans aligned with data_middle but shifted by one, so row p is entry p-1.
     */
    List<Search_areaBean.DataBean> data_middleId = new ArrayList<>();
    List<Search_areaBean_Three.DataBean> data_insideId = new ArrayList<>();
    /**
     * Right column labels, cleared on each district pick and refilled by getDataThree.
     */
    List<String> data_inside = new ArrayList<>();

    private TextAdapter middleAdapter;
    private TextAdapter insideAdapter;

    /**
     * Row highlighted at start in all three columns; 0 is the first row.
     */
    private int selectedPosition = 0;

    /**
     * Id and name of the district last picked in the middle column, reused when a right-column row
     * is tapped; insideCity holds the label of the last tapped right-column row.
     */
    private int middleId;
    private String insideCity;
    private String middleCity;

    //选择的位置信息
    public interface OnSelectListener {
        /**
         * level is "默认" for no filter, "1" when the second-level area is picked, and "2" when a
         * third-level item is picked.
         */
        public void getValue(int position, String areaId, String areaName, String level);
    }

    private OnSelectListener mOnSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public PopupPosition(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PopupPosition(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public PopupPosition(Context context) {
        super(context);
        init(context);
    }

    private void init(final Context context) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mInflater.inflate(R.layout.popup_position, this, true);

        list_abroad = (ListView) findViewById(R.id.list_abroad);
        list_middle = (ListView) findViewById(R.id.list_middle);
        list_inside = (ListView) findViewById(R.id.list_inside);

        // 设置背景
        this.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg));

        setData(context);

    }

    /**
     * Starts the district request and then builds the three adapters; the request callback uses
     * middleAdapter, which is assigned further down after the request has been issued.
     */
    private void setData(final Context context) {
        //第二列的数据
        SharedPreferences sharedPreferences = context.getSharedPreferences("myCity", 0);
        // The city name comes from the "myCity" preferences and defaults to "莱芜市" when none is
        // stored.
        String city = sharedPreferences.getString("city", "莱芜市");
        Map<String, String> map = new HashMap<>();
        map.put("cityName", city);
        HttpFactory.createOK().post(Urls.SEARCH_AREA, map, new NetWorkCallBack<Search_areaBean>() {
            @Override
            public void onSuccess(Search_areaBean bean) {
                String code = bean.getCode();
                // Row 0 "默认" is added on every successful response, even when the code is not
                // "00000".
                data_middle.add(0, "默认");
                // Names and beans are appended only when the code is "00000".
                if (code.equals("00000")) {
                    List<Search_areaBean.DataBean> data = bean.getData();
                    for (int i = 0; i < data.size(); i++) {
                        Search_areaBean.DataBean dataBean = data.get(i);
                        data_middle.add(dataBean.getName());
                        data_middleId.add(dataBean);
                        middleAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(int code, String msg) {
                // Errors and failures only show a toast; the middle column stays as it was.
                ToastUtil.showMessage(context, "2131296357");
            }

            @Override
            public void onFail(String meg) {
                ToastUtil.showMessage(context, "2131296357");

            }
        });


        data_abroad.add("商圈");

        // 显示第一列的选中项
        final TextAdapter abroadAdapter = new TextAdapter(context, data_abroad, R.color.white,
                R.color.white);
        abroadAdapter.setTextSize(17);

        abroadAdapter.setSelectedPositionNoNotify(selectedPosition);
        list_abroad.setAdapter(abroadAdapter);


        // 显示第二列的选中项
        middleAdapter = new TextAdapter(context, data_middle, R.color.white,
                R.drawable.choose_eara_item_selector);
        // 设置字号
        middleAdapter.setTextSize(17);

        middleAdapter.setSelectedPositionNoNotify(selectedPosition);
        list_middle.setAdapter(middleAdapter);


        middleAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                // A real district: remember its id and name, show the right column and request its
                // sub-areas.
                if (position != 0) {
                    middleId = data_middleId.get(position - 1).getId();
                    middleCity = data_middle.get(position);
                    list_inside.setVisibility(VISIBLE);
                    getDataThree(middleId, position, context);
                    data_inside.clear();
                } else if (position == 0) {
                    // Row 0 means no area filter: the right column is hidden and all three
                    // reported values are "默认".
                    list_inside.setVisibility(INVISIBLE);
                    mOnSelectListener.getValue(position, "默认", "默认", "默认");
                }
                data_inside.clear();
                // The third list is told at once, so it shows no stale rows while it waits.
                insideAdapter.notifyDataSetChanged();
            }

        });


        // 显示第三列的选中项
        insideAdapter = new TextAdapter(context, data_inside, R.color.white,
                R.drawable.choose_eara_item_selector);
        insideAdapter.setTextSize(15);

        insideAdapter.setSelectedPositionNoNotify(selectedPosition);
        list_inside.setAdapter(insideAdapter);



    }

    //获取第三列的数据
    private void getDataThree(int id, final int position, final Context context) {
        // Loads the sub-areas of district id into the right column, and installs the click handler
        // that reports right-column picks.
        data_inside.clear();
        Map<String, String> map = new HashMap<>();
        map.put("countyId", id + "");
        HttpFactory.createOK().post(Urls.SEARCH_AREA_THREE, map, new NetWorkCallBack<Search_areaBean_Three>() {
            @Override
            public void onSuccess(Search_areaBean_Three bean) {
                // Cleared again on arrival, so only this response's rows remain.
                data_inside.clear();
                String code = bean.getCode();
                if (code.equals("00000")) {
                    List<Search_areaBean_Three.DataBean> data = bean.getData();
                    // As in the middle column, row 0 "默认" stands for the whole district.
                    data_inside.add(0, "默认");
                    for (int i = 0; i < data.size(); i++) {
                        Search_areaBean_Three.DataBean dataBean = data.get(i);
                        String name = dataBean.getName();
                        int id1 = dataBean.getId();
                        Log.e("id1", id1 + "");
                        data_inside.add(name);
                        data_insideId.add(dataBean);
                    }
                    // An empty result still leaves the "默认" row, and a toast says there is no
                    // data.
                    if (data.size() == 0) {
                        ToastUtil.showMessage(context, "没有数据啦！");
                    }
                    insideAdapter.notifyDataSetChanged();
                    return;
                }
                // Any code other than "00000" leaves the list empty, notifies the adapter and
                // shows a toast.
                insideAdapter.notifyDataSetChanged();
                ToastUtil.showMessage(context, "2131296357");
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.showMessage(context, "2131296357");
            }

            @Override
            public void onFail(String meg) {
                ToastUtil.showMessage(context, "2131296357");
            }

        });

        // This handler is set on every district pick and replaces the previous one; it reads
        // middleId and middleCity from the fields at tap time.
        insideAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                if (position == 0) {
                    // Row 0 reports the district itself at level "1".
                    mOnSelectListener.getValue(position, middleId + "", middleCity, "1");
                } else {
                    insideCity = data_inside.get(position);
                    Map<String, String> map = new HashMap<>();
                    map.put("countyId", middleId + "");
                    // Other rows request the sub-area list for middleId again and take the bean at
                    // position-1, e.g. tapping row 3 reports the id of data.get(2) at level "2".
                    HttpFactory.createOK().post(Urls.SEARCH_AREA_THREE, map, new NetWorkCallBack<Search_areaBean_Three>() {
                        @Override
                        public void onSuccess(Search_areaBean_Three bean) {
                            List<Search_areaBean_Three.DataBean> data = bean.getData();
                            Search_areaBean_Three.DataBean dataBean = data.get(position - 1);
                            int id1 = dataBean.getId();
                            mOnSelectListener.getValue(position, "" + id1, insideCity, "2");
                        }

                        // On error or failure no value is reported.
                        @Override
                        public void onError(int code, String msg) {

                        }

                        @Override
                        public void onFail(String meg) {

                        }
                    });

                }
            }
        });
    }

}
