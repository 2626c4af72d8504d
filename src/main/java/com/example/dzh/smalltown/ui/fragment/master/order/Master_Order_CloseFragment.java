/*
 * Shows the orders that the server returns for orderStatus "3" and userType "1" in a
 * pull-to-refresh XRecyclerView, and swaps in a placeholder layout when that list is empty.
 * onCreateView binds the views, builds the adapter and then attaches the listeners. onResume reads
 * the saved login and starts the first fetch. A pull-to-refresh sends the same parameters through
 * getOrderList, which replaces the shared listData in place and notifies the adapter. Tapping a
 * row opens Order_DetailsActivity for that order, and the row's phone action hands the steward's
 * contact details to CallPhone.
 */
package com.example.dzh.smalltown.ui.fragment.master.order;

import android.content.Context;
import android.content.Intent;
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
import com.example.dzh.smalltown.adapter.master.order.Master_OrderList_RecyclerAdapter;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.GetOrderListBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.order.Order_DetailsActivity;
import com.example.dzh.smalltown.utils.CallPhone;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Master_Order_CloseFragment extends Fragment{


	private XRecyclerView recycler_master_orderclose;
	private FragmentActivity activity;
	/**
	 * Read from the "user" preferences on each onResume and reused by the refresh listener; an
	 * empty string means there is no saved login.
	 */
	private String id;
	private String token;
	/**
	 * Rows given to the adapter. onResume and getOrderList change this list in place and then call
	 * notifyDataSetChanged, and the click handlers look up rows in it by position.
	 */
	List<GetOrderListBean.DataBean> listData = new ArrayList<>();
	/** 关闭无订单时显示--》 */
	private AutoLinearLayout order_master_close_notorderlist;
	private Master_OrderList_RecyclerAdapter master_orderList_recyclerAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_master__order__close, container, false);
		// The order matters: initView stores the activity that setAdapter hands to the adapter,
		// and setListener registers on the adapter that setAdapter creates.
		initView(view);
		setAdapter();
		setListener();
		return view;
	}

	private void setListener() {
		recycler_master_orderclose.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				Map<String,String> params = new HashMap<String, String>();
				params.put("userId",id);
				params.put("auth",token);
				// These are the same four parameters that onResume sends, so a pull reloads
				// exactly the list that is loaded on resume.
				params.put("orderStatus","3");
				params.put("userType","1");
				getOrderList(params);
			}
			@Override
			public void onLoadMore() {
				// There is no paging, so load-more is ended at once and nothing is added.
				recycler_master_orderclose.loadMoreComplete();
			}
		});
		master_orderList_recyclerAdapter.setOnItemClickLitener(new Master_OrderList_RecyclerAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(activity, Order_DetailsActivity.class);
				int orderId = listData.get(position).getOrderId();
				// The order id is sent as a string, so orderId 105 becomes "105". It goes with the
				// int extra "master" set to 1.
				intent.putExtra("orderid",orderId+"");
				intent.putExtra("master",1);
				startActivity(intent);
			}

			@Override
			public void sendPhone(View view, int position) {
				GetOrderListBean.DataBean dataBean = listData.get(position);
				String stewardPhoneNum = dataBean.getStewardPhoneNum();
				String stewardPortrait = dataBean.getStewardPortrait();
				String stewardName = dataBean.getStewardName();
				// Passes the tapped row's steward phone number, portrait and name to CallPhone.
				CallPhone.call(activity,stewardPhoneNum ,stewardPortrait,stewardName);
			}

		});

	}

	private void setAdapter() {
		master_orderList_recyclerAdapter = new Master_OrderList_RecyclerAdapter(activity, listData);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		recycler_master_orderclose.setLayoutManager(layoutManager);
		recycler_master_orderclose.setAdapter(master_orderList_recyclerAdapter);
	}

	private void initView(View view) {
		// Kept so that setAdapter, the click handlers and the toasts can use it later.
		activity = getActivity();
		recycler_master_orderclose = (XRecyclerView)view.findViewById(R.id.recycler_master_orderclose);
		order_master_close_notorderlist = (AutoLinearLayout) view.findViewById(R.id.order_master_close_notorderlist);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Opens the "user" preferences through the application context rather than through the
		// activity.
		SharedPreferences sp = App.appContext.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		id = sp.getString("id", "");
		token = sp.getString("token", "");
		// Fetches only when both values are present. Otherwise the list is emptied, so rows loaded
		// under an earlier login don't stay on screen.
		if(!TextUtils.isEmpty(id)&&!TextUtils.isEmpty(token)){
			Map<String,String> params = new HashMap<String, String>();
			params.put("userId",id);
			params.put("auth",token);
			params.put("orderStatus","3");
			params.put("userType","1");
			getOrderList(params);
		}else{
			listData.clear();
			master_orderList_recyclerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Posts params to Urls.GETORDER_LIST. Only a response code of "00000" changes listData; any
	 * other code, an error or a failure shows a toast and keeps the current rows.
	 */
	public void getOrderList(final Map<String,String> params){
		HttpFactory.createOK().post(Urls.GETORDER_LIST, params, new NetWorkCallBack<GetOrderListBean>() {
			@Override
			public void onSuccess(GetOrderListBean bean) {
				String code = bean.getCode();
				// Ends the pull-to-refresh spinner whether or not the code is a success; error and
				// failure end it too.
				recycler_master_orderclose.refreshComplete();
				if(code.equals("00000")){
					List<GetOrderListBean.DataBean> data = bean.getData();
					// An empty result shows the placeholder and clears the old rows; the recycler
					// keeps its visibility.
					if(data.size()>0){
						// Hides the placeholder and makes the recycler visible again, then
						// replaces the old rows with the new data.
						order_master_close_notorderlist.setVisibility(View.GONE);
						recycler_master_orderclose.setVisibility(View.VISIBLE);
						listData.clear();
						listData.addAll(data);
						master_orderList_recyclerAdapter.notifyDataSetChanged();
					}else {
						order_master_close_notorderlist.setVisibility(View.VISIBLE);
						listData.clear();
						master_orderList_recyclerAdapter.notifyDataSetChanged();
					}

				}else{
					// The refresh spinner has already been ended above, so only the message
					// remains to show.
					ToastUtil.showMessage(activity, "请求失败");
				}
			}
			@Override
			public void onError(int i, String s) {
				// onError and onFail both end the spinner and show the same network message, and
				// the list keeps its previous rows.
				recycler_master_orderclose.refreshComplete();
				ToastUtil.showMessage(activity, "网络异常");
			}
			@Override
			public void onFail(String s) {
				recycler_master_orderclose.refreshComplete();
				ToastUtil.showMessage(activity, "网络异常");
			}
		});

	}
}
