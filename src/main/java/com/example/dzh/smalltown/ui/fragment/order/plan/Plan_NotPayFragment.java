/*
 * Lists the unpaid payment-plan entries for the order held by the hosting Pay_PlanActivity,
 * following the same steps as the paid-plan fragment: progress dialog, adapter over listData,
 * credential check, then one POST. It sends tradeInfoStatus 1 and reads the "user" preferences
 * through the activity. Its response handling differs: code 00003 toasts and finishes the
 * activity, and any other non-success code only toasts.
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
import com.example.dzh.smalltown.adapter.order.plan.Plan_NotPay_RecyclerAdapter;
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

public class Plan_NotPayFragment extends Fragment {


    private RecyclerView recycler_plan_notpay;
    private Pay_PlanActivity activity;
    private AutoLinearLayout plan_notpay_notorderlayout;
    private ProgressDialog progressDialog;
    private Plan_NotPay_RecyclerAdapter plan_notPay_recyclerAdapter;

    /**
     * The adapter's backing list; rows are appended in place and the list is never reassigned.
     */
    private List<Orderpay_PlanBean.DataBean> listData = new ArrayList<>();// 数据源


    public Plan_NotPayFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_plan__not_pay, container, false);
        // Must come first, since the dialog, the adapter and the order-id lookup all use the
        // activity field set here.
        initView(inflate);
        progressDialog = new ProgressDialog(activity);
        // Outside taps cannot close the dialog; only a response, an error, a failure or the early
        // return for missing credentials dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        setAdapter();

        String orderId = activity.getOrderId();
        // Read through the activity, under the same "user" file name the other order screens read
        // through the application context.
        SharedPreferences user = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        String id = user.getString("id", "");
        String token = user.getString("token", "");
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(token)) {
            ToastUtil.showMessage(activity, "用户登录状态异常");
            progressDialog.dismiss();
            activity.finish();
            return inflate;
        }

        sendNetWork(id, token, orderId);
        return inflate;
    }

    private void sendNetWork(String id, String token, String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        map.put("auth", token);
        map.put("orderId", orderId);
        // tradeInfoStatus 1 is the only field that differs from the paid-plan request to the same
        // URL.
        map.put("tradeInfoStatus", "1");

        HttpFactory.createOK().post(Urls.ORDERPAY_PLAN, map, new NetWorkCallBack<Orderpay_PlanBean>() {
            @Override
            public void onSuccess(Orderpay_PlanBean orderpay_planBean) {
                // Dismissed first, so the dialog closes on every success code, including the ones
                // that only toast.
                progressDialog.dismiss();
                String code = orderpay_planBean.getCode();
                // 00000 with rows shows the list; 00000 with no rows shows the empty layout
                // instead.
                if (code.equals("00000")) {
                    List<Orderpay_PlanBean.DataBean> data = orderpay_planBean.getData();
                    if (data.size() > 0) {
                        plan_notpay_notorderlayout.setVisibility(View.GONE);
                        recycler_plan_notpay.setVisibility(View.VISIBLE);

                        // Appends to existing rows without clearing them first.
                        listData.addAll(data);

                        plan_notPay_recyclerAdapter.notifyDataSetChanged();

                    } else {
                        plan_notpay_notorderlayout.setVisibility(View.VISIBLE);
                        recycler_plan_notpay.setVisibility(View.GONE);
                    }
                } else if (code.equals("00003")) {
                    ToastUtil.showMessage(activity, "用户登录状态异常");
                    activity.finish();
                } else {
                    ToastUtil.showMessage(activity, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The error and failure paths match: dismiss, toast, show the empty layout and
                // hide the list.
                progressDialog.dismiss();
                ToastUtil.showMessage(activity, "网络异常");
                plan_notpay_notorderlayout.setVisibility(View.VISIBLE);
                recycler_plan_notpay.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String netOff) {
                progressDialog.dismiss();
                ToastUtil.showMessage(activity, "网络异常");
                plan_notpay_notorderlayout.setVisibility(View.VISIBLE);
                recycler_plan_notpay.setVisibility(View.GONE);
            }
        });
    }

    private void setAdapter() {
        plan_notPay_recyclerAdapter = new Plan_NotPay_RecyclerAdapter(activity, listData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recycler_plan_notpay.setLayoutManager(linearLayoutManager);
        recycler_plan_notpay.setAdapter(plan_notPay_recyclerAdapter);
    }

    private void initView(View inflate) {
        // The cast requires the host to be a Pay_PlanActivity, which supplies getOrderId.
        activity = (Pay_PlanActivity) this.getActivity();
        recycler_plan_notpay = (RecyclerView) inflate.findViewById(R.id.recycler_plan_notpay);

        plan_notpay_notorderlayout = (AutoLinearLayout) inflate.findViewById(R.id.plan_notpay_notorderlayout);
    }
}
