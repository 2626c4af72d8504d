/*
 * Shows the signed-in user's in-progress orders in a pull-to-refresh list and lets the user phone
 * the housekeeper assigned to an order. onResume reads id and token from the "user" preferences.
 * If either is missing it clears the list and shows the empty view; otherwise it posts them with
 * orderStatus 1 and userType 0 to getOrderList, and a pull-down refresh posts the same map.
 * getOrderList's callbacks refill listData, the list the adapter was built over, and switch the
 * empty view on or off. Tapping an item opens a centered popup built from that item's steward
 * fields; its confirm button passes the runtime permission check before a call starts, and onPause
 * empties the list again.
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
import com.example.dzh.smalltown.adapter.order.Order_HaveinRecyclerAdapter;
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

public class Order_haveinHandFragment extends Fragment {
    private FragmentActivity activity;
    private XRecyclerView recycler_order_havein;
    private Order_HaveinRecyclerAdapter order_haveinRecyclerAdapter;
    private AutoLinearLayout order_havein_notorderlist;
    /**
     * Read in onResume, and read again by the refresh listener when it fires, so a pull-down
     * refresh uses whatever credentials onResume last loaded.
     */
    private String id;
    private String token;
    /**
     * Passed by reference to the adapter and only cleared and refilled in place, never reassigned,
     * so notifyDataSetChanged picks up the new rows.
     */
    private List<GetOrderListBean.DataBean> listData = new ArrayList<>();

    public Order_haveinHandFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_order_havein_hand, container, false);
        // initView must come first: setAdapter builds the adapter from the activity and recycler
        // fields it sets, and contact_housekeeper attaches its click listener to that adapter.
        initView(inflate);
        setAdapter();
        // Pull-down refresh rebuilds the same request as onResume from the id and token fields;
        // load-more fetches nothing and only ends its footer spinner.
        recycler_order_havein.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Map<String,String> map = new HashMap<>();
                map.put("userId",id);
                map.put("auth",token);
                map.put("orderStatus","1");
                map.put("userType","0");

                getOrderList(map);
            }

            @Override
            public void onLoadMore() {
                recycler_order_havein.loadMoreComplete();

            }
        });
        contact_housekeeper();
        return inflate;
    }

    private void contact_housekeeper() {
        // The clicked position goes straight to ejectPopup, which uses it as an index into
        // listData.
        order_haveinRecyclerAdapter.setOnItemClickLitener(new Order_HaveinRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                ejectPopup(position);
            }
        });
    }

    private void setAdapter() {
        order_haveinRecyclerAdapter = new Order_HaveinRecyclerAdapter(activity, listData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recycler_order_havein.setLayoutManager(linearLayoutManager);
        recycler_order_havein.setAdapter(order_haveinRecyclerAdapter);
    }

    private void initView(View inflate) {
        activity = this.getActivity();
        recycler_order_havein = (XRecyclerView) inflate.findViewById(R.id.recycler_order_havein);
        order_havein_notorderlist = (AutoLinearLayout) inflate.findViewById(R.id.order_havein_notorderlist);
    }
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences user = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        id = user.getString("id", "");
        token = user.getString("token", "");
        // Without both values no request is made; emptying the list and showing the empty view
        // keeps earlier orders from staying on screen.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(token)) {
            listData.clear();
            order_haveinRecyclerAdapter.notifyDataSetChanged();
            order_havein_notorderlist.setVisibility(View.VISIBLE);

            return;
        }

        Map<String,String> map = new HashMap<>();
        map.put("userId",id);
        map.put("auth",token);
        map.put("orderStatus","1");
        map.put("userType","0");

        getOrderList(map);

    }

    public void getOrderList(Map<String, String> map){
        HttpFactory.createOK().post(Urls.GETORDER_LIST, map, new NetWorkCallBack<GetOrderListBean>() {
            @Override
            public void onSuccess(GetOrderListBean getOrderListBean) {
                String code = getOrderListBean.getCode();
                // Called before the code check, so the refresh header stops on every server
                // answer, success or not.
                recycler_order_havein.refreshComplete();
                // 00000 carries the order rows; 00003 shows the server message and calls
                // SpUtils.clearUser; any other code shows the message along with the empty view.
                if (code.equals("00000")) {
                    List<GetOrderListBean.DataBean> data = getOrderListBean.getData();
                    if (data.size() == 0 ){
                        order_havein_notorderlist.setVisibility(View.VISIBLE);
                    }else {
                        order_havein_notorderlist.setVisibility(View.GONE);
                    }
                    // Clearing before addAll makes a refresh replace rows rather than append, e.g.
                    // 3 shown rows and a reply of 2 leaves 2.
                    listData.clear();
                    listData.addAll(data);
                    order_haveinRecyclerAdapter.notifyDataSetChanged();

                } else if (code.equals("00003")) {
                    ToastUtil.showMessage(activity, getOrderListBean.getMsg());
                    // In this branch the list and the empty view keep their current state.
                    SpUtils.clearUser();
                }else {
                    ToastUtil.showMessage(activity,getOrderListBean.getMsg());
                    order_havein_notorderlist.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // onError and onFail act alike: stop the refresh header, toast, show the empty
                // view; rows already in listData stay.
                recycler_order_havein.refreshComplete();
                ToastUtil.showMessage(activity, "网络异常");
                order_havein_notorderlist.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(String netOff) {
                recycler_order_havein.refreshComplete();
                ToastUtil.showMessage(activity, "网络异常");
                order_havein_notorderlist.setVisibility(View.VISIBLE);
            }
        });
    }



    private void ejectPopup(int position) {
        // The popup is centered over the first child of the activity's content frame.
        View parent=((ViewGroup)this.activity.findViewById(android.R.id.content)).getChildAt(0);
        View popView = View.inflate(this.activity, R.layout.details_contact, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        // Sized from the screen, e.g. on a 1080x1920 display the popup is 990 px wide and 640 px
        // tall.
        int popupWidth = width - 90;              // 弹出框宽度
        int popupHeight = height/3;             // 弹出框高度
        final PopupWindow popWindow = new PopupWindow(popView, popupWidth,popupHeight);

        // Focusable so the popup takes input; touches outside it do not close it, leaving the two
        // buttons to do so.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x30000000);					// 设置PopWindow的背景色
        popWindow.setBackgroundDrawable(dw);

        popWindow.showAtLocation(parent,Gravity.CENTER,0,0);		                          // 设置PopWindow的显示位置
        // The activity window dims to 0.7 alpha while the popup shows; the dismiss listener sets
        // it back to 1, so every way of closing undoes the dim.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss()
            {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        // Reads the tapped row, so position must be below listData's current size.
        GetOrderListBean.DataBean dataBean = listData.get(position);
        final String stewardPhoneNum = dataBean.getStewardPhoneNum();
        String stewardPortrait = dataBean.getStewardPortrait();
        String stewardName = dataBean.getStewardName();

        ImageView details_image_popup = (ImageView) popView.findViewById(R.id.details_image_popup);
        TextView details_name_popup = (TextView) popView.findViewById(R.id.details_name_popup);
        TextView details_text_popup = (TextView) popView.findViewById(R.id.details_text_popup);
        TextView details_phone_popup = (TextView) popView.findViewById(R.id.details_phone_popup);
        TextView details_no_popup = (TextView) popView.findViewById(R.id.details_no_popup);
        TextView details_ok_popup = (TextView) popView.findViewById(R.id.details_ok_popup);

        //设置家政员图像
        Glide.with(this).load(stewardPortrait).bitmapTransform(new GlideCircleTransform(activity)).into(details_image_popup);
        //设置家政员名字
        details_name_popup.setText(stewardName);
        details_text_popup.setText("");
        //设置电话
        details_phone_popup.setText("确定拨打电话: "+stewardPhoneNum);

        details_no_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

        details_ok_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //动态获取的拨打电话权限
                requestPermission(stewardPhoneNum);
                // The popup closes right after requestPermission returns, whether the call started
                // or a permission prompt was shown.
                popWindow.dismiss();
            }
        });
    }

    private void requestPermission(String stewardPhoneNum) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
            if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
                // When permission is not yet granted only the request is made, with request code
                // 100; this method places no call in that case.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 100);
            }else {
                callPhone(stewardPhoneNum);
            }
        } else {
            // Below Android 6.0 the permission is granted at install, so the call starts directly.
            callPhone(stewardPhoneNum);
        }
    }

    private void callPhone(String stewardPhoneNum) {
        Intent intent = new Intent();
        // ACTION_CALL dials at once instead of opening the dialer, which is why CALL_PHONE is
        // checked first.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:"+stewardPhoneNum));
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Rows are dropped on every pause and onResume fetches them again, so the list is reloaded
        // each time the fragment returns.
        listData.clear();
        order_haveinRecyclerAdapter.notifyDataSetChanged();
    }
}
