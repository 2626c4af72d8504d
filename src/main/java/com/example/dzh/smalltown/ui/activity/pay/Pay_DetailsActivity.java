/*
 * Shows the details of one paid item. onCreate posts the user id, token and the "tradeInfoId"
 * extra to the paid-order details endpoint once. On "00000" it fills the four text views, each
 * with its label prefix. Any other code shows the server's message and leaves the views as the
 * layout set them. The data is not fetched again on resume.
 */
package com.example.dzh.smalltown.ui.activity.pay;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.PayInfoBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付详情: amount, pay time, pay method and order number of the paid item "tradeInfoId".
 */
public class Pay_DetailsActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate before the request is sent, so the callback can fill them.
     */
    private TextView pay_details_amount, pay_details_time, pay_details_method, pay_details_ordernum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_details);
        ImageView return_pay_details = (ImageView) findViewById(R.id.return_pay_details);
        return_pay_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pay_details_amount = (TextView) findViewById(R.id.pay_details_amount);
        pay_details_time = (TextView) findViewById(R.id.pay_details_time);
        pay_details_method = (TextView) findViewById(R.id.pay_details_method);
        pay_details_ordernum = (TextView) findViewById(R.id.pay_details_ordernum);

        // The credentials and the extra are read only here, because the request is made once per
        // screen creation.
        SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
        Map<String, String> map = new HashMap<>();
        map.put("userId", user.getString("id", ""));
        map.put("auth", user.getString("token", ""));
        // The extra is passed straight into the request and is not stored in a field.
        map.put("tradeInfoId", getIntent().getStringExtra("tradeInfoId"));
        HttpFactory.createOK().post(Urls.PAY_ORDERSUCCESS_DETAILS, map, new NetWorkCallBack<PayInfoBean>() {
            @Override
            public void onSuccess(PayInfoBean payInfoBean) {
                if (payInfoBean.getCode().equals("00000")) {
                    PayInfoBean.DataBean data = payInfoBean.getData();
                    // For example, an amount of 1500 is shown as "¥1500".
                    pay_details_amount.setText("¥" + data.getAmount());
                    // The pay time, method and order number are shown as the server sends them,
                    // behind fixed Chinese labels.
                    pay_details_time.setText("支付时间:" + data.getPaySuccessTime());
                    pay_details_method.setText("支付方式:" + data.getPayMethod());
                    pay_details_ordernum.setText("订单编号:" + data.getOrderNum());
                } else {
                    ToastUtil.showMessage(Pay_DetailsActivity.this, payInfoBean.getMsg());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(Pay_DetailsActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(Pay_DetailsActivity.this, "网络异常");
            }
        });
    }
}
