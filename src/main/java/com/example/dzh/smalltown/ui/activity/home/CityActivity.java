/*
 * Lets the user pick a city from a list fetched from the server and grouped under index titles,
 * with a header row for the stored location city. The first load sends an empty name and keeps
 * that header, while a search sends the typed name and drops it. Each successful reply refills the
 * shared list and rebuilds the adapter through setAdapter. Tapping a row, in the header or in the
 * list, returns its name under "myCity" with result code 200 and closes the screen. When a stored
 * flag says locating failed, a dialog offers the location settings and the header entry is marked
 * as a default.
 */
package com.example.dzh.smalltown.ui.activity.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ittiger.indexlist.IndexStickyView;
import cn.ittiger.indexlist.adapter.IndexHeaderFooterAdapter;
import cn.ittiger.indexlist.adapter.IndexStickyViewAdapter;
import cn.ittiger.indexlist.listener.OnItemClickListener;
import cn.ittiger.indexlist.listener.OnItemLongClickListener;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.Choice_City;
import com.example.dzh.smalltown.entity.CityEntity;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.view.CommomDialog;
import com.example.dzh.smalltown.view.IndexStickyViewDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityActivity extends AppCompatActivity implements OnItemClickListener<CityEntity>,
        OnItemLongClickListener<CityEntity>,View.OnClickListener {
    private EditText edit_select_city;
    private TextView search_select_city;
    private ImageView city_return;
    private Context mContext;
    private IndexStickyView indexStickyView;
    /**
     * Shared by every request: initData clears it at once, and again on a successful reply before
     * refilling it, and it is handed to each new CityAdapter.
     */
    List<CityEntity> list = new ArrayList<>();
    CityAdapter mAdapter;
    //城市
    private String city;
    //定位失败
    private boolean locationFailed;
    /**
     * The intent that started this activity is reused for the result, so the returned intent
     * carries the caller's extras as well as "myCity".
     */
    private Intent intent;
    /**
     * Kept so that a later search can remove the header that the first load added.
     */
    private IndexHeaderFooterAdapter<CityEntity> locationCityHeaderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences shared = getSharedPreferences("city", MODE_PRIVATE);
        // Read before initData, because initLocationCitys checks this flag when the header is
        // built.
        locationFailed = shared.getBoolean("location", false);
        if (locationFailed==true){
            showPopup();
        }
        mContext = this;
        setContentView(R.layout.activity_city);
        intent = getIntent();
        city=intent.getStringExtra("city");
        initView();
        initData("",true);
        city_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs once for each successful reply, and each run adds a decoration and installs a new
     * adapter over the current list.
     */
    private void setAdapter(List<CityEntity> list,boolean showLocationHeader) {
        indexStickyView.addItemDecoration(new IndexStickyViewDecoration(this));
        mAdapter = new CityAdapter(list);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        indexStickyView.setAdapter(mAdapter);
        // The header has the index title "定" and the label "当前城市", and holds the single entry from
        // initLocationCitys; its rows reuse CityViewHolder.
        locationCityHeaderAdapter = new IndexHeaderFooterAdapter<CityEntity>("定", "当前城市", initLocationCitys()) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                View itemView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent,
                        false);
                return new CityViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, CityEntity itemData) {
                CityViewHolder cityViewHolder = (CityViewHolder) holder;
                cityViewHolder.mTextView.setText(itemData.getCityName());
            }
        };
        // Header clicks go to the same onItemClick as list rows, so picking the location city
        // returns it the same way.
        locationCityHeaderAdapter.setOnItemClickListener(this);
        locationCityHeaderAdapter.setOnItemLongClickListener(this);
        if (showLocationHeader==true){
            indexStickyView.addIndexHeaderAdapter(locationCityHeaderAdapter);
        }else {
            // The header adapter is newly created here, so this removes an instance that was never
            // added; any header added by an earlier call stays until onClick removes it.
            indexStickyView.removeHeaderAdapter(locationCityHeaderAdapter);
        }
    }

    private void initView() {
        indexStickyView = findViewById(R.id.indexStickyView);
        city_return = findViewById(R.id.city_return);
        edit_select_city = findViewById(R.id.edit_select_city);
        search_select_city = findViewById(R.id.search_select_city);
        search_select_city.setOnClickListener(this);
    }
    private void initData(final String cityName, final boolean showLocationHeader) {
        Map<String, String> map = new HashMap<>();
        map.put("cityName",cityName);
        list.clear();
        HttpFactory.createOK().post(Urls.CHOICE_CITY, map, new NetWorkCallBack<Choice_City>() {
            @Override
            public void onSuccess(Choice_City o) {
                // "00000" is the only code treated as success; any other code only shows the
                // failure toast.
                if (o.getCode().equals("00000")) {
                    // Cleared again here, so when two requests overlap the later reply replaces the
                    // rows of the earlier one instead of adding to them.
                    list.clear();
                    List<Choice_City.DataBean> data = o.getData();
                    for (int i = 0; i <data.size() ; i++) {
                        Choice_City.DataBean bean = data.get(i);
                        String cityName = bean.getCityName();
                        CityEntity cityEntity = new CityEntity(cityName);
                        list.add(cityEntity);
                    }
                    // The showLocationHeader flag passed to initData decides here whether the new
                    // adapter gets the location header.
                    setAdapter(list,showLocationHeader);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showMessage(CityActivity.this,"请求失败");
                }
            }

            // Errors and lost connections show the toast of a failed code, and the list stays empty.
            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(CityActivity.this,"请求失败");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(CityActivity.this,"请求失败");
            }
        });
    }
    List<CityEntity> initLocationCitys() {
        SharedPreferences shared = getSharedPreferences("myCity", MODE_PRIVATE);
        // When nothing is stored, "莱芜市" is used, so the header list holds exactly one entry.
        String mylocation = shared.getString("locationCity", "莱芜市");
        List<CityEntity> list = new ArrayList<>();
        if (locationFailed==false){
            list.add(new CityEntity(mylocation));
        }else {
            // For example, with nothing stored and locating failed, the header shows "莱芜市 (默认)",
            // and onItemClick later returns plain "莱芜市".
            list.add(new CityEntity(mylocation+" (默认)"));
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_select_city:
                String cityName = edit_select_city.getText().toString().trim();
                // The text is trimmed first, so a name made only of spaces counts as empty and
                // shows the prompt instead of sending a request.
                if (!TextUtils.isEmpty(cityName)){
                    initData(cityName,false);
                    // Before the first list has loaded there is no adapter and no header yet, and
                    // the search reply builds them.
                    if (mAdapter != null) {
                        // Removes the header that the first load added; the search reply's own
                        // setAdapter call adds none because showLocationHeader is false.
                        indexStickyView.removeHeaderAdapter(locationCityHeaderAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                }else {
                    ToastUtil.showMessage(this,"请输入搜索的城市");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View childView, int position, CityEntity item) {
        ToastUtil.showMessage(this, "以选择当前城市为" + item.getCityName());
        // The header entry's " (默认)" mark is dropped, so "myCity" is the plain city name.
        intent.putExtra("myCity", item.getCityName().replace(" (默认)", ""));
        // 200 is the result code the caller receives with "myCity" in the returned intent.
        setResult(200,intent);
        finish();
    }

    @Override
    public void onItemLongClick(View childView, int position, CityEntity item) {
    }

    private void showPopup() {
        // Only confirm is handled: it opens the system location settings with request code 0, and
        // the other button does nothing in this listener.
        new CommomDialog(this, R.style.dialog, "请检查网络或定位是否开启", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    //跳转定位设置界面
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }
            }
        }).setPositiveButton("设置").setNegativeButton("知道了").show();
    }

    /**
     * Holds the tv_index text of an index-title row that CityAdapter inflates.
     */
    class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;

        public IndexViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }

    class CityViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;

        public CityViewHolder(View itemView) {
            super(itemView);
            // android.R.layout.simple_list_item_1 has a TextView as its root, so the row view
            // itself is the text view.
            mTextView = (TextView) itemView;
        }
    }

    /**
     * Supplies two kinds of row to IndexStickyView: index-title rows, whose titles the library
     * passes to onBindIndexViewHolder, and city rows that show each CityEntity's name.
     */
    private class CityAdapter extends IndexStickyViewAdapter<CityEntity> {

        public CityAdapter(List<CityEntity> originalList) {
            super(originalList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateIndexViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.indexsticky_item_index, parent, false);
            return new IndexViewHolder(itemView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new CityViewHolder(itemView);
        }

        @Override
        public void onBindIndexViewHolder(RecyclerView.ViewHolder holder, int index, String indexTitle) {
            IndexViewHolder indexViewHolder = (IndexViewHolder) holder;
            indexViewHolder.mTextView.setText(indexTitle);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position, CityEntity itemData) {
            CityViewHolder cityViewHolder = (CityViewHolder) holder;
            cityViewHolder.mTextView.setText(itemData.getCityName());
        }
    }
}
