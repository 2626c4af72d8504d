/*
 * Lists the user's orders as address rows. The list is fetched on every resume with the constant
 * filters orderStatus "1" and userType "0". Each row's second line shows the start time, end time
 * and monthly rent. Tapping a row opens Pay_PlanActivity with that order's id, which
 * Pay_PlanActivity reads back through getOrderId. listData and rows stay index-aligned, so the
 * click position indexes both.
 */
package com.example.dzh.smalltown.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.GetOrderListBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.pay.Pay_PlanActivity;
import com.example.dzh.smalltown.utils.SpUtils;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 租金计划：进行中的订单，点击查看该订单的付款计划
 */
public class Payment_RecordActivity extends AppCompatActivity {

    private TextView payment_record_nodata;
    /**
     * Server beans in display order, indexed by the click position.
     */
    private List<GetOrderListBean.DataBean> listData = new ArrayList<>();
    /**
     * The adapter's backing list, cleared and refilled in place because the adapter holds this
     * reference.
     */
    private List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment__record);
        findViewById(R.id.return_payment_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        payment_record_nodata = (TextView) findViewById(R.id.payment_record_nodata);
        ListView payment_record_list = (ListView) findViewById(R.id.payment_record_list);
        // A row's "address" goes to text1 and its "time" summary goes to text2.
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"address", "time"}, new int[]{android.R.id.text1, android.R.id.text2});
        payment_record_list.setAdapter(adapter);
        payment_record_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                Intent intent = new Intent(Payment_RecordActivity.this, Pay_PlanActivity.class);
                // The key "orderid" must match the one Pay_PlanActivity.getOrderId reads. The id
                // is sent as a String.
                intent.putExtra("orderid", listData.get(position).getOrderId() + "");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Credentials are read fresh on each resume, so a sign-in made elsewhere is used the next
        // time this screen is shown.
        SharedPreferences user = getSharedPreferences("user", Context.MODE_PRIVATE);
        Map<String, String> map = new HashMap<>();
        map.put("userId", user.getString("id", ""));
        map.put("auth", user.getString("token", ""));
        // Constant filter values sent with every request.
        map.put("orderStatus", "1");
        map.put("userType", "0");
        HttpFactory.createOK().post(Urls.GETORDER_LIST, map, new NetWorkCallBack<GetOrderListBean>() {
            @Override
            public void onSuccess(GetOrderListBean getOrderListBean) {
                String code = getOrderListBean.getCode();
                if (code.equals("00000")) {
                    // Clearing first makes a repeated resume replace the list instead of
                    // duplicating it.
                    listData.clear();
                    listData.addAll(getOrderListBean.getData());
                    rows.clear();
                    for (GetOrderListBean.DataBean dataBean : listData) {
                        Map<String, String> row = new HashMap<>();
                        row.put("address", dataBean.getAddress());
                        // For example, startTime A, endTime B and rentPrice 1500 give "A至B
                        // 1500元/月", with two spaces before the price.
                        row.put("time", dataBean.getStartTime() + "至" + dataBean.getEndTime() + "  " + dataBean.getRentPrice() + "元/月");
                        rows.add(row);
                    }
                    adapter.notifyDataSetChanged();
                    // The empty-state text is visible only when the server returns no orders.
                    payment_record_nodata.setVisibility(listData.size() == 0 ? View.VISIBLE : View.GONE);
                } else if (code.equals("00003")) {
                    ToastUtil.showMessage(Payment_RecordActivity.this, "登录状态异常");
                    SpUtils.clearUser();
                    finish();
                } else {
                    ToastUtil.showMessage(Payment_RecordActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(Payment_RecordActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(Payment_RecordActivity.this, "网络异常");
            }
        });
    }
}
