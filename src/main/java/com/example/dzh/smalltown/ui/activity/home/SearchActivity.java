/*
 * Shows a searchable list of rental listings and rebuilds the server query whenever the user
 * changes the search text, one of four filter tabs, or the sort order. Every filter change builds
 * a small map and passes it to actionNetWork. That method merges the map into the shared maps
 * field, so earlier choices stay in the query until they are overwritten or removed. It then posts
 * maps and replaces listData. Pull-to-refresh goes back through actionNetWork, while load-more
 * goes through addactionNetWork, which appends the next page. All three request paths refresh the
 * adapter through the handler, and all of them dismiss the progress dialog that initView shows.
 */
package com.example.dzh.smalltown.ui.activity.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.home.search.Search_XRecyclerAdapter;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.SearchDataBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.view.ExpandTabView;
import com.example.dzh.smalltown.view.search.PopupPosition;
import com.example.dzh.smalltown.view.search.PopupRent;
import com.example.dzh.smalltown.view.search.PopupScreen;
import com.example.dzh.smalltown.view.search.Popup_HouseLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;
    private TextView txt_seek_search_et;
    /**
     * Serves two purposes: it is the request code for Search_WithinActivity and the message code
     * that makes the handler refresh the adapter.
     */
    private final static int GET_EDIT_TEXT = 100;
    private ExpandTabView expandtab_view;
    private TextView txt_seek_searchtv, search_datanull_text;
    private ImageView sort_image;
    /**
     * Network error layout. onError swaps it in place of search_layout, and onSuccess hides it
     * again.
     */
    private AutoLinearLayout search_netwrokerror;
    private AutoRelativeLayout search_layout;

    /*启动精灵Dialog*/
    private ProgressDialog progressDialog;

    /*排序布局*/
    private TextView search_sort_default;
    private TextView search_sort_area_bigandsmall;
    private TextView search_sort_area_smallandbig;
    private TextView search_sort_price_bigandsmall;
    private TextView search_sort_price_smallandbig;

    /**
     * A new window is built on each press of the sort icon, so this only ever holds the most
     * recent popup.
     */
    private PopupWindow popWindow;


    private XRecyclerView xrecycler_search;
    private Search_XRecyclerAdapter search_xRecyclerAdapter;
    /**
     * The adapter holds this same list instance, so the request callbacks must change its contents
     * in place and never assign a new list.
     */
    List<SearchDataBean.DataBean.RowsBean> listData = new ArrayList<>();
    RelativeLayout root;//布局


    /*内容数据*/
    private ArrayList<View> mViewArray = new ArrayList<View>();

    /*位置布局*/
    private PopupPosition popupPosition;
    private SharedPreferences myCitys;

    /*租金布局*/
    private PopupRent popupRent;

    /*户型布局*/
    private Popup_HouseLayout popup_houseLayout;

    /*筛选布局*/
    private PopupScreen popupScreen;

    /**
     * Query parameters that build up across requests. Any key merged in by actionNetWork or
     * addactionNetWork stays here until a later map overwrites it or a listener removes it.
     */
    Map<String, String> maps = new HashMap<>();

    /**
     * Current page for load-more. actionNetWork sets it to 1, and each onLoadMore adds one before
     * the request is sent.
     */
    private int pageNo = 0;
    /**
     * Counts how many times a filtered search came back with no rows. Nothing in this class reads
     * it.
     */
    private int load_Failure = 0;


    /**
     * Every request path sends GET_EDIT_TEXT here, so the adapter is notified through the message
     * queue after listData has been filled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_EDIT_TEXT:
                    search_xRecyclerAdapter.notifyDataSetChanged();
                    break;

            }
        }
    };

    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Must run before setAdapter and addPopup, because both of them use views that initView
        // looks up.
        initView();
        // getStringExtra gives null when the intent has no "brand" extra, and in that case the
        // first query carries no brand key.
        brand = getIntent().getStringExtra("brand");
        setAdapter();
        myCitys = getSharedPreferences("myCity", Context.MODE_PRIVATE);
        // If no city has been saved yet, this fallback name is used as the cityName filter.
        String city = myCitys.getString("city", "莱芜市");
        addPopup();
        Map<String, String> map = new HashMap<>();
        map.put("cityName", city);
        if (brand != null) {
            map.put("brand", brand);
        }
        // Type 1 removes any old queryName from maps before the merge, and this map then adds the
        // current search text.
        actionNetWork(map, 1);
    }


    private void setAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        search_xRecyclerAdapter = new Search_XRecyclerAdapter(SearchActivity.this, listData);
        xrecycler_search.setRefreshProgressStyle(22);
        xrecycler_search.setLoadingMoreProgressStyle(10);
        xrecycler_search.setArrowImageView(R.drawable.iconfont_downgrey);
        xrecycler_search.setLayoutManager(linearLayoutManager);
        xrecycler_search.setAdapter(search_xRecyclerAdapter);
        // Shows the refresh header when the screen opens. The first data load itself comes from
        // the actionNetWork call in onCreate.
        xrecycler_search.refresh();
        xrecycler_search.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The data reload runs 1000 ms after the pull gesture, on the activity's handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh goes back to page 1 with sortType "0". The empty "pageNo"
                        // value is what reaches maps, because actionNetWork removes the old key
                        // before merging this map.
                        pageNo = 1;
                        Map<String, String> map = new HashMap<>();
                        map.put("sortType", "0");
                        map.put("pageNo", "");
                        actionNetWork(map, 2);
                        // The header is closed right away. It does not wait for the response,
                        // which arrives later through actionNetWork's callback.
                        xrecycler_search.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each load-more asks for the next page number. actionNetWork puts the
                        // page back to 1 whenever a new query starts.
                        pageNo += 1;
                        Map<String, String> map = new HashMap<>();
                        map.put("pageNo", pageNo + "");
                        // addactionNetWork merges this map into maps, so the next page is asked
                        // for with every filter and sort key that is active now.
                        addactionNetWork(map);
                        // The footer is closed before the page arrives, and the new rows are
                        // appended later when the response comes back.
                        xrecycler_search.loadMoreComplete();
                    }
                }, 1000);
            }

        });
    }

    private void addPopup() {

        /*位置布局*/
        popupPosition = new PopupPosition(SearchActivity.this);
        mViewArray.add(popupPosition);
        /*租金布局*/
        popupRent = new PopupRent(SearchActivity.this);
        /* 添加页卡视图 */
        mViewArray.add(popupRent);
        /*户型布局*/
        popup_houseLayout = new Popup_HouseLayout(SearchActivity.this);
        mViewArray.add(popup_houseLayout);
        /*筛选布局*/
        popupScreen = new PopupScreen(SearchActivity.this);
        mViewArray.add(popupScreen);

        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("位置");
        mTextArray.add("租金");
        mTextArray.add("户型");
        mTextArray.add("筛选");
        // 初始化选项卡
        expandtab_view.setValue(mTextArray, mViewArray);

        setPopupListener();
    }

    private void initView() {
        progressDialog = new ProgressDialog(SearchActivity.this);
        // The dialog is visible from the very start, and whichever request callback runs first
        // closes it.
        progressDialog.show();
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        txt_seek_search_et = (TextView) findViewById(R.id.txt_seek_search_et);
        expandtab_view = (ExpandTabView) findViewById(R.id.expandtab_view);
        // With input type NULL no keyboard opens. A tap starts Search_WithinActivity instead, and
        // the text comes back through onActivityResult.
        txt_seek_search_et.setInputType(InputType.TYPE_NULL);
        search_datanull_text = (TextView) findViewById(R.id.search_datanull_text);

        txt_seek_search_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SearchActivity.this, Search_WithinActivity.class);
                startActivityForResult(intent, GET_EDIT_TEXT);
            }
        });


        xrecycler_search = (XRecyclerView) findViewById(R.id.xrecycler_search);
        xrecycler_search.setOnClickListener(this);
        xrecycler_search.getDefaultFootView().setLoadingHint("加载中");
        xrecycler_search.getDefaultFootView().setNoMoreHint("加载完毕");

        sort_image = (ImageView) findViewById(R.id.sort_image);
        sort_image.setOnClickListener(this);
        search_layout = (AutoRelativeLayout) findViewById(R.id.search_layout);
        search_layout.setOnClickListener(this);
        search_netwrokerror = (AutoLinearLayout) findViewById(R.id.search_netwrokerror);

    }

    /**
     * Scrolls root so that scrollToView stays above the soft keyboard. It does this by comparing
     * the full root view height with the visible window frame each time the layout changes.
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                //若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {
                    int[] location = new int[2];
                    //获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);
                    //计算root滚动高度，使scrollToView在可见区域的底部
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    root.scrollTo(0, srollHeight);
                } else {
                    //键盘隐藏
                    root.scrollTo(0, 0);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Hides the "no results" text each time the screen comes back. It only shows again if a
        // later search returns zero rows.
        search_datanull_text.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void setPopupListener() {

        popupRent.setOnSelectListener(new PopupRent.OnSelectListener() {

            @Override
            public void getValue(int index, String showText) {
                if (expandtab_view != null) {
                    // Closes the open tab panel before the title is changed and the new query is
                    // sent.
                    expandtab_view.onPressBack();
                }
                // Position 1 is the rent tab. With a custom range, the title is built from the
                // "min,max" text, so for example "800,1500" becomes "80..".
                expandtabSetTitle(showText, 1);
                Map<String, String> map = new HashMap<>();
                if (index == 1000) {
                    // Index 1000 marks a custom range. showText must hold a comma, with the
                    // minimum before it and the maximum after it.
                    String[] split = showText.split(",");
                    map.put("minRentPrice", split[0]);
                    map.put("maxRentPrice", split[1]);
                } else if (index == 1) {
                    map.put("minRentPrice", "0");
                    map.put("maxRentPrice", "1000");
                } else if (index == 2) {
                    map.put("minRentPrice", "1000");
                    map.put("maxRentPrice", "1500");
                } else if (index == 3) {
                    map.put("minRentPrice", "1500");
                    map.put("maxRentPrice", "2000");
                } else if (index == 4) {
                    map.put("minRentPrice", "2000");
                    map.put("maxRentPrice", "2500");
                } else if (index == 5) {
                    map.put("minRentPrice", "2500");
                    map.put("maxRentPrice", "3000");
                } else if (index == 6) {
                    map.put("minRentPrice", "3000");
                    map.put("maxRentPrice", "4000");
                } else if (index == 7) {
                    map.put("minRentPrice", "4000");
                    map.put("maxRentPrice", "5000");
                } else if (index == 8) {
                    map.put("minRentPrice", "5000");
                    // The top band leaves the maximum empty, so only a lower bound is sent.
                    map.put("maxRentPrice", "");
                } else if (index == 0) {
                    map.put("minRentPrice", "");
                    // Index 0 sets both bounds to empty strings, which overwrites any range held
                    // in maps. An index not handled here adds no price keys, so the previous range
                    // stays in maps.
                    map.put("maxRentPrice", "");
                }
                search_datanull_text.setVisibility(View.GONE);
                actionNetWork(map, 1);
            }
        });


        popupPosition.setOnSelectListener(new PopupPosition.OnSelectListener() {
            @Override
            public void getValue(int index, String areaId, String areaName, String level) {
                Log.e("iiii", index + "");
                if (expandtab_view != null) {
                    expandtab_view.onPressBack();
                }
                Log.e("boo", level);
                // The fallback is the same default city used in onCreate.
                String savedCity = myCitys.getString("city", "莱芜市");
                Map<String, String> map = new HashMap<>();
                // The default level returns the search to the whole city. It removes both area
                // keys from maps so that no county or business area filter is left over from
                // earlier.
                if (level.equals("默认")) {
                    maps.remove("businessAreaId");
                    maps.remove("countyId");
                    map.put("cityName", savedCity);
                    actionNetWork(map, 1);
                    expandtabSetTitle(savedCity, 0);
                } else if (level.equals("1")) {
                    maps.remove("businessAreaId");
                    map.put("countyId", areaId);
                    expandtabSetTitle(areaName, 0);
                } else if (level.equals("2")) {
                    // At level "2", index 0 treats the choice as the whole county and sends it as
                    // countyId. Any other index sends a business area and removes countyId, so
                    // maps never holds both keys from this branch.
                    if (index == 0) {
                        maps.remove("businessAreaId");
                        map.put("countyId", areaId);
                    } else {
                        map.put("businessAreaId", areaId);
                        maps.remove("countyId");
                    }
                    expandtabSetTitle(areaName, 0);
                }
                search_datanull_text.setVisibility(View.GONE);
                actionNetWork(map, 1);
            }
        });


        popup_houseLayout.setOnSelectListener(new Popup_HouseLayout.OnSelectListener() {
            @Override
            public void getValue(String roomString, String wcString, String title) {
                // Unlike the rent and position listeners, this one calls expandtab_view without a
                // null check.
                expandtab_view.onPressBack();
                Log.e("title", title);
                // Position 2 is the layout tab. An empty title puts the default label back, and
                // other titles are cut to their first two characters.
                expandtabSetTitle(title, 2);
                search_datanull_text.setVisibility(View.GONE);
                Map<String, String> map = new HashMap<>();
                map.put("roomNum", roomString);
                map.put("toiletNum", wcString);
                actionNetWork(map, 1);
            }
        });


        popupScreen.setOnSelectListener(new PopupScreen.OnSelectListener() {
            @Override
            public void getValue(String direction, String characteristic, String heating, String elevator, String brand) {
                expandtab_view.onPressBack();
                Map<String, String> map = new HashMap<>();
                map.put("houseOrientation", direction);
                map.put("houseTag", characteristic);
                map.put("heatingType", heating);
                map.put("elevator", elevator);
                // This brand overwrites in maps any brand that came from the starting intent.
                map.put("brand", brand);
                search_datanull_text.setVisibility(View.GONE);
                actionNetWork(map, 1);
            }
        });


    }

    /**
     * Shortens a tab title to its first two characters plus "..". For example, "1000-1500" becomes
     * "10..". A title shorter than two characters leaves the tab unchanged, except for an empty
     * title on the layout tab, which gets its default label.
     */
    private void expandtabSetTitle(String title, int position) {
        if (title.equals("") && position == 2) {
            expandtab_view.setTitle("户型", position);
        } else if (title.length() >= 2) {
            String substring = title.substring(0, 2);
            expandtab_view.setTitle(substring + "..", position);
        }
    }

    /**
     * Starts a new query from page one. Type 1, used by the filter tabs and onCreate, removes
     * queryName first, while type 2, used by sorting, refresh and the search text, leaves it in
     * place. In both cases the caller's map, with the current search text added, is then merged
     * over maps.
     */
    public void actionNetWork(final Map<String, String> map, int type) {
        String queryName = txt_seek_search_et.getText().toString().trim();
        // The caller's map is changed here. The sort popup passes mapPopup, so mapPopup keeps this
        // queryName as well.
        map.put("queryName", queryName);
        StringBuffer sb = new StringBuffer();
        pageNo = 1;
        // Removing pageNo makes a new query ask for the first page, no matter how far load-more
        // had gone. A caller's map that holds its own pageNo still puts one back through the merge
        // below.
        maps.remove("pageNo");
        if (type == 1) {
            maps.remove("queryName");
        }
        sb.append(Urls.SEARCH_DATA);
        maps.putAll(map);

        // The URL built here is only logged. The request itself posts maps as parameters to
        // Urls.SEARCH_DATA.
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        Log.e("urlsss", sb.toString());
        HttpFactory.createOK().post(Urls.SEARCH_DATA, maps, new NetWorkCallBack<SearchDataBean>() {
            @Override
            public void onSuccess(SearchDataBean searchDataBean) {
                search_layout.setVisibility(View.VISIBLE);
                search_netwrokerror.setVisibility(View.GONE);
                progressDialog.dismiss();
                // Only the code "00000" counts as success. Any other code shows a toast and leaves
                // the current list as it is.
                if (searchDataBean.getCode().equals("00000")) {
                    SearchDataBean.DataBean data = searchDataBean.getData();
                    List<SearchDataBean.DataBean.RowsBean> rows = data.getRows();
                    // When no rows come back, the empty-state text is shown and a second search
                    // for the saved city alone is started. When that search answers,
                    // defaultActionNetWork puts its results into the list.
                    if (rows.size() == 0) {
                        load_Failure++;
                        ToastUtil.showMessage(SearchActivity.this, "没有合适房源");
                        search_datanull_text.setVisibility(View.VISIBLE);
                        Map<String, String> map = new HashMap<>();
                        String city = myCitys.getString("city", "莱芜市");
                        map.put("cityName", city);
                        defaultActionNetWork(map);
                    }
                    // The list is cleared and notified before the rows are added, and the handler
                    // message then notifies again once the new rows are in place.
                    listData.clear();
                    search_xRecyclerAdapter.notifyDataSetChanged();
                    listData.addAll(rows);
                    Message message = new Message();
                    message.what = GET_EDIT_TEXT;
                    handler.sendMessage(message);
                } else {
                    ToastUtil.showMessage(SearchActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(SearchActivity.this, "请求失败");
                // An error response hides the result layout and shows the network error layout.
                search_layout.setVisibility(View.GONE);
                search_netwrokerror.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(SearchActivity.this, "请求失败");
                // A failure shows the result layout again but does not touch the error layout, so
                // it stays in whatever state it was already in.
                search_layout.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Fallback search run when a filtered query returns nothing. It posts a copy of the given map
     * instead of maps, so the user's saved filters are neither sent nor changed.
     */
    public void defaultActionNetWork(Map<String, String> map) {
        Map<String, String> defaultMap = new HashMap<>();
        defaultMap.clear();
        defaultMap.putAll(map);
        HttpFactory.createOK().post(Urls.SEARCH_DATA, defaultMap, new NetWorkCallBack<SearchDataBean>() {
            @Override
            public void onSuccess(SearchDataBean searchDataBean) {
                search_layout.setVisibility(View.VISIBLE);
                search_netwrokerror.setVisibility(View.GONE);
                progressDialog.dismiss();
                if (searchDataBean.getCode().equals("00000")) {
                    SearchDataBean.DataBean data = searchDataBean.getData();
                    List<SearchDataBean.DataBean.RowsBean> rows = data.getRows();
                    // The rows replace the whole list, including any empty result that
                    // actionNetWork has just put in.
                    if (listData != null) {
                        listData.clear();
                        listData.addAll(rows);
                    }
                    Message message = new Message();
                    message.what = GET_EDIT_TEXT;
                    handler.sendMessage(message);
                } else {
                    ToastUtil.showMessage(SearchActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(SearchActivity.this, "请求失败");
                search_layout.setVisibility(View.GONE);
                search_netwrokerror.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(SearchActivity.this, "请求失败");
                // Unlike actionNetWork's onFail, this hides the results and shows the error
                // layout.
                search_layout.setVisibility(View.GONE);
                search_netwrokerror.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Load-more path. Unlike actionNetWork this does not reset pageNo, and it appends rows instead
     * of replacing them. An empty page only shows the "all loaded" toast.
     */
    public void addactionNetWork(Map<String, String> map) {
        String queryName = txt_seek_search_et.getText().toString().trim();
        map.put("queryName", queryName);
        StringBuffer sb = new StringBuffer();
        sb.append(Urls.SEARCH_DATA);
        // Merging keeps every filter and sort key in maps, and only pageNo and queryName are
        // replaced for this request.
        maps.putAll(map);

        for (Map.Entry<String, String> entry : maps.entrySet()) {
            Log.e("MapData", "key= " + entry.getKey() + "=" + entry.getValue());
            sb.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        Log.e("urlsss", sb.toString());
        HttpFactory.createOK().post(Urls.SEARCH_DATA, maps, new NetWorkCallBack<SearchDataBean>() {
            @Override
            public void onSuccess(SearchDataBean searchDataBean) {
                // Unlike actionNetWork, success here leaves search_layout and the error layout as
                // they are.
                progressDialog.dismiss();
                if (searchDataBean.getCode().equals("00000")) {
                    SearchDataBean.DataBean data = searchDataBean.getData();
                    List<SearchDataBean.DataBean.RowsBean> rows = data.getRows();
                    // A page with no rows is taken as the end of the data. The list stays as it is
                    // and the user gets a toast.
                    if (rows.size() > 0) {
                        listData.addAll(rows);
                        Message message = new Message();
                        message.what = GET_EDIT_TEXT;
                        handler.sendMessage(message);
                    } else {
                        ToastUtil.showMessage(SearchActivity.this, "已经加载全部了哦!");
                    }
                } else {
                    ToastUtil.showMessage(SearchActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(SearchActivity.this, "请求失败");
                progressDialog.dismiss();
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(SearchActivity.this, "请求失败");
                progressDialog.dismiss();
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Only the back button and the sort icon have cases here. Clicks from any other registered
        // view do nothing.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.sort_image:
                ejectPopup();
                break;
        }
    }

    private void ejectPopup() {
        // The first child of the content frame is the activity's root layout, and the popup is
        // anchored to its window.
        View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View popView = View.inflate(this, R.layout.search_eject_popup, null);
        int width = this.getResources().getDisplayMetrics().widthPixels;
        int height = this.getResources().getDisplayMetrics().heightPixels;
        // Division happens before multiplication. For example, a height of 1921 gives 384 * 2 =
        // 768 pixels, which is two fifths of the screen with the remainder dropped.
        int popHeight = (height / 5) * 2;
        popWindow = new PopupWindow(popView, width, popHeight);
        //设置进入退出动画
        popWindow.setAnimationStyle(R.style.Search_PopupWindowAnimation);
        // 设置PopupWindow可获得焦点
        popWindow.setFocusable(true);
        // 设置PopupWindow外部不可触摸
        popWindow.setOutsideTouchable(false);
        //这是一个半透明的背景色
        ColorDrawable dw = new ColorDrawable(0x30000000);
        // Some background drawable is needed here. The 0x30 alpha gives a light translucent black.
        popWindow.setBackgroundDrawable(dw);

        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        search_sort_default = (TextView) popView.findViewById(R.id.search_sort_default);
        search_sort_price_bigandsmall = (TextView) popView.findViewById(R.id.search_sort_price_bigandsmall);
        search_sort_price_smallandbig = (TextView) popView.findViewById(R.id.search_sort_price_smallandbig);
        search_sort_area_bigandsmall = (TextView) popView.findViewById(R.id.search_sort_area_bigandsmall);
        search_sort_area_smallandbig = (TextView) popView.findViewById(R.id.search_sort_area_smallandbig);
        // Must come after the inflate and lookups above, because the listeners are attached to the
        // five views just found in this popup.
        popupListener();
        //Activity背景透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window while the popup is open. The dismiss listener below sets
        // it back to fully opaque.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //Activity背景不透明
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * One map shared by all sort buttons. It only ever gets sortType and the queryName added by
     * actionNetWork, and each new press overwrites both.
     */
    Map<String, String> mapPopup = new HashMap<>();

    private void popupListener() {
        search_sort_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_datanull_text.setVisibility(View.GONE);
                // Sort type codes as this popup uses them: "0" is default, "1" and "2" are price
                // low-to-high and high-to-low, and "3" and "4" are area low-to-high and
                // high-to-low.
                mapPopup.put("sortType", "0");
                // Type 2 keeps every filter in maps, so sorting reorders the current filtered
                // search and starts again from page one.
                actionNetWork(mapPopup, 2);
                popWindow.dismiss();
            }
        });
        search_sort_price_bigandsmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapPopup.put("sortType", "2");
                actionNetWork(mapPopup, 2);
                popWindow.dismiss();
                search_datanull_text.setVisibility(View.GONE);
            }
        });
        search_sort_price_smallandbig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapPopup.put("sortType", "1");
                actionNetWork(mapPopup, 2);
                popWindow.dismiss();
                search_datanull_text.setVisibility(View.GONE);
            }
        });
        search_sort_area_bigandsmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapPopup.put("sortType", "4");
                actionNetWork(mapPopup, 2);
                popWindow.dismiss();
                search_datanull_text.setVisibility(View.GONE);
            }
        });

        search_sort_area_smallandbig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapPopup.put("sortType", "3");
                actionNetWork(mapPopup, 2);
                popWindow.dismiss();
                search_datanull_text.setVisibility(View.GONE);
            }
        });

    }

    /**
     * This initializer runs before onCreate, and onCreate then overwrites the value with the
     * intent extra, which may be null.
     */
    private String brand = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search screen's result code 200 is handled here. Other results, such as backing
        // out of the search screen, leave the current query as it is.
        if (requestCode == GET_EDIT_TEXT && resultCode == 200) {
            String editString = data.getStringExtra("editString");
            txt_seek_search_et.setText(editString);
            Map<String, String> map = new HashMap<>();
            String trim = txt_seek_search_et.getText().toString().trim();
            map.put("queryName", trim);

            // Type 2 keeps every tab filter and sort in maps while the new search text replaces
            // queryName.
            actionNetWork(map,2);

        }
    }
}
