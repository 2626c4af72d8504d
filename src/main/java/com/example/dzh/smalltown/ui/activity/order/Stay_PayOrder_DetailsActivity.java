/*
 * Shows the details of one rental payment order whose trade id arrives in the launching intent.
 * onCreate binds the views, opens a progress dialog and posts the id to the order endpoint. The
 * success callback stores the returned data in a shared field, then shows or hides sections
 * according to the order's status and type and fills in amounts, address and cover image.
 * Pull-to-refresh repeats the same query. Clicks read the stored data to open house details,
 * payment details or payment, and the back button may raise a prompt popup when the sign extra is
 * "1".
 */
package com.example.dzh.smalltown.ui.activity.order;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.TeadeInfoDetailsBean;
import com.example.dzh.smalltown.entity.event.DataSynEvent;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.details.DetailsActivity;
import com.example.dzh.smalltown.ui.activity.pay.PayActivity;
import com.example.dzh.smalltown.ui.activity.pay.Pay_DetailsActivity;
import com.example.dzh.smalltown.utils.ShowImageUtils;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.tencent.stat.StatService;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * One activity both renders the query result and handles every click; the click handler depends on
 * the data field that the network callback fills in.
 */
public class Stay_PayOrder_DetailsActivity extends AppCompatActivity implements View.OnClickListener {


    private ImageView return_waitforpay_orderdetails;
    private ImageView stay_payorderdetails_amount_of_payment_icon;
    private ImageView stay_payorder_houseicon;
    private TextView stay_payorder_houseaddress;
    private TextView stay_payorderdetails_housemonthly;
    private TextView stay_payorderdetails_housemonthly2;
    private TextView stay_payorderdetails_bystages_currentnum;
    private TextView stay_payorderdetails_down_payment;
    private TextView stay_payorderdetails_bystages_monthly_money;
    private TextView stay_payorderdetails_thispayment_text;
    private TextView stay_payorderdetails_amount_of_payment_text;
    private TextView stay_payorderdetails_bystages_monthly_money_title;
    private ImageView payoff_icon;
    private ImageView payoff_icon1;
    private ImageView clock_icon;
    private ImageView clock_icon1;
    private Button stay_payorder_btn;
    private TextView pay_order_stay_endtime;
    private AutoRelativeLayout order_payoff_layout;
    private AutoRelativeLayout order_be_overdue;
    private AutoRelativeLayout stay_payorderdetails_amount_of_payment;
    private AutoRelativeLayout pay_order_stay_layout;
    private AutoLinearLayout pay_order_toexamine_layout;
    private AutoRelativeLayout stay_payorderdetails_thispayment_layout;
    private AutoRelativeLayout stay_payorderdetails_downpayment_layout;
    private AutoRelativeLayout stay_payorderdetails_deposit_layout;
    private AutoLinearLayout stay_payorderdetails_bystages_layout;
    private TextView stay_payorderdetails_bystages_month;
    private TextView return_waitforpay_title;
    private TextView stay_payorderdetails_deposit_text;
    private AutoLinearLayout stay_pay_houseinfor;
    private AutoRelativeLayout autoRelativeLayout;
    /**
     * Trade id from the "tradeInfoId" extra. It is used for the first query and for each refresh,
     * and is forwarded to the payment-details screen.
     */
    private String tradeid;
    /**
     * Raw "sign" extra. Only the back button reads it: null closes the screen, and "1" shows the
     * leave prompt instead.
     */
    private String sign;
    /**
     * Pull-to-refresh container. Every branch of queryOrderStatus clears its spinner, including
     * the branch that returns early without a login.
     */
    private SwipeRefreshLayout swipe_stayorder;
    /**
     * Created and shown in initView. It is dismissed on every query outcome, including success
     * with any response code.
     */
    private ProgressDialog progressDialog;


