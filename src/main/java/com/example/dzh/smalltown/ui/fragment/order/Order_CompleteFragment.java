/*
 * Shows the signed-in user's orders fetched with orderStatus "2" in a pull-to-refresh list, and
 * lets the user phone the steward of a tapped order. onResume reads the user id and token from the
 * "user" SharedPreferences and requests the list, and pull-to-refresh repeats the request.
 * getOrderList refills the shared listData or shows an empty-state layout. An item click opens a
 * centered popup with the steward's portrait, name and number, and the activity window stays
 * dimmed until the popup is dismissed. Confirming checks the CALL_PHONE permission and, if it is
 * held, starts a direct call; onPause clears listData.
 */
package com.example.dzh.smalltown.ui.fragment.order;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.order.Order_CompleteRecyclerAdapter;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.GetOrderListBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.SpUtils;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.view.GlideCircleTransform;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Order_CompleteFragment extends Fragment {

    private XRecyclerView recycler_order_complete;
    private Order_CompleteRecyclerAdapter order_completeRecyclerAdapter;
    /**
     * List passed to the adapter in setAdapter and also read by ejectPopup to look up the tapped
     * order, so clicks see whatever rows the last response or onPause left in it.
     */
    private List<GetOrderListBean.DataBean> listData = new ArrayList<>();
    private AutoLinearLayout order_complete_notorderlist;
    private FragmentActivity activity;
    private String id;
    private String token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order__complete, container, false);
        initView(view);
        setAdapter();
        // Pull-to-refresh repeats the onResume request with the id and token fields last read from
        // preferences.
        recycler_order_complete.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", id);
                map.put("auth", token);
                map.put("orderStatus", "2");
                map.put("userType", "0");
                getOrderList(map);
            }

            @Override
            public void onLoadMore() {
                // Load-more is finished immediately; the list is never paged.
                recycler_order_complete.loadMoreComplete();
            }
        });
        // Must run after setAdapter, because it registers the click listener on the adapter that
        // setAdapter creates; called earlier, the adapter field would still be null.
        contact_housekeeper();
        return view;
    }

    //联系管家
    private void contact_housekeeper() {
        order_completeRecyclerAdapter.setOnItemClickLitener(new Order_CompleteRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter's position is passed on unchanged and used as an index into
                // listData.
                ejectPopup(position);
            }
        });
    }

    //设置adapter
    private void setAdapter() {
        order_completeRecyclerAdapter = new Order_CompleteRecyclerAdapter(activity, listData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recycler_order_complete.setLayoutManager(linearLayoutManager);
        recycler_order_complete.setAdapter(order_completeRecyclerAdapter);
    }
    //获取控件
    private void initView(View view) {
        // Stored once here; setAdapter, the toasts, the popup and the permission request all use
        // this activity reference.
        activity = getActivity();
        recycler_order_complete = (XRecyclerView) view.findViewById(R.id.recycler_order_complete);
        order_complete_notorderlist = (AutoLinearLayout) view.findViewById(R.id.order_complete_notorderlist);
    }
    //初始化请求data
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = App.appContext.getSharedPreferences("user",Context.MODE_PRIVATE);
        id = preferences.getString("id", "");
        token = preferences.getString("token", "");
        // Without a stored id or token, no request is made; old rows are cleared and the
        // empty-state layout is shown.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(token)) {
            listData.clear();
            order_completeRecyclerAdapter.notifyDataSetChanged();
            order_complete_notorderlist.setVisibility(View.VISIBLE);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", id);
            map.put("auth",token);
            map.put("orderStatus", "2");
            map.put("userType", "0");
            getOrderList(map);
        }
    }

    //获取订单数据
    public void getOrderList(Map<String, String> map) {
        HttpFactory.createOK().post(Urls.GETORDER_LIST, map, new NetWorkCallBack<GetOrderListBean>() {
            @Override
            public void onSuccess(GetOrderListBean getOrderListBean) {
                // Every callback ends the pull-down refresh first, so the header stops on success,
                // error and failure alike.
                recycler_order_complete.refreshComplete();
                String code = getOrderListBean.getCode();
                // Only "00000" replaces listData. An empty data list clears the rows and shows the
                // empty-state layout; otherwise the layout is hidden.
                if (code.equals("00000")) {
                    List<GetOrderListBean.DataBean> data = getOrderListBean.getData();
                    if (data.size() == 0) {
                        order_complete_notorderlist.setVisibility(View.VISIBLE);
                    } else {
                        order_complete_notorderlist.setVisibility(View.GONE);
                    }
                    listData.clear();
                    listData.addAll(data);
                    order_completeRecyclerAdapter.notifyDataSetChanged();
                } else if (code.equals("00003")) {
                    ToastUtil.showMessage(activity, getOrderListBean.getMsg());
                    SpUtils.clearUser();
                } else {
                    order_complete_notorderlist.setVisibility(View.VISIBLE);
                    ToastUtil.showMessage(activity, getOrderListBean.getMsg());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                recycler_order_complete.refreshComplete();
                ToastUtil.showMessage(activity, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                recycler_order_complete.refreshComplete();
                ToastUtil.showMessage(activity, "网络异常");
            }
        });
    }

    //挑出弹框
    private void ejectPopup(int position) {

        // The first child of the activity's content frame serves as the anchor; with
        // Gravity.CENTER and zero offsets, the popup is centered in the window wherever the tap
        // was.
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        final View popView = View.inflate(activity, R.layout.details_contact, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Size follows the display: on a 1080 x 1920 pixel screen the popup is 990 px wide (1080 -
        // 90) and 640 px tall (1920 / 3).
        final PopupWindow popWindow = new PopupWindow(popView, width - 90, height / 3);
        // Focusable so the popup receives key input such as Back.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The activity window is dimmed while the popup is up; the dismiss listener below restores
        // alpha to 1 however the popup closes.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        // Reads the steward fields from the tapped row; position must be a valid index into
        // listData at the moment of the tap.
        GetOrderListBean.DataBean dataBean = listData.get(position);
        final String stewardPhoneNum = dataBean.getStewardPhoneNum();
        String stewardName = dataBean.getStewardName();
        String stewardPortrait = dataBean.getStewardPortrait();
        ImageView details_image_popup = (ImageView) popView.findViewById(R.id.details_image_popup);
        TextView details_name_popup = (TextView) popView.findViewById(R.id.details_name_popup);
        TextView details_text_popup = (TextView) popView.findViewById(R.id.details_text_popup);
        TextView details_phone_popup = (TextView) popView.findViewById(R.id.details_phone_popup);
        TextView details_no_popup = (TextView) popView.findViewById(R.id.details_no_popup);
        TextView details_ok_popup = (TextView) popView.findViewById(R.id.details_ok_popup);

        //加载头像
        Glide.with(this)
                .load(stewardPortrait)
                .bitmapTransform(new GlideCircleTransform(activity))
                .into(details_image_popup);
        // The portrait request above is bound to this fragment's lifecycle by Glide.with(this);
        // the name and the number prompt come from the same row.
        details_name_popup.setText(stewardName);
        // Blanks whatever text the layout gives this view.
        details_text_popup.setText("");
        details_phone_popup.setText("确定拨打电话: " + stewardPhoneNum);
        //取消
        details_no_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        //确定
        details_ok_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm first checks or requests the call permission, then dismisses the popup,
                // which also restores the window alpha through the dismiss listener.
                requestPermission(stewardPhoneNum);
                popWindow.dismiss();
            }
        });
    }

    private void requestPermission(String stewardPhoneNum) {
        // Runtime permission checks exist only from API 23 (M); below that, CALL_PHONE is granted
        // at install time, so the call starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //SDK版本是23以上时检查拨打电话的权限
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
            //没有该权限
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                //弹出请求获取拨打电话权限的Dialog，处理在返回结果中回调
                String[] permission = {Manifest.permission.CALL_PHONE};

                // When the permission is missing, no call is started here; the user's answer goes
                // to the activity's permission-result callback with request code 100.
                ActivityCompat.requestPermissions(activity, permission, 100);
            } else {
                //拥有该权限
                callPhone(stewardPhoneNum);
            }
        } else {//SDK版本低于23
            callPhone(stewardPhoneNum);
        }
    }

    private void callPhone(String stewardPhoneNum) {
        // ACTION_CALL places the call without a dialer confirmation step, which is why it needs
        // the CALL_PHONE permission checked above.
        Intent intent = new Intent();
        //指定打开系统电话
        intent.setAction(Intent.ACTION_CALL);
        //设置拨打的号码
        intent.setData(Uri.parse("tel:" + stewardPhoneNum));
        // startActivity on a fragment goes through its host activity, so the fragment must still
        // be attached when the confirm button is tapped.
        startActivity(intent);
    }

    //清空数据
    @Override
    public void onPause() {
        // Clearing on pause empties the list until the next onResume request answers, so the popup
        // can only open for rows from the latest response.
        super.onPause();
        listData.clear();
        order_completeRecyclerAdapter.notifyDataSetChanged();
    }
}
