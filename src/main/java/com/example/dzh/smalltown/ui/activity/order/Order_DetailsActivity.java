/*
 * Loads one rental order from the server by id, fills the detail screen with it, and routes taps
 * to related screens. onCreate shows a blocking progress dialog and reads the "master" flag, where
 * 1 selects the owner view. The flag decides which action rows are visible. getOrderDetails then
 * posts the order id with the stored user id and token. Its callback dismisses the dialog and
 * either fills the views or swaps in an error panel. The returned record is kept in data, which
 * onClick reads to build extras for the breakdown, house and contract screens. In the owner view
 * the renter's name, card number and phone are masked.
 */
package com.example.dzh.smalltown.ui.activity.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.OrderDetatilsBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.details.DetailsActivity;
import com.example.dzh.smalltown.ui.activity.house_master.plan.Master_ReceivablesPlanActivity;
import com.example.dzh.smalltown.ui.activity.pay.Pay_PlanActivity;
import com.example.dzh.smalltown.utils.ShowImageUtils;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.tencent.stat.StatService;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class Order_DetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView return_pay_orderdetails,
            order_details_houseicon,
            corderdetails_lookicon;
    private TextView order_details_houseaddress,//房屋地址
                     order_details_housemoney,//房屋租金
                     order_details_orderstatus,//订单状态
                     order_details_orderpaytype,//支付类型
                     order_details_ordercode,//订单编号
                     order_details_ordertime,//租赁起止时间
                     order_details_orderallmoney,
                     order_details_paytype,
                     order_details_username,
                     order_details_userid,
                     order_details_userphonenum;
    private AutoRelativeLayout corderdetails_lookdetailed, //订单总金额查看详情按钮
                       corderdetails_payplan, //还款计划按钮
                       corderdetails_contract_preservation, //查看合同按钮
                       order_details_layout, // 下单后显示界面
                        corderdetails_receivable_plan; // 业主收款计划
    private LinearLayout order_details_netwrokerror;
    /**
     * Role flag from the intent: 1 means owner view, and any other value, including the default 0
     * when the extra is absent, gives the renter view.
     */
    private int master;
    /**
     * Order id from the intent. It is sent to the server and forwarded to the payment plan and
     * receivables plan screens.
     */
    private String orderid;
    /**
     * Holds the last successful response's record. It is assigned only when the server answers
     * with code "00000", and the onClick cases read it to build their extras.
     */
    OrderDetatilsBean.DataBean data;
    /**
     * Created in onCreate. Every path through getOrderDetails dismisses it, whether success,
     * server error, network error, network failure or missing login.
     */
    private ProgressDialog progressDialog;
    private AutoLinearLayout order_details_hosueinfor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_orderdetails);
       initView();
        progressDialog = new ProgressDialog(this);
        // Touches outside the dialog do not cancel it, so the screen stays covered while the
        // request runs.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        Intent intent = getIntent();
        master = intent.getIntExtra("master", 0);
        //判断是否业主身份
        if (master == 1) {
            corderdetails_lookdetailed.setVisibility(View.GONE);
            corderdetails_payplan.setVisibility(View.GONE);
            corderdetails_contract_preservation.setVisibility(View.GONE);
            corderdetails_receivable_plan.setVisibility(View.VISIBLE);
        } else {
            corderdetails_lookdetailed.setVisibility(View.VISIBLE);
            corderdetails_payplan.setVisibility(View.VISIBLE);
            corderdetails_contract_preservation.setVisibility(View.VISIBLE);
            corderdetails_receivable_plan.setVisibility(View.GONE);
        }
        orderid = intent.getStringExtra("orderid");
        Log.e("orderid", String.valueOf(orderid));
        // The request is only made when an order id was passed in.
        if (orderid != null) {
            getOrderDetails(orderid);
        }

    }

    /**
     * Builds a form map of orderId, userId and auth, where auth is the token. Both userId and auth
     * are read from the private "user" preferences. If either is empty, no request is sent: the
     * user is told to log in again and the screen closes.
     */
    private void getOrderDetails(String orderid) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderid);
        SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
        String userid = user.getString("id", "");
        String token = user.getString("token", "");
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userid)) {
            map.put("userId", userid);
            map.put("auth", token);
            // The callback is typed to OrderDetatilsBean. Its three methods run after the request
            // and all dismiss the progress dialog first.
            HttpFactory.createOK().post(Urls.GET_ORDER_DETAILS, map, new NetWorkCallBack<OrderDetatilsBean>() {
                @Override
                public void onSuccess(OrderDetatilsBean orderDetatilsBean) {
                    progressDialog.dismiss();
                    String code = orderDetatilsBean.getCode();
                    // "00000" means success and fills the screen. "00003" is a login-state error
                    // and closes the screen. Any other code shows the error panel.
                    if (code.equals("00000")) {
                        // The content layout and the error panel are shown exclusively: success
                        // shows content, and every failure branch does the reverse.
                        order_details_layout.setVisibility(View.VISIBLE);
                        order_details_netwrokerror.setVisibility(View.GONE);
                        data = orderDetatilsBean.getData();
                        //房屋icon
                        String houseCoverUrl = data.getHouseCoverUrl();
                        // default_icon is the placeholder while the cover image loads or when it
                        // cannot be shown.
                        ShowImageUtils.showImageView(Order_DetailsActivity.this, R.drawable.default_icon, houseCoverUrl, order_details_houseicon);
                        //房屋地址
                        String houseAddress = data.getHouseAddress();
                        order_details_houseaddress.setText(houseAddress);
                        //月租金
                        String houseRent = data.getHouseRent();
                        order_details_housemoney.setText(houseRent + "元/月");
                        //订单状态
                        int stewardStatus = data.getStewardStatus();//租约的请求状态 0：待审核 1：拒绝 2：通过
                        // stewardStatus is the review state of the lease: 0 pending, 1 rejected, 2
                        // approved. Only an approved lease shows the finer payment status below.
                        // Any other value leaves the status text as the layout set it.
                        if (stewardStatus == 0) {
                            order_details_orderstatus.setText("待审核");
                            // The repayment plan row is hidden while the lease awaits review, even
                            // in the renter view.
                            corderdetails_payplan.setVisibility(View.GONE);
                        } else if (stewardStatus == 1) {
                            order_details_orderstatus.setText("审核失败");
                        } else if (stewardStatus == 2) {
                            // Payment status runs from 0 to 9. For example, status 7 shows "分期中"
                            // (in instalments) and 9 shows "取消" (cancelled). Values outside 0–9
                            // leave the status text unchanged.
                            int status = data.getStatus();
                            if (status == 0) {
                                order_details_orderstatus.setText("全款代付");
                            } else if (status == 1) {
                                order_details_orderstatus.setText("全款代付定金");
                            } else if (status == 2) {
                                order_details_orderstatus.setText("分期待付");
                            } else if (status == 3) {
                                order_details_orderstatus.setText("分期代付定金");
                            } else if (status == 4) {
                                order_details_orderstatus.setText("支付完成");
                            } else if (status == 5) {
                                order_details_orderstatus.setText("违约");
                            } else if (status == 6) {
                                order_details_orderstatus.setText("全款代付尾款");
                            } else if (status == 7) {
                                order_details_orderstatus.setText("分期中");
                            } else if (status == 8) {
                                order_details_orderstatus.setText("分期代付尾款");
                            } else if (status == 9) {//取消
                                order_details_orderstatus.setText("取消");
                            }
                        }
                        //订单编号
                        String orderNum = data.getOrderNum();
                        order_details_ordercode.setText(orderNum);
                        //租赁起止时间
                        String startTime = data.getStartTime();
                        String endTime = data.getEndTime();
                        // The lease period is shown as start time, "至", then end time, exactly as
                        // the server sent them.
                        order_details_ordertime.setText(startTime + "至" + endTime);
                        //文字版支付类型
                        String paymentMethod = data.getPaymentMethod();
                        // Maps the payment method code to a string resource and sets the same text
                        // in both pay-type views. The mapping is not in numeric order: "2" gives
                        // pay_type4, "3" gives pay_type2 and "4" gives pay_type3. An unlisted code
                        // leaves both views unchanged.
                        if (paymentMethod.equals("1")) {
                            order_details_orderpaytype.setText(R.string.pay_type1);
                            order_details_paytype.setText(R.string.pay_type1);
                        } else if (paymentMethod.equals("2")) {
                            order_details_orderpaytype.setText(R.string.pay_type4);
                            order_details_paytype.setText(R.string.pay_type4);
                        } else if (paymentMethod.equals("3")) {
                            order_details_orderpaytype.setText(R.string.pay_type2);
                            order_details_paytype.setText(R.string.pay_type2);
                        } else if (paymentMethod.equals("4")) {
                            order_details_orderpaytype.setText(R.string.pay_type3);
                            order_details_paytype.setText(R.string.pay_type3);
                        } else if (paymentMethod.equals("5")) {
                            order_details_orderpaytype.setText(R.string.pay_type5);
                            order_details_paytype.setText(R.string.pay_type5);
                        }

                        //金额
                        String amount = data.getAmount();
                        // The total amount is shown as the raw string, with no currency prefix
                        // here. The breakdown screen adds "¥".
                        order_details_orderallmoney.setText(amount);
                        //用户真实数据
                        String name = data.getName();
                        String cardNum = data.getCardNum();
                        String phoneNum = data.getPhoneNum();
                        //判断是否业主身份
                        if (master == 1) {
                            if (name != null) {
                                // For example, a three-character name keeps its first character
                                // and becomes that character plus "**".
                                name = name.substring(0, Math.min(1, name.length()));
                                name = name + "**";
                                order_details_username.setText(name);
                            }
                            if (cardNum != null) {
                                // Keeps the first two characters and appends sixteen asterisks. An
                                // 18-character ID number therefore keeps its length.
                                cardNum = cardNum.substring(0, Math.min(2, cardNum.length()));
                                cardNum = cardNum + "****************";
                                order_details_userid.setText(cardNum);
                            }
                            if (phoneNum != null) {
                                // Keeps the first two digits and appends nine asterisks. An
                                // 11-digit phone number therefore keeps its length.
                                phoneNum = phoneNum.substring(0, Math.min(2, phoneNum.length()));
                                phoneNum = phoneNum + "*********";
                                order_details_userphonenum.setText(phoneNum);
                            }
                        } else {
                            order_details_username.setText(name);
                            order_details_userid.setText(cardNum);
                            order_details_userphonenum.setText(phoneNum);
                        }
                    } else if (code.equals("00003")) {
                        ToastUtil.showMessage(Order_DetailsActivity.this, "用户登录状态异常");
                        // Closes the screen so the user can log in again. The error panel is not
                        // shown in this case.
                        finish();
                    } else {
                        ToastUtil.showMessage(Order_DetailsActivity.this, "请求失败");
                        order_details_layout.setVisibility(View.GONE);
                        order_details_netwrokerror.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    progressDialog.dismiss();
                    ToastUtil.showMessage(Order_DetailsActivity.this, "网络异常");
                    order_details_layout.setVisibility(View.GONE);
                    order_details_netwrokerror.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFail(String netOff) {
                    progressDialog.dismiss();
                    ToastUtil.showMessage(Order_DetailsActivity.this, "网络异常");
                    order_details_layout.setVisibility(View.GONE);
                    order_details_netwrokerror.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // The dialog is dismissed here because no callback will run to do it.
            ToastUtil.showMessage(this, "用户登录状态异常,请重新登录");
            progressDialog.dismiss();
            finish();
        }
    }


    /**
     * Finds each view and registers this activity as click listener. Only the ids handled in
     * onClick's switch do anything; taps on the others fall through.
     */
    private void initView() {
        order_details_netwrokerror = (LinearLayout) findViewById(R.id.order_details_netwrokerror);

        return_pay_orderdetails = (ImageView) findViewById(R.id.return_pay_orderdetails);
        return_pay_orderdetails.setOnClickListener(this);

        corderdetails_lookdetailed = (AutoRelativeLayout) findViewById(R.id.corderdetails_lookdetailed);
        corderdetails_lookdetailed.setOnClickListener(this);

        corderdetails_payplan = (AutoRelativeLayout) findViewById(R.id.corderdetails_payplan);
        corderdetails_payplan.setOnClickListener(this);

        corderdetails_contract_preservation = (AutoRelativeLayout) findViewById(R.id.corderdetails_contract_preservation);
        corderdetails_contract_preservation.setOnClickListener(this);

        order_details_houseicon = (ImageView) findViewById(R.id.order_details_houseicon);
        order_details_houseicon.setOnClickListener(this);

        order_details_houseaddress = (TextView) findViewById(R.id.order_details_houseaddress);
        order_details_houseaddress.setOnClickListener(this);

        order_details_housemoney = (TextView) findViewById(R.id.order_details_housemoney);
        order_details_housemoney.setOnClickListener(this);

        order_details_orderstatus = (TextView) findViewById(R.id.order_details_orderstatus);
        order_details_orderstatus.setOnClickListener(this);

        order_details_ordercode = (TextView) findViewById(R.id.order_details_ordercode);
        order_details_ordercode.setOnClickListener(this);

        order_details_ordertime = (TextView) findViewById(R.id.order_details_ordertime);
        order_details_ordertime.setOnClickListener(this);

        order_details_orderpaytype = (TextView) findViewById(R.id.order_details_orderpaytype);
        order_details_orderpaytype.setOnClickListener(this);

        corderdetails_lookicon = (ImageView) findViewById(R.id.corderdetails_lookicon);
        corderdetails_lookicon.setOnClickListener(this);

        order_details_orderallmoney = (TextView) findViewById(R.id.order_details_orderallmoney);
        order_details_orderallmoney.setOnClickListener(this);

        order_details_username = (TextView) findViewById(R.id.order_details_username);
        order_details_username.setOnClickListener(this);
        order_details_userid = (TextView) findViewById(R.id.order_details_userid);
        order_details_userid.setOnClickListener(this);
        order_details_userphonenum = (TextView) findViewById(R.id.order_details_userphonenum);
        order_details_userphonenum.setOnClickListener(this);

        order_details_layout = (AutoRelativeLayout) findViewById(R.id.order_details_layout);
        order_details_layout.setOnClickListener(this);

        order_details_paytype = (TextView) findViewById(R.id.order_details_paytype);
        order_details_orderallmoney.setOnClickListener(this);

        corderdetails_receivable_plan = (AutoRelativeLayout) findViewById(R.id.corderdetails_receivable_plan);
        corderdetails_receivable_plan.setOnClickListener(this);

        order_details_hosueinfor = (AutoLinearLayout) findViewById(R.id.order_details_hosueinfor);
        order_details_hosueinfor.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_pay_orderdetails:
                Order_DetailsActivity.this.finish();
                break;

            // The house id is an int in the record and is sent as a string extra "id" to the house
            // details screen.
            case R.id.order_details_hosueinfor://房屋详情
                int houseId = data.getHouseId();
                Intent intent5 = new Intent(this, DetailsActivity.class);
                intent5.putExtra("id", houseId+"");
                startActivity(intent5);
                break;
            // Builds the five extras that Order_DetailedActivity reads with getStringExtra. Period
            // is an int, so it is turned into text with +"". The keys here must stay in step with
            // that screen.
            case R.id.corderdetails_lookdetailed://查看详情按钮、订单总金额
                Intent intent = new Intent(this, Order_DetailedActivity.class);
                String amount1 = data.getAmount();//金额
                intent.putExtra("amount", amount1);
                String houseRent = data.getHouseRent();//月租金
                intent.putExtra("houseRent", houseRent);
                int period = data.getPeriod();//租赁时长
                intent.putExtra("period", period+"");
                String rentTotalAmount = data.getRentTotalAmount();//租约
                intent.putExtra("rentTotalAmount", rentTotalAmount);
                String pledgeAmount = data.getPledgeAmount();//定金
                intent.putExtra("pledgeAmount", pledgeAmount+"");
                startActivity(intent);
                break;
            // Tapping the total amount opens the same breakdown as the detail button, with
            // identical extras.
            case R.id.order_details_orderallmoney://订单总金额
                Intent intent2 = new Intent(this, Order_DetailedActivity.class);
                String amount2 = data.getAmount();//金额
                intent2.putExtra("amount", amount2);
                String houseRent2 = data.getHouseRent();//月租金
                intent2.putExtra("houseRent", houseRent2);
                int period2 = data.getPeriod();//租赁时长
                intent2.putExtra("period", period2+"");
                String rentTotalAmount2 = data.getRentTotalAmount();//租约
                intent2.putExtra("rentTotalAmount", rentTotalAmount2);
                String pledgeAmount2 = data.getPledgeAmount();//定金
                intent2.putExtra("pledgeAmount", pledgeAmount2+"");
                startActivity(intent2);
                break;

            case R.id.corderdetails_payplan://还款计划按钮

                Intent intent1 = new Intent(this, Pay_PlanActivity.class);
                // The repayment plan is only opened when an order id is known. It is passed under
                // the key "orderid".
                if(orderid != null) {
                    intent1.putExtra("orderid", orderid);
                    startActivity(intent1);
                }
                break;

            case R.id.corderdetails_contract_preservation://查看合同按钮

                // The whole contract URL string is passed on. SeeContractActivity splits it on
                // commas into one image per page.
                String contractUrls = data.getContractUrls();
                Intent intent4 = new Intent(this, SeeContractActivity.class);
                intent4.putExtra("contractUrls", contractUrls);
                startActivity(intent4);
                break;

            case R.id.corderdetails_receivable_plan://业主收款计划按钮
                Intent intent3 = new Intent(this, Master_ReceivablesPlanActivity.class);
                // This screen receives the id under the key "orderId", with a capital I, unlike
                // the repayment plan's "orderid".
                intent3.putExtra("orderId", orderid);
                startActivity(intent3);
                break;

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // StatService is told when the page becomes visible. It is paired with onPause so each
        // visit's span can be recorded.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the span opened in onResume.
        StatService.onPause(this);
    }
}
