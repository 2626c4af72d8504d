/*
 * Lists the payment-plan entries already paid for one order, whose id comes from the hosting
 * Pay_PlanActivity. onCreateView shows a progress dialog, binds the adapter to listData, then
 * reads id and token from the "user" preferences. If either is empty it toasts, closes the dialog
 * and finishes the activity; otherwise sendNetWork posts them with the order id and
 * tradeInfoStatus 2. The response callbacks dismiss the dialog and either append the rows and show
 * the list or show the empty layout in its place.
 */
package com.example.dzh.smalltown.ui.fragment.order.plan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.order.plan.Plan_AlreadyPay_RecyclerAdapter;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.Orderpay_PlanBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.pay.Pay_PlanActivity;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Plan_AlreadyPayFragment extends Fragment {


    /**
     * Set by the cast in initView, so the host must be a Pay_PlanActivity; it supplies getOrderId
     * and is the context for the dialog, adapter and toasts.
     */
    private Pay_PlanActivity activity;
    private AutoLinearLayout plan_alreadypay_notorderlayout;
    private ProgressDialog progressDialog;
    private Plan_AlreadyPay_RecyclerAdapter plan_alreadyPay_recyclerAdapter;
    private RecyclerView recycler_plan_alreadypay;
    /**
     * Shared by reference with the adapter, so addAll followed by notifyDataSetChanged is how rows
     * reach the screen.
     */
    private List<Orderpay_PlanBean.DataBean> listData = new ArrayList<>();

    public Plan_AlreadyPayFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_plan__already_pay, container, false);
        // Must run before the dialog and adapter are built, since both use the activity field it
        // sets.
        initView(inflate);
        // The dialog is shown before the login check, and dismissed on its early return.
        progressDialog = new ProgressDialog(activity);
        progressDialog.show();
        setAdapter();

        // The order id comes from the host activity, while the credentials come from the
        // preferences reached through the application context.
        String orderId = activity.getOrderId();
        SharedPreferences user = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        String id = user.getString("id", "");
        String token = user.getString("token", "");
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(token)) {
            ToastUtil.showMessage(activity, "用户登录状态异常");
            progressDialog.dismiss();
            activity.finish();
            return inflate;
        }

        sendNetWork(id,token,orderId);
        return inflate;
    }

    private void sendNetWork(String id, String token, String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        map.put("auth", token);
        map.put("orderId", orderId);
        // Same URL and fields as the unpaid-plan request, except that tradeInfoStatus is 2 here
        // and 1 there.
        map.put("tradeInfoStatus", "2");

        HttpFactory.createOK().post(Urls.ORDERPAY_PLAN, map, new NetWorkCallBack<Orderpay_PlanBean>() {
            @Override
            public void onSuccess(Orderpay_PlanBean orderpay_planBean) {
                // Dismissed before the code is checked, so every success branch closes the dialog.
                progressDialog.dismiss();
                String code = orderpay_planBean.getCode();
                // Only 00000 fills the list; any other code toasts and shows the empty layout. The
                // list and the empty layout always switch as a pair, one visible and the other
                // gone.
                if (code.equals("00000")) {
                    List<Orderpay_PlanBean.DataBean> data = orderpay_planBean.getData();
                    if (data.size() > 0) {
                        plan_alreadypay_notorderlayout.setVisibility(View.GONE);
                        recycler_plan_alreadypay.setVisibility(View.VISIBLE);

                        // Appends without clearing, so rows are added to whatever listData already
                        // holds.
                        listData.addAll(data);
                        plan_alreadyPay_recyclerAdapter.notifyDataSetChanged();
                    } else {
                        plan_alreadypay_notorderlayout.setVisibility(View.VISIBLE);
                        recycler_plan_alreadypay.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showMessage(activity, "请求失败");
                    plan_alreadypay_notorderlayout.setVisibility(View.VISIBLE);
                    recycler_plan_alreadypay.setVisibility(View.GONE);

                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The error and failure paths match: toast, dismiss the dialog, show the empty
                // layout.
                ToastUtil.showMessage(activity, "网络异常");
                progressDialog.dismiss();
                plan_alreadypay_notorderlayout.setVisibility(View.VISIBLE);
                recycler_plan_alreadypay.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String netOff) {
                progressDialog.dismiss();
                ToastUtil.showMessage(activity, "网络异常");
                plan_alreadypay_notorderlayout.setVisibility(View.VISIBLE);
                recycler_plan_alreadypay.setVisibility(View.GONE);
            }
        });
    }

    private void setAdapter() {
        plan_alreadyPay_recyclerAdapter = new Plan_AlreadyPay_RecyclerAdapter(activity, listData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recycler_plan_alreadypay.setLayoutManager(linearLayoutManager);
        recycler_plan_alreadypay.setAdapter(plan_alreadyPay_recyclerAdapter);
    }

    private void initView(View inflate) {
        activity = (Pay_PlanActivity) this.getActivity();
        recycler_plan_alreadypay = (RecyclerView) inflate.findViewById(R.id.recycler_plan_alreadypay);
        plan_alreadypay_notorderlayout = (AutoLinearLayout) inflate.findViewById(R.id.plan_alreadypay_notorderlayout);

    }
}
