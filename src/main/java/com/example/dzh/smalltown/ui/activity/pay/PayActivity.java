/*
 * Cashier screen. onCreate fetches the item named by the "tradeInfoId" extra and shows its house
 * address, item label and amount. The pay button posts to the Ali or WX pay endpoint, depending on
 * the radio button. On "00000", it sends the returned payNo to the matching query endpoint. A
 * successful query starts MainActivity, posts the event and finishes. params() builds the
 * userId/auth/tradeInfoId map fresh for each request, so tradeInfoId must be set before the first
 * request goes out.
 */
package com.example.dzh.smalltown.ui.activity.pay;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.PayInfoBean;
import com.example.dzh.smalltown.entity.TeadeInfoDetailsBean;
import com.example.dzh.smalltown.entity.event.DataSynEvent;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 收银台: the item of "tradeInfoId" with its house and amount; 支付宝 or 微信 asks the server for
 * the pay parameters, then for the result. Paid goes to the order tab (DataSynEvent 22).
 */
public class PayActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Indexed directly by the server's type, so type must be from 0 to 6. For example, type 5
     * shows "首期款项".
     */
    private static final String[] TYPES = {"", "全款", "全款最低项", "全款剩余款项", "期", "首期款项", "首期剩余款项"};
    private TextView pay_houseaddress, pay_item, pay_amount;
    private RadioButton pay_alipay;
    /**
     * Set once from the intent in onCreate and reused by every request through params().
     */
    private String tradeInfoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ImageView return_pay = (ImageView) findViewById(R.id.return_pay);
        return_pay.setOnClickListener(this);
        Button pay_btn = (Button) findViewById(R.id.pay_btn);
        pay_btn.setOnClickListener(this);
        pay_houseaddress = (TextView) findViewById(R.id.pay_houseaddress);
        pay_item = (TextView) findViewById(R.id.pay_item);
        pay_amount = (TextView) findViewById(R.id.pay_amount);
        pay_alipay = (RadioButton) findViewById(R.id.pay_alipay);
        // Must be read before the fetch below, because params() puts it into the request.
        tradeInfoId = getIntent().getStringExtra("tradeInfoId");

        HttpFactory.createOK().post(Urls.CASHIER_ORDER, params(), new NetWorkCallBack<TeadeInfoDetailsBean>() {
            @Override
            public void onSuccess(TeadeInfoDetailsBean teadeInfoDetailsBean) {
                if (teadeInfoDetailsBean.getCode().equals("00000")) {
                    TeadeInfoDetailsBean.DataBean data = teadeInfoDetailsBean.getData();
                    pay_houseaddress.setText(data.getHouseAddress());
                    int type = data.getType();
                    // Only type 4 gets the stage number in front; for example, stage 3 with type 4
                    // shows "3期".
                    pay_item.setText(type == 4 ? data.getStage() + TYPES[type] : TYPES[type]);
                    pay_amount.setText("¥" + data.getAmount());
                } else {
                    ToastUtil.showMessage(PayActivity.this, teadeInfoDetailsBean.getMsg());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(PayActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(PayActivity.this, "网络异常");
            }
        });
    }

    /**
     * Returns a new map on each call, so the query step can add "payNo" without changing any other
     * request's parameters.
     */
    private Map<String, String> params() {
        SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
        Map<String, String> map = new HashMap<>();
        map.put("userId", user.getString("id", ""));
        map.put("auth", user.getString("token", ""));
        map.put("tradeInfoId", tradeInfoId);
        return map;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_pay:
                finish();
                break;
            case R.id.pay_btn:
                // Captured at click time and made final, so the callback sends the query to the
                // same provider the payment was created with, even if the radio changes meanwhile.
                final boolean ali = pay_alipay.isChecked();
                HttpFactory.createOK().post(ali ? Urls.ALI_PAY : Urls.WX_PAY, params(), new NetWorkCallBack<PayInfoBean>() {
                    @Override
                    public void onSuccess(PayInfoBean payInfoBean) {
                        if (payInfoBean.getCode().equals("00000")) {
                            // No pay SDK here: the server is the billing service and answers the result.
                            Map<String, String> map = params();
                            // The payNo from the pay reply is what links the result query to this
                            // payment.
                            map.put("payNo", payInfoBean.getData().getPayNo());
                            queryResult(ali ? Urls.ALIPAY_QUERY : Urls.WXPAY_QUERY, map);
                        } else {
                            ToastUtil.showMessage(PayActivity.this, payInfoBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        ToastUtil.showMessage(PayActivity.this, "网络异常");
                    }

                    @Override
                    public void onFail(String netOff) {
                        ToastUtil.showMessage(PayActivity.this, "网络异常");
                    }
                });
                break;
        }
    }

    /**
     * Sends one result query. A non-success reply shows the server's message and does not retry,
     * so the user has to press pay again.
     */
    private void queryResult(String url, Map<String, String> map) {
        HttpFactory.createOK().post(url, map, new NetWorkCallBack<PayInfoBean>() {
            @Override
            public void onSuccess(PayInfoBean payInfoBean) {
                if (payInfoBean.getCode().equals("00000")) {
                    ToastUtil.showMessage(PayActivity.this, "支付成功");
                    // MainActivity is started and the event is posted before finish(), so going
                    // back does not return to the cashier.
                    startActivity(new Intent(PayActivity.this, MainActivity.class));
                    EventBus.getDefault().post(new DataSynEvent(22));
                    finish();
                } else {
                    ToastUtil.showMessage(PayActivity.this, payInfoBean.getMsg());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(PayActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(PayActivity.this, "网络异常");
            }
        });
    }
}