    /**
     * Reads the extras and binds the views before the first query. The order matters because
     * queryOrderStatus touches swipe_stayorder and progressDialog even when it returns early.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stay__pay_order__details);


        Intent intent = getIntent();
        // May be null if the caller did not pass the extra. In that case no query runs at start.
        tradeid = intent.getStringExtra("tradeInfoId");
        Log.e("tradeInfoId", String.valueOf(tradeid));
        sign = intent.getStringExtra("sign");

        // Must run before any query, because it creates the progress dialog and looks up
        // swipe_stayorder, and both are used by the query's callbacks.
        initView();

        // Without a trade id there is no initial request.
        if (tradeid != null) {
            queryOrderStatus(tradeid);
        }

        // A pull gesture reruns the full query with the same id. The callbacks reset the layout
        // from the fresh status, so a changed status is shown correctly.
        swipe_stayorder.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryOrderStatus(tradeid);
            }
        });
    }

    /**
     * Puts the trade id under both "tradeInfoStatus" and "tradeInfoId", then adds the user id and
     * auth token from the "user" preferences. If either stored value is empty the request is never
     * sent, so the spinner and the progress dialog are stopped here.
     */
    private void queryOrderStatus(String tradeid) {
        Map<String, String> map = new HashMap<String, String>();

        map.put("tradeInfoStatus", tradeid);
        SharedPreferences user = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        String userid = user.getString("id", "");
        String token = user.getString("token", "");
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userid)) {
            map.put("userId", userid);
            map.put("auth", token);
            map.put("tradeInfoId", tradeid);
        } else {
            swipe_stayorder.setRefreshing(false);
            progressDialog.dismiss();
            return;
        }


        // Asynchronous POST. Exactly one of onSuccess, onError or onFail then updates the views,
        // so the activity must already have bound them.
        HttpFactory.createOK().post(Urls.ORDER_TYPE, map, new NetWorkCallBack<TeadeInfoDetailsBean>() {
            // The spinner and dialog are stopped first, so they clear whether or not the response
            // code is accepted.
            @Override
            public void onSuccess(TeadeInfoDetailsBean teadeInfoDetailsBean) {

                swipe_stayorder.setRefreshing(false);
                progressDialog.dismiss();

                String code = teadeInfoDetailsBean.getCode();
                // Only "00000" fills the screen. "00003" closes the activity after a toast, and
                // any other code just shows a failure toast and leaves the previous contents on
                // screen.
                if (code.equals("00000")) {
                    // Stored in the field so that onClick can later read the house id and trade
                    // id. It stays null until the first accepted response.
                    data = teadeInfoDetailsBean.getData();

                    // Every status branch sets the visibility of the same core views. This matters
                    // because refreshes reuse the views and a previous status may have left
                    // another section visible. A status outside 0 to 5 leaves the layout as it
                    // was.
                    int status = data.getStatus();
                    if (status == 0) {
                        pay_order_toexamine_layout.setVisibility(View.VISIBLE);
                        pay_order_stay_layout.setVisibility(View.GONE);
                        order_payoff_layout.setVisibility(View.GONE);
                        order_be_overdue.setVisibility(View.GONE);
                        stay_payorder_btn.setVisibility(View.GONE);
                        return_waitforpay_title.setText("待支付详情");
                        stay_payorderdetails_amount_of_payment.setVisibility(View.GONE);
                    } else if (status == 1) { // 1 已生成房租待支付的
                        pay_order_toexamine_layout.setVisibility(View.GONE);
                        pay_order_stay_layout.setVisibility(View.VISIBLE);
                        String endPayTime = data.getEndPayTime();
                        pay_order_stay_endtime.setText("请在" + endPayTime + "之前支付");
                        order_payoff_layout.setVisibility(View.GONE);
                        order_be_overdue.setVisibility(View.GONE);
                        stay_payorder_btn.setVisibility(View.VISIBLE);
                        // Enabled, text, colour and background are all reset here, because an
                        // earlier refresh with status 4 may have left the button disabled and
                        // grey.
                        stay_payorder_btn.setEnabled(true);
                        stay_payorder_btn.setText("去支付");
                        stay_payorder_btn.setTextColor(Color.WHITE);
                        stay_payorder_btn.setBackground(getResources().getDrawable(R.drawable.big_pinkbtn));
                        stay_payorderdetails_amount_of_payment.setVisibility(View.GONE);
                        return_waitforpay_title.setText("支付");

                    } else if (status == 2) { // 2 已支付
                        pay_order_toexamine_layout.setVisibility(View.GONE);
                        pay_order_stay_layout.setVisibility(View.GONE);
                        order_payoff_layout.setVisibility(View.VISIBLE);
                        order_be_overdue.setVisibility(View.GONE);
                        stay_payorder_btn.setVisibility(View.GONE);
                        return_waitforpay_title.setText("支付详情");
                        stay_payorderdetails_amount_of_payment.setVisibility(View.VISIBLE);
                        // With a paid order, the "this payment" row is hidden and the clickable
                        // amount row that opens Pay_DetailsActivity is shown instead.
                        stay_payorderdetails_thispayment_layout.setVisibility(View.GONE);
                    } else if (status == 3) { //3支付失败
                        pay_order_toexamine_layout.setVisibility(View.GONE);
                        pay_order_stay_layout.setVisibility(View.GONE);
                        order_payoff_layout.setVisibility(View.GONE);
                        order_be_overdue.setVisibility(View.GONE);
                        stay_payorder_btn.setVisibility(View.GONE);
                        stay_payorderdetails_amount_of_payment.setVisibility(View.GONE);
                        return_waitforpay_title.setText("支付失败");
                    } else if (status == 4) {//4: 逾期未支付的

                        pay_order_toexamine_layout.setVisibility(View.GONE);
                        pay_order_stay_layout.setVisibility(View.GONE);
                        order_payoff_layout.setVisibility(View.GONE);
                        order_be_overdue.setVisibility(View.VISIBLE);
                        stay_payorder_btn.setVisibility(View.VISIBLE);
                        // The button stays visible but disabled, so taps never reach the
                        // PayActivity branch of onClick.
                        stay_payorder_btn.setEnabled(false);
                        stay_payorder_btn.setText("支付逾期");
                        stay_payorder_btn.setTextColor(Color.BLACK);
                        stay_payorder_btn.setBackgroundColor(Color.GRAY);
                        return_waitforpay_title.setText("逾期支付");
                        stay_payorderdetails_amount_of_payment.setVisibility(View.GONE);
                        // The blocking overdue popup opens on each response with status 4,
                        // including responses to a pull refresh.
                        ejectPopup2();
                    } else if (status == 5) { // 5支付中
                        pay_order_toexamine_layout.setVisibility(View.GONE);
                        pay_order_stay_layout.setVisibility(View.GONE);
                        order_payoff_layout.setVisibility(View.GONE);
                        order_be_overdue.setVisibility(View.GONE);
                        stay_payorder_btn.setVisibility(View.GONE);
                        stay_payorderdetails_amount_of_payment.setVisibility(View.GONE);
                        return_waitforpay_title.setText("支付中");
                    }

                    // Type controls only the down-payment block and its labels. Types 1 and 3 hide
                    // that block, and any type outside 1 to 6 leaves it as it was.
                    int type = data.getType();
                    if (type == 1) {

                        stay_payorderdetails_downpayment_layout.setVisibility(View.GONE);
                    } else if (type == 2) {
                        stay_payorderdetails_downpayment_layout.setVisibility(View.VISIBLE);
                        String downPayment = data.getDownPayment();
                        // Guarded so that a missing value does not produce the text "¥null". The
                        // previous text is kept instead.
                        if (downPayment != null) {
                            stay_payorderdetails_down_payment.setText("¥" + downPayment);
                        }
                    } else if (type == 3) {
                        stay_payorderdetails_downpayment_layout.setVisibility(View.GONE);
                    } else if (type == 4) {
                        stay_payorderdetails_downpayment_layout.setVisibility(View.VISIBLE);
                        // Example: stage 3 with amount "1500" sets the label "3期款项" and the value
                        // "¥1500" and hides the deposit row. Only stage 1 shows the deposit row.
                        int stage = data.getStage();
                        String amount = data.getAmount();
                        stay_payorderdetails_bystages_currentnum.setText(stage + "期款项");
                        stay_payorderdetails_down_payment.setText("¥" + amount);
                        if (stage == 1) {
                            stay_payorderdetails_deposit_layout.setVisibility(View.VISIBLE);
                        } else {
                            stay_payorderdetails_deposit_layout.setVisibility(View.GONE);
                        }

                    } else if (type == 5) {
                        stay_payorderdetails_downpayment_layout.setVisibility(View.VISIBLE);
                        String downPayment = data.getDownPayment();
                        if (downPayment != null) {
                            stay_payorderdetails_down_payment.setText("¥" + downPayment);
                        }

                    } else if (type == 6) {
                        stay_payorderdetails_downpayment_layout.setVisibility(View.VISIBLE);
                        String amount = data.getAmount();
                        // Reuses the same label and value views as type 4, but with a fixed label,
                        // the order amount and no deposit row.
                        stay_payorderdetails_bystages_currentnum.setText("首期剩余款项");
                        stay_payorderdetails_down_payment.setText("¥" + amount);
                        stay_payorderdetails_deposit_layout.setVisibility(View.GONE);
                    }

                    String houseCoverUrl = data.getHouseCoverUrl();
                    // R.drawable.default_icon is passed as the placeholder image for the cover
                    // URL.
                    ShowImageUtils.showImageView(Stay_PayOrder_DetailsActivity.this, R.drawable.default_icon, houseCoverUrl, stay_payorder_houseicon);

                    String houseAddress = data.getHouseAddress();
                    stay_payorder_houseaddress.setText(houseAddress);
                    String realRentAmount = data.getRealRentAmount();
                    int paymentMethod = data.getPaymentMethod();
                    // Stays empty for a payment method outside 1 to 5, so the labels below then
                    // show only the rent figure.
                    String payType = "";
                    if (paymentMethod == 1) {
                        payType = "押一付一";
                    } else if (paymentMethod == 2) {
                        payType = "押一付清";
                    } else if (paymentMethod == 3) {
                        payType = "押一付六";
                    } else if (paymentMethod == 4) {
                        payType = "押一付十二";
                    } else if (paymentMethod == 5) {
                        payType = "押一付三";
                    }
                    // Example: realRentAmount "2000" with paymentMethod 3 gives "2000元/月", and the
                    // next line gives "押一付六".
                    stay_payorderdetails_housemonthly.setText(realRentAmount + "元/月");
                    stay_payorderdetails_housemonthly2.setText(payType);

                    String amount = data.getAmount();
                    String pledgeAmount = data.getPledgeAmount();
                    int payInterval = data.getPayInterval();
                    // Continuing that example, the title becomes "租金(押一付六2000元/月)". The next line
                    // shows the pay interval as a multiplier, such as "×6" when payInterval is 6.
                    stay_payorderdetails_bystages_monthly_money_title.setText("租金(" + payType + realRentAmount + "元/月)");
                    stay_payorderdetails_bystages_month.setText("×" + payInterval);
                    String rentAmount = data.getRentAmount();
                    stay_payorderdetails_bystages_monthly_money.setText("¥" + rentAmount);
                    stay_payorderdetails_deposit_text.setText("¥" + pledgeAmount);


                    // The same order amount fills both the "this payment" row and the paid-amount
                    // row. Which row is visible depends on the status branch above.
                    stay_payorderdetails_thispayment_text.setText("¥" + amount);
                    stay_payorderdetails_amount_of_payment_text.setText("¥" + amount);


                } else if (code.equals("00003")) {
                    ToastUtil.showMessage(Stay_PayOrder_DetailsActivity.this, "登录状态异常");
                    // The activity closes here without clearing any stored login.
                    finish();
                } else {
                    ToastUtil.showMessage(Stay_PayOrder_DetailsActivity.this, "请求失败");
                }


            }

            // Server-side error: the code and message are dropped, a generic network toast is
            // shown, and the loading indicators are cleared.
            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(Stay_PayOrder_DetailsActivity.this, "网络异常");
                progressDialog.dismiss();
                swipe_stayorder.setRefreshing(false);

            }

            // Transport failure: the handling is the same as onError, so the screen keeps whatever
            // it showed before.
            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(Stay_PayOrder_DetailsActivity.this, "网络异常");
                progressDialog.dismiss();
                swipe_stayorder.setRefreshing(false);
            }
        });


    }

    /**
     * The last accepted order payload, written only by onSuccess on the callback and read by
     * onClick. It is null before the first successful query, which is why the click branches check
     * it.
     */
    TeadeInfoDetailsBean.DataBean data;

    /**
     * Shows the progress dialog before the views are bound. Touching outside cannot cancel it, so
     * it stays up until a query callback, or a query without a stored login, dismisses it.
     */
    private void initView() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();


        // Each of these views is found by id and registered with this activity as its click
        // listener. onClick then decides by view id which clicks lead anywhere.
        return_waitforpay_orderdetails = (ImageView) findViewById(R.id.return_waitforpay_orderdetails);
        return_waitforpay_orderdetails.setOnClickListener(this);

        stay_payorder_btn = (Button) findViewById(R.id.stay_payorder_btn);
        stay_payorder_btn.setOnClickListener(this);

        stay_payorderdetails_amount_of_payment = (AutoRelativeLayout) findViewById(R.id.stay_payorderdetails_amount_of_payment);
        stay_payorderdetails_amount_of_payment.setOnClickListener(this);
        pay_order_stay_layout = (AutoRelativeLayout) findViewById(R.id.pay_order_stay_layout);
        pay_order_stay_layout.setOnClickListener(this);
        pay_order_toexamine_layout = (AutoLinearLayout) findViewById(R.id.pay_order_toexamine_layout);
        pay_order_toexamine_layout.setOnClickListener(this);
        payoff_icon = (ImageView) findViewById(R.id.payoff_icon);
        payoff_icon.setOnClickListener(this);
        clock_icon = (ImageView) findViewById(R.id.clock_icon);
        clock_icon.setOnClickListener(this);
        payoff_icon1 = (ImageView) findViewById(R.id.payoff_icon1);
        payoff_icon1.setOnClickListener(this);
        order_payoff_layout = (AutoRelativeLayout) findViewById(R.id.order_payoff_layout);
        order_payoff_layout.setOnClickListener(this);
        clock_icon1 = (ImageView) findViewById(R.id.clock_icon1);
        clock_icon1.setOnClickListener(this);
        order_be_overdue = (AutoRelativeLayout) findViewById(R.id.order_be_overdue);
        order_be_overdue.setOnClickListener(this);
        stay_payorder_houseicon = (ImageView) findViewById(R.id.stay_payorder_houseicon);
        stay_payorder_houseicon.setOnClickListener(this);
        stay_payorder_houseaddress = (TextView) findViewById(R.id.stay_payorder_houseaddress);
        stay_payorder_houseaddress.setOnClickListener(this);
        stay_payorderdetails_housemonthly = (TextView) findViewById(R.id.stay_payorderdetails_housemonthly);
        stay_payorderdetails_housemonthly.setOnClickListener(this);
        stay_payorderdetails_bystages_currentnum = (TextView) findViewById(R.id.stay_payorderdetails_bystages_currentnum);
        stay_payorderdetails_bystages_currentnum.setOnClickListener(this);
        stay_payorderdetails_down_payment = (TextView) findViewById(R.id.stay_payorderdetails_down_payment);
        stay_payorderdetails_down_payment.setOnClickListener(this);

        stay_payorderdetails_bystages_monthly_money_title = (TextView) findViewById(R.id.stay_payorderdetails_bystages_monthly_money_title);
        stay_payorderdetails_bystages_monthly_money_title.setOnClickListener(this);

        stay_payorderdetails_bystages_month = (TextView) findViewById(R.id.stay_payorderdetails_bystages_month);
        stay_payorderdetails_bystages_month.setOnClickListener(this);
        stay_payorderdetails_bystages_monthly_money = (TextView) findViewById(R.id.stay_payorderdetails_bystages_monthly_money);
        stay_payorderdetails_bystages_monthly_money.setOnClickListener(this);

        stay_payorderdetails_deposit_layout = (AutoRelativeLayout) findViewById(R.id.stay_payorderdetails_deposit_layout);
        stay_payorderdetails_deposit_layout.setOnClickListener(this);
        stay_payorderdetails_bystages_layout = (AutoLinearLayout) findViewById(R.id.stay_payorderdetails_bystages_layout);
        stay_payorderdetails_bystages_layout.setOnClickListener(this);
        stay_payorderdetails_thispayment_text = (TextView) findViewById(R.id.stay_payorderdetails_thispayment_text);
        stay_payorderdetails_thispayment_text.setOnClickListener(this);
        stay_payorderdetails_thispayment_layout = (AutoRelativeLayout) findViewById(R.id.stay_payorderdetails_thispayment_layout);
        stay_payorderdetails_thispayment_layout.setOnClickListener(this);
        stay_payorderdetails_amount_of_payment_text = (TextView) findViewById(R.id.stay_payorderdetails_amount_of_payment_text);
        stay_payorderdetails_amount_of_payment_text.setOnClickListener(this);
        return_waitforpay_title = (TextView) findViewById(R.id.return_waitforpay_title);
        return_waitforpay_title.setOnClickListener(this);
        pay_order_stay_endtime = (TextView) findViewById(R.id.pay_order_stay_endtime);
        pay_order_stay_endtime.setOnClickListener(this);
        stay_payorderdetails_downpayment_layout = (AutoRelativeLayout) findViewById(R.id.stay_payorderdetails_downpayment_layout);
        stay_payorderdetails_downpayment_layout.setOnClickListener(this);
        stay_payorderdetails_deposit_text = (TextView) findViewById(R.id.stay_payorderdetails_deposit_text);
        stay_payorderdetails_deposit_text.setOnClickListener(this);

        stay_pay_houseinfor = (AutoLinearLayout) findViewById(R.id.stay_pay_houseinfor);
        stay_pay_houseinfor.setOnClickListener(this);
        stay_payorderdetails_housemonthly2 = (TextView) findViewById(R.id.stay_payorderdetails_housemonthly2);
        stay_payorderdetails_housemonthly2.setOnClickListener(this);

        stay_payorderdetails_amount_of_payment_icon = (ImageView) findViewById(R.id.stay_payorderdetails_amount_of_payment_icon);
        stay_payorderdetails_amount_of_payment_icon.setOnClickListener(this);

        autoRelativeLayout = (AutoRelativeLayout) findViewById(R.id.autoRelativeLayout);
        autoRelativeLayout.setOnClickListener(this);

        // No click listener is set here; its refresh listener is attached in onCreate after this
        // method returns.
        swipe_stayorder = (SwipeRefreshLayout) findViewById(R.id.swipe_stayorder);
    }

    /**
     * Navigation is driven by the clicked view's id, and any id without a case falls through and
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The house id is sent as a string extra under "id". Example: houseId 42 becomes "42".
            case R.id.stay_pay_houseinfor:
                // order details may not have loaded yet
                if (data != null) {
                    Intent intent1 = new Intent(this, DetailsActivity.class);

                    int houseId = data.getHouseId();
                    intent1.putExtra("id", houseId + "");
                    startActivity(intent1);
                }
                break;
            case R.id.stay_payorderdetails_amount_of_payment:
                // Opened even when tradeid is null, in which case the extra is simply absent.
                Intent intent2 = new Intent(this, Pay_DetailsActivity.class);
                if (tradeid != null) {
                    intent2.putExtra("tradeInfoId", tradeid);
                }
                startActivity(intent2);
                break;
            case R.id.return_waitforpay_orderdetails:
                // A null sign closes the screen directly, while "1" defers the decision to the
                // prompt popup.
                if (sign != null) {
                    if (sign.equals("1")) {
                        ejectpopup();
                    }
                } else {
                    finish();
                }

                break;
            case R.id.stay_payorder_btn:
                // The trade id sent here comes from the server response, not from the launching
                // intent. If no response has been accepted yet, PayActivity starts without the
                // extra.
                Intent intent = new Intent(this, PayActivity.class);
                if (data != null) {
                    int tradeInfoId = data.getTradeInfoId();
                    intent.putExtra("tradeInfoId", tradeInfoId + "");
                }
                startActivity(intent);
                break;

        }
    }

    /**
     * Covers the whole display with the prompt layout and dims the window to 0.7 alpha. The
     * dismiss listener restores full alpha, and each button dismisses the popup before acting.
     */
    private void ejectpopup() {
        ViewGroup systemRoot = (ViewGroup) findViewById(android.R.id.content);
        // The first child of the content frame is the inflated activity layout, which serves as
        // the anchor for showAtLocation.
        final View parent = systemRoot.getChildAt(0);

        View popView = View.inflate(this, R.layout.popup_waitforpay_prompt, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Width and height are the raw display pixels, so the popup fills the screen and centring
        // places it at the origin.
        final PopupWindow popWindow = new PopupWindow(popView, width, height);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        // Every dismissal restores full alpha, so whatever closes the popup undims the activity.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        TextView popup_waitforpay_prompt_cancel = (TextView) popView.findViewById(R.id.popup_waitforpay_prompt_cancel);
        TextView popup_waitforpay_prompt_determine = (TextView) popView.findViewById(R.id.popup_waitforpay_prompt_determine);

        // Cancel closes both the popup and this activity.
        popup_waitforpay_prompt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                finish();

            }
        });
        // Confirm opens MainActivity and posts DataSynEvent(21) on the default EventBus. Unlike
        // cancel, it does not call finish here.
        popup_waitforpay_prompt_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                Intent intent = new Intent(Stay_PayOrder_DetailsActivity.this, MainActivity.class);
                startActivity(intent);
                EventBus.getDefault().post(new DataSynEvent(21));
            }
        });

    }

    /**
     * Overdue notice, opened from the status 4 branch of the query callback. It uses the same
     * full-screen sizing, dimming and alpha restore as ejectpopup, but has a single button.
     */
    private void ejectPopup2() {
        ViewGroup systemRoot = (ViewGroup) findViewById(android.R.id.content);
        final View parent = systemRoot.getChildAt(0);

        View popView = View.inflate(this, R.layout.popup_be_overdue, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popWindow = new PopupWindow(popView, width, height);
        // With focus and outside touches disabled, the only dismissal handled here is the popup's
        // own button.
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(false);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        TextView popup_beoverdue_btn = (TextView) popView.findViewById(R.id.popup_beoverdue_btn);

        // The button dismisses the popup, which restores alpha, then finishes this activity, opens
        // MainActivity and posts DataSynEvent(23) on the default EventBus.
        popup_beoverdue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                finish();
                Intent intent = new Intent(Stay_PayOrder_DetailsActivity.this, MainActivity.class);
                startActivity(intent);
                EventBus.getDefault().post(new DataSynEvent(23));
            }
        });


    }

    /**
     * Reports the page start to the StatService analytics SDK. It is paired with the call in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    /**
     * Reports the page end to StatService, matching the onResume call.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
