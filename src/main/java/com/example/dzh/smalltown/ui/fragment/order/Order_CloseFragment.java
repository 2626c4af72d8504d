/*
 * Shows the signed-in user's orders fetched with orderStatus "3" in a pull-to-refresh list, with
 * an empty-state layout when there is nothing to show. onCreateView builds the views and adapter.
 * onResume reads the user id and token from the "user" SharedPreferences and either clears the
 * list or starts a request, and pull-to-refresh repeats that request. getOrderList posts the
 * parameters; on each callback it ends the refresh animation and updates listData and the
 * empty-state visibility. onPause empties listData, so each resume starts from an empty list until
 * the next response arrives.
 */
package com.example.dzh.smalltown.ui.fragment.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.order.Order_CloseRecyclerAdapter;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.GetOrderListBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.SpUtils;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Order_CloseFragment extends Fragment {

    private XRecyclerView recycler_order_close;
    private Order_CloseRecyclerAdapter order_closeRecyclerAdapter;
    /**
     * Backing list handed to the adapter once in setAdapter; every update clears and refills this
     * same object rather than assigning a new list.
     */
    private List<GetOrderListBean.DataBean> listData = new ArrayList<>();
    /**
     * Empty-state layout, shown when there is no stored user, no rows or a response code other
     * than "00000"; network errors leave it unchanged.
     */
    private AutoLinearLayout order_close_notorderlist;
    private FragmentActivity activity;
    /**
     * Both fields are set in onResume and reused by the pull-to-refresh request.
     */
    private String token;
    private String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order__close, container, false);

        // initView must run before setAdapter, because setAdapter needs the activity reference and
        // the recycler view that initView assigns.
        initView(view);
        setAdapter();

        // Refresh builds the same four parameters as onResume, from the id and token fields last
        // read there.
        recycler_order_close.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", id);
                map.put("auth",token);
                map.put("orderStatus", "3");
                map.put("userType", "0");
                getOrderList(map);
            }

            @Override
            public void onLoadMore() {
                // There is no paging: the load-more footer is finished at once, so the list only
                // ever holds one response.
                recycler_order_close.loadMoreComplete();
            }
        });
        return view;
    }
    //设置adapter
    private void setAdapter() {
        order_closeRecyclerAdapter = new Order_CloseRecyclerAdapter(activity,listData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recycler_order_close.setLayoutManager(linearLayoutManager);
        recycler_order_close.setAdapter(order_closeRecyclerAdapter);
    }
    //获取控件
    private void initView(View view) {
        activity = getActivity();
        recycler_order_close = (XRecyclerView) view.findViewById(R.id.recycler_order_close);
        order_close_notorderlist = (AutoLinearLayout) view.findViewById(R.id.order_close_notorderlist);
    }

    //初始化获取data
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = App.appContext.getSharedPreferences("user",Context.MODE_PRIVATE);
        id = preferences.getString("id", "");
        token = preferences.getString("token", "");
        //对id和token进行非空判断
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(token)) {
            listData.clear();
            order_closeRecyclerAdapter.notifyDataSetChanged();
            order_close_notorderlist.setVisibility(View.VISIBLE);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", id);
            map.put("auth",token);
            map.put("orderStatus", "3");
            map.put("userType", "0");
            getOrderList(map);
        }
    }

    //获取订单列表
    public void getOrderList(Map<String, String> map) {
        HttpFactory.createOK().post(Urls.GETORDER_LIST, map, new NetWorkCallBack<GetOrderListBean>() {
            @Override
            public void onSuccess(GetOrderListBean getOrderListBean) {
                // Every callback ends the pull-down refresh first, so the header stops on success,
                // error and failure alike.
                recycler_order_close.refreshComplete();
                String code = getOrderListBean.getCode();
                // Only the "00000" branch replaces the list contents; an empty data list still
                // clears the old rows and shows the empty-state layout.
                if (code.equals("00000")) {
                    List<GetOrderListBean.DataBean> data = getOrderListBean.getData();
                    if (data.size() == 0) {
                        order_close_notorderlist.setVisibility(View.VISIBLE);
                    } else {
                        order_close_notorderlist.setVisibility(View.GONE);
                    }
                    listData.clear();
                    listData.addAll(data);
                    order_closeRecyclerAdapter.notifyDataSetChanged();
                } else if (code.equals("00003")) {
                    order_close_notorderlist.setVisibility(View.VISIBLE);
                    ToastUtil.showMessage(activity, getOrderListBean.getMsg());
                    SpUtils.clearUser();
                } else {
                    ToastUtil.showMessage(activity, getOrderListBean.getMsg());
                    order_close_notorderlist.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Errors and failures only end the refresh and show a toast; listData and the
                // empty-state layout keep their current state.
                recycler_order_close.refreshComplete();
                ToastUtil.showMessage(activity, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                recycler_order_close.refreshComplete();
                ToastUtil.showMessage(activity, "网络异常");
            }
        });
    }
    //清空数据
    @Override
    public void onPause() {
        // Clearing on pause pairs with the request in onResume, so rows from a previous visit are
        // not shown while a new request is pending.
        super.onPause();
        listData.clear();
        order_closeRecyclerAdapter.notifyDataSetChanged();
    }
}
