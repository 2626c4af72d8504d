/*
 * Shows the collection plan of one order as a list. onCreate sets up the RecyclerView over
 * listData, then posts the "orderId" extra with the stored user id and token. A success reply
 * appends the plan entries and refreshes the list. A "00003" code clears the stored user and
 * closes the page, while other codes and network problems only show a toast.
 */
package com.example.dzh.smalltown.ui.activity.house_master.plan;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.master.order.Master_PlanRecyclerAdapter;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.Master_TeansferPlanBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.SpUtils;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房东收款计划
 */
public class Master_ReceivablesPlanActivity extends AppCompatActivity {

    /**
     * Shared with the adapter and filled once by appending, since only onCreate loads it.
     */
    private List<Master_TeansferPlanBean.DataBean> listData = new ArrayList<>();
    private Master_PlanRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master__receivables_plan);
        findViewById(R.id.return_master_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recycler_master_plan = (RecyclerView) findViewById(R.id.recycler_master_plan);
        recycler_master_plan.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Master_PlanRecyclerAdapter(this, listData);
        recycler_master_plan.setAdapter(adapter);

        SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
        Map<String, String> params = new HashMap<>();
        // A missing extra gives null, which HttpFactory leaves out of the form, so the request
        // goes without orderId.
        params.put("orderId", getIntent().getStringExtra("orderId"));
        params.put("userId", user.getString("id", ""));
        params.put("auth", user.getString("token", ""));
        // The reply type Master_TeansferPlanBean comes from this anonymous subclass's type
        // argument.
        HttpFactory.createOK().post(Urls.GET_TRANSFERLIST, params, new NetWorkCallBack<Master_TeansferPlanBean>() {
            @Override
            public void onSuccess(Master_TeansferPlanBean bean) {
                String code = bean.getCode();
                if (code.equals("00000")) {
                    // addAll without clear is enough, because the list loads only once for each
                    // activity instance.
                    listData.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                } else if (code.equals("00003")) {
                    SpUtils.clearUser();
                    ToastUtil.showMessage(Master_ReceivablesPlanActivity.this, "用户登录状态异常");
                    // The page closes after the user is cleared, so it does not stay open with
                    // credentials that are no longer stored.
                    finish();
                } else {
                    ToastUtil.showMessage(Master_ReceivablesPlanActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The HTTP status and message are not used; both error kinds show the same toast.
                ToastUtil.showMessage(Master_ReceivablesPlanActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(Master_ReceivablesPlanActivity.this, "网络异常");
            }
        });
    }
}
