/*
 * Loads a place list from the server into a ListView chosen by the sign extra, and returns the
 * tapped entry to the caller. names backs the ArrayAdapter directly, so the callbacks append to it
 * and then notify. ids runs parallel to names but is filled only on the Search_areaBean path.
 * onItemClick derives both the result key and the result code from sign.
 */
package com.example.dzh.smalltown.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.Choice_City;
import com.example.dzh.smalltown.entity.Search_areaBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市区选择：按 "sign" 列出省份(1)、"province" 的城市(2)或 "city" 的区县(3)，
 * 点选后以结果码 200 "province"、300 "city"、400 "county" 与 "countyId" 返回
 */
public class Choice_ListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ImageView return_choice_list;
    private ListView choice_list;
    private ArrayAdapter<String> adapter;
    /**
     * Read once in onCreate. Any value other than 2 or 3 requests provinces, but onItemClick
     * indexes its key array with sign - 1, so only 1 to 3 produce a result.
     */
    private int sign;
    /**
     * Position i in names matches position i in ids for the province and county lists.
     */
    private List<String> names = new ArrayList<>();
    /**
     * Stays empty for sign 2, because the city reply is read only into names; it is read only when
     * sign is 3.
     */
    private List<String> ids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice__list);
        return_choice_list = (ImageView) findViewById(R.id.return_choice_list);
        return_choice_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        choice_list = (ListView) findViewById(R.id.choice_list);
        // The adapter keeps a reference to names, so adding to names and calling
        // notifyDataSetChanged shows the new rows.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        choice_list.setAdapter(adapter);
        choice_list.setOnItemClickListener(this);
        // Defaults to 1, so a caller that sends no extra gets the province list.
        sign = getIntent().getIntExtra("sign", 1);
        Map<String, String> map = new HashMap<>();
        // Only the city list uses Choice_City with a provinceName parameter; provinces, sent with
        // no parameters, and counties, sent with cityName, share the Search_areaBean reply and one
        // callback.
        if (sign == 2) {
            map.put("provinceName", getIntent().getStringExtra("province"));
            HttpFactory.createOK().post(Urls.GET_CITYLIST, map, new ListCallBack<Choice_City>() {
                @Override
                public void onSuccess(Choice_City o) {
                    // Any code other than "00000" leaves the list empty and only shows a toast.
                    if (o.getCode().equals("00000")) {
                        for (Choice_City.DataBean bean : o.getData()) {
                            names.add(bean.getCityName());
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showMessage(Choice_ListActivity.this, "请求失败");
                    }
                }
            });
        } else {
            // The province request posts an empty map, since it needs no parent place.
            String url = Urls.GET_PROVINCELIST;
            if (sign == 3) {
                map.put("cityName", getIntent().getStringExtra("city"));
                url = Urls.GET_COUNTYLIST;
            }
            HttpFactory.createOK().post(url, map, new ListCallBack<Search_areaBean>() {
                @Override
                public void onSuccess(Search_areaBean o) {
                    if (o.getCode().equals("00000")) {
                        for (Search_areaBean.DataBean bean : o.getData()) {
                            names.add(bean.getName());
                            // Ids are stored as strings so a county id can go straight into the
                            // result intent.
                            ids.add("" + bean.getId());
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showMessage(Choice_ListActivity.this, "请求失败");
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // sign 1, 2, 3 answer with result codes 200, 300, 400 under "province", "city", "county".
        Intent intent = new Intent();
        // The key is picked by sign: 1 gives "province", 2 gives "city", 3 gives "county".
        intent.putExtra(new String[]{"province", "city", "county"}[sign - 1], names.get(position));
        if (sign == 3) {
            intent.putExtra("countyId", ids.get(position));
        }
        // The code is sign * 100 + 100, so 1 gives 200, 2 gives 300 and 3 gives 400.
        setResult(sign * 100 + 100, intent);
        finish();
    }

    /**
     * Shared error handling for both list requests; each anonymous subclass adds only onSuccess
     * and also fixes T for HttpFactory's type lookup.
     */
    private abstract class ListCallBack<T> extends NetWorkCallBack<T> {
        @Override
        public void onError(int errorCode, String errorMsg) {
            ToastUtil.showMessage(Choice_ListActivity.this, "网络异常");
        }

        @Override
        public void onFail(String netOff) {
            ToastUtil.showMessage(Choice_ListActivity.this, "网络异常");
        }
    }
}
