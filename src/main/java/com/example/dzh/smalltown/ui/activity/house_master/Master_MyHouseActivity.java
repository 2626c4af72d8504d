/*
 * Lists the landlord's houses and lets the landlord call a house's steward, switch a house between
 * rentable and not, or open its details. onCreate connects the RecyclerView to listData with this
 * activity as item listener, then getHouseList fills listData from the server. Every request sends
 * userId and auth from the "user" preferences through params(). A "00003" reply clears the stored
 * user and closes the page. The adapter calls back into contactHouseKeeper, switchHouseType and
 * onItemClick with a row position.
 */
package com.example.dzh.smalltown.ui.activity.house_master;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.master.Master_MyHouseRecyclerAdapter;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.Master_HouseListBean;
import com.example.dzh.smalltown.entity.PublicBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.details.DetailsActivity;
import com.example.dzh.smalltown.utils.CallPhone;
import com.example.dzh.smalltown.utils.SpUtils;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的房源
 */
public class Master_MyHouseActivity extends AppCompatActivity implements Master_MyHouseRecyclerAdapter.OnItemClickLitener {

    /**
     * Shared with the adapter and only changed in place, never reassigned, so the adapter always
     * sees the current rows.
     */
    private List<Master_HouseListBean.DataBean.RowsBean> listData = new ArrayList<>();
    private Master_MyHouseRecyclerAdapter adapter;
    /**
     * Must be set before getHouseList runs, because params() reads it.
     */
    private SharedPreferences user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master__my_house);
        findViewById(R.id.return_master_myhouse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recycler_master_myhouse = (RecyclerView) findViewById(R.id.recycler_master_myhouse);
        recycler_master_myhouse.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Master_MyHouseRecyclerAdapter(this, listData);
        adapter.setOnItemClickLitener(this);
        recycler_master_myhouse.setAdapter(adapter);

        user = getSharedPreferences("user", MODE_PRIVATE);
        getHouseList();
    }

    private Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        // Missing keys become empty strings, so the request is still sent when no user is stored.
        params.put("userId", user.getString("id", ""));
        params.put("auth", user.getString("token", ""));
        return params;
    }

    //登录失效，清除数据，关闭当前页面
    private void loginInvalid() {
        SpUtils.clearUser();
        ToastUtil.showMessage(this, "用户登录状态异常");
        finish();
    }

    private void getHouseList() {
        HttpFactory.createOK().post(Urls.GET_MASTER_HOUSELIST, params(), new NetWorkCallBack<Master_HouseListBean>() {
            @Override
            public void onSuccess(Master_HouseListBean bean) {
                String code = bean.getCode();
                if (code.equals("00000")) {
                    // Clearing before addAll makes a repeated load replace the rows instead of
                    // appending to them.
                    listData.clear();
                    listData.addAll(bean.getData().getRows());
                    adapter.notifyDataSetChanged();
                } else if (code.equals("00003")) {
                    loginInvalid();
                } else {
                    ToastUtil.showMessage(Master_MyHouseActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(Master_MyHouseActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(Master_MyHouseActivity.this, "网络异常");
            }
        });
    }

    //联系管家
    @Override
    public void contactHouseKeeper(View v, int position) {
        // position comes from the adapter and indexes listData directly.
        Master_HouseListBean.DataBean.RowsBean rowsBean = listData.get(position);
        CallPhone.call(this, rowsBean.getStewardPhoneNum(), rowsBean.getPortrait(), rowsBean.getStewardName());
    }

    //切换租赁状态：勾选为可租(1)，未勾选为暂不可租(2)；失败时按原状态重绘该行
    @Override
    public void switchHouseType(View v, final int position, View master_house_housetype) {
        final Master_HouseListBean.DataBean.RowsBean rowsBean = listData.get(position);
        // The checkbox has already flipped when this runs, so its new state is sent: checked sends
        // 1, unchecked sends 2.
        final int houseStatus = ((CheckBox) v).isChecked() ? 1 : 2;
        Map<String, String> params = params();
        params.put("houseId", rowsBean.getId() + "");
        params.put("houseStatus", houseStatus + "");
        HttpFactory.createOK().post(Urls.UPDATA_HOUSESTATUS, params, new NetWorkCallBack<PublicBean>() {
            @Override
            public void onSuccess(PublicBean bean) {
                String code = bean.getCode();
                if (code.equals("00000")) {
                    // Only a success reply changes the stored status; every other outcome leaves
                    // the row's old value.
                    rowsBean.setHouseStatus(houseStatus);
                } else if (code.equals("00003")) {
                    loginInvalid();
                } else {
                    ToastUtil.showMessage(Master_MyHouseActivity.this, bean.getMsg());
                }
                // Runs after every branch, including "00003", where the page is already finishing.
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(Master_MyHouseActivity.this, "网络异常");
                // The error and failure paths also redraw the row, since houseStatus was never
                // changed.
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(Master_MyHouseActivity.this, "网络异常");
                adapter.notifyItemChanged(position);
            }
        });
    }

    //房源详情
    @Override
    public void onItemClick(View v, int position) {
        Intent intent = new Intent(this, DetailsActivity.class);
        // Passed as the string extra "id", so DetailsActivity must read it under that key and
        // type.
        intent.putExtra("id", listData.get(position).getId() + "");
        startActivity(intent);
    }
}
