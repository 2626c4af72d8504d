/*
 * Shows the detail of one transfer record, named by a transferId extra, and lets the user open the
 * related house's detail screen. onCreate keeps the launching intent and binds the views. Each
 * onResume reads the saved user id and token and, when all three values are present, calls query,
 * which posts them and fills the views from the reply. The reply's data object is kept in a field
 * so that a later tap on the house block can read its houseId. Until a successful reply arrives,
 * that tap does nothing.
 */
package com.example.dzh.smalltown.ui.activity.house_master;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.Mater_TransferDetailBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.details.DetailsActivity;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class Master_ReceivablesOrderActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView return_master_wait_receivables;
    /**
     * Launching intent, saved in onCreate so that onResume can read its transferId extra each time
     * the screen comes back to the foreground.
     */
    private Intent intent;
    /**
     * Created once in initView and shown again by every query call; touches outside it are
     * ignored, but the back key is not blocked here.
     */
    private ProgressDialog progressDialog;
    private AutoRelativeLayout master_order_wait_pay_layout;
    private TextView master_order_wait_pay_text;
    private AutoRelativeLayout autoRelativeLayout;
    private ImageView master_stay_order_houseicon;
    private TextView master_stayorder_houseaddress;
    private TextView master_stayorderdetails_housemonthly;
    private TextView master_stayorder_paytype;
    private TextView master_order_current_leaseterm;
    private TextView master_order_current_leaseterm_time;
    private TextView master_order_current_receivables;
    private TextView master_order_current_receivables_money;
    private TextView master_order_current_rent;
    private TextView master_order_current_rentmoney;
    private TextView master_order_current_month;
    private TextView master_order_current_deposit;
    private TextView master_order_current_service_charge;
    private TextView master_order_wait_pay_timetext;
    private ImageView clock_icon;
    private AutoRelativeLayout master_order_current_deposit_layout;
    private TextView master_order_wait_accounttime_text;
    private ImageView clock_icon3;
    private ImageView clock_icon4;
    private AutoLinearLayout master_thade_houseinfor;
    /**
     * Data from the last reply whose code was 00000; it is null until then, and onClick checks for
     * null before reading houseId.
     */
    private Mater_TransferDetailBean.DataBean data;
    private ImageView clock_icon2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById call in initView resolves against this layout, so it has to be set
        // before initView runs.
        setContentView(R.layout.activity_master__thade_order);
        //获取传入的数据
        intent = getIntent();
        initView();
    }
    private void initView() {
        //loading
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        // 返回
        return_master_wait_receivables = (ImageView) findViewById(R.id.return_master_wait_receivables);
        // Only this view and master_thade_houseinfor have cases in onClick; the other views given
        // this listener below still reach onClick but match no case, so tapping them does nothing.
        return_master_wait_receivables.setOnClickListener(this);
        //订单状态
        master_order_wait_pay_layout = (AutoRelativeLayout) findViewById(R.id.master_order_wait_pay_layout);
        master_order_wait_pay_text = (TextView) findViewById(R.id.master_order_wait_pay_text);
        // 可选区
        autoRelativeLayout = (AutoRelativeLayout) findViewById(R.id.autoRelativeLayout);
        autoRelativeLayout.setOnClickListener(this);
        //租住房源的封面
        master_stay_order_houseicon = (ImageView) findViewById(R.id.master_stay_order_houseicon);
        master_stay_order_houseicon.setOnClickListener(this);
        //房源地址
        master_stayorder_houseaddress = (TextView) findViewById(R.id.master_stayorder_houseaddress);
        master_stayorder_houseaddress.setOnClickListener(this);
        //租金单价
        master_stayorderdetails_housemonthly = (TextView) findViewById(R.id.master_stayorderdetails_housemonthly);
        master_stayorderdetails_housemonthly.setOnClickListener(this);
        //押付方式
        master_stayorder_paytype = (TextView) findViewById(R.id.master_stayorder_paytype);
        master_stayorder_paytype.setOnClickListener(this);
        //期租期
        master_order_current_leaseterm = (TextView) findViewById(R.id.master_order_current_leaseterm);
        master_order_current_leaseterm.setOnClickListener(this);
        //时间区间
        master_order_current_leaseterm_time = (TextView) findViewById(R.id.master_order_current_leaseterm_time);
        master_order_current_leaseterm_time.setOnClickListener(this);
        //待收款期
        master_order_current_receivables = (TextView) findViewById(R.id.master_order_current_receivables);
        master_order_current_receivables.setOnClickListener(this);
        //钱
        master_order_current_receivables_money = (TextView) findViewById(R.id.master_order_current_receivables_money);
        master_order_current_receivables_money.setOnClickListener(this);
        //租金描述
        master_order_current_rent = (TextView) findViewById(R.id.master_order_current_rent);
        master_order_current_rent.setOnClickListener(this);
        //租金
        master_order_current_rentmoney = (TextView) findViewById(R.id.master_order_current_rentmoney);
        master_order_current_rentmoney.setOnClickListener(this);
        //月数
        master_order_current_month = (TextView) findViewById(R.id.master_order_current_month);
        master_order_current_month.setOnClickListener(this);
        //押金
        master_order_current_deposit = (TextView) findViewById(R.id.master_order_current_deposit);
        master_order_current_deposit.setOnClickListener(this);
        //服务费
        master_order_current_service_charge = (TextView) findViewById(R.id.master_order_current_service_charge);
        master_order_current_service_charge.setOnClickListener(this);
        //时间描述
        master_order_wait_pay_timetext = (TextView) findViewById(R.id.master_order_wait_pay_timetext);
        master_order_wait_pay_timetext.setOnClickListener(this);
        //钟表
        clock_icon = (ImageView) findViewById(R.id.clock_icon);
        //可选区押金
        master_order_current_deposit_layout = (AutoRelativeLayout) findViewById(R.id.master_order_current_deposit_layout);
        master_order_current_deposit_layout.setOnClickListener(this);
        //房源详情
        master_thade_houseinfor = (AutoLinearLayout) findViewById(R.id.master_thade_houseinfor);
        master_thade_houseinfor.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Dispatches by view id; an id without a case falls through the switch with no effect.
        switch (v.getId()){
            case R.id.return_master_wait_receivables:
                finish();
                break;
            case R.id.master_thade_houseinfor:
                //数据尚未加载时不跳转
                if (data == null) {
                    break;
                }
                //房源Id
                int houseId = data.getHouseId();
                // This local intent shadows the field of the same name. The house id is sent as a
                // string extra under "id", so houseId 42 becomes "42".
                Intent intent = new Intent(Master_ReceivablesOrderActivity.this, DetailsActivity.class);
                intent.putExtra("id",houseId+"");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs on first show and on every return to the foreground, so the detail is fetched again
        // each time, for example after coming back from DetailsActivity.
        super.onResume();
        //转账Id
        String transferId = intent.getStringExtra("transferId");
        //请求数据的参数
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        // Both values default to the empty string when missing, which the check below treats the
        // same as absent.
        String id = sp.getString("id", "");
        String token = sp.getString("token", "");
        // A request is made only when transferId, user id and token are all non-empty. Otherwise
        // nothing is fetched, the views keep their layout defaults and data stays null.
        if(!TextUtils.isEmpty(transferId)&&(!TextUtils.isEmpty(id))&&(!TextUtils.isEmpty(token))){
            query(transferId,id,token);
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the screen dismisses the dialog, so a later reply finds nothing left to dismiss.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Posts transferId, userId and auth to Urls.GET_TRANSFERLIST_DETAIL and handles the reply in
     * the anonymous callback; the map keys are the parameter names sent.
     */
    private void query(String transferId,String userId,String Auth) {
        // Shown before the request goes out; each of the three callbacks dismisses it as its first
        // step.
        progressDialog.show();
        Map<String,String> map = new HashMap<>();
        map.put("transferId",transferId);
        map.put("userId",userId);
        map.put("auth",Auth);
        HttpFactory.createOK().post(Urls.GET_TRANSFERLIST_DETAIL, map, new NetWorkCallBack<Mater_TransferDetailBean>() {
            @Override
            public void onSuccess(Mater_TransferDetailBean mater_transferDetailBean) {
                progressDialog.dismiss();
                String code = mater_transferDetailBean.getCode();
                // "00000" is the success code, and only then is data replaced and the views
                // filled. "00003" gets a login-state toast and any other code gets a generic
                // failure toast, leaving earlier content on screen.
                if(code.equals("00000")){
                    //获取数据
                    data = mater_transferDetailBean.getData();
                    // ·订单状态
                    int status = data.getStatus();
                    // Each status from 0 to 5 makes the status layout visible and sets its icon
                    // and text. Statuses 1, 2 and 3 also fill the time line, from deadlineTime for
                    // 1 and 2 and from finishTime for 3. A status outside 0 to 5 changes none of
                    // these views.
                    if(status==0){
                        // .'0:未开放
                        master_order_wait_pay_layout.setVisibility(View.VISIBLE);
                        clock_icon.setImageResource(R.drawable.unopened_icon);
                        master_order_wait_pay_text.setText("暂未开放");
                    }else if(status==1){
                        // .'1:等待房客支付
                        master_order_wait_pay_layout.setVisibility(View.VISIBLE);
                        clock_icon.setImageResource(R.drawable.clock);
                        master_order_wait_pay_text.setText("等待房客支付");
                        //到期时间;
                        String deadlineTime = data.getDeadlineTime();
                        // deadlineTime is inserted exactly as returned, so for a value T the line
                        // reads 预计在T前收款, while status 2 below uses 前到账 instead.
                        master_order_wait_pay_timetext.setText("预计在"+deadlineTime+"前收款");
                    }else if(status==2){
                        // ·'2:待转账
                        master_order_wait_pay_layout.setVisibility(View.VISIBLE);
                        clock_icon.setImageResource(R.drawable.clock);
                        master_order_wait_pay_text.setText("待转账");
                        //到期时间;
                        String deadlineTime = data.getDeadlineTime();
                        master_order_wait_pay_timetext.setText("预计在"+deadlineTime+"前到账");
                    }else if(status==3){
                        // ·'3:已转账
                        master_order_wait_pay_layout.setVisibility(View.VISIBLE);
                        clock_icon.setImageResource(R.drawable.already_icon);
                        master_order_wait_pay_text.setText("已转账");
                        //完成时间
                        String finishTime = data.getFinishTime();
                        master_order_wait_pay_timetext.setText("余款在"+finishTime+"到账");
                    }else if(status==4){
                        // ·'4:已逾期
                        master_order_wait_pay_layout.setVisibility(View.VISIBLE);
                        clock_icon.setImageResource(R.drawable.clock);
                        master_order_wait_pay_text.setText("已逾期");
                    }else if(status==5){
                        // ·'5:已关闭
                        master_order_wait_pay_layout.setVisibility(View.VISIBLE);
                        clock_icon.setImageResource(R.drawable.unopened_icon);
                        master_order_wait_pay_text.setText("已关闭");
                    }
                    //房源地址
                    String houseAddress = data.getHouseAddress();
                    master_stayorder_houseaddress.setText(houseAddress);
                    //房源封面
                    String houseCoverUrl = data.getHouseCoverUrl();
                    // Glide is bound to this activity, so the image load follows the activity's
                    // lifecycle; a reply that comes after the screen closed starts none.
                    if(!isDestroyed()){
                        Glide.with(Master_ReceivablesOrderActivity.this).load(houseCoverUrl).into(master_stay_order_houseicon);
                    }
                    //实收租金
                    String realRentAmount = data.getRealRentAmount();
                    // realRentAmount is a string from the reply; "1500" shows as 1500元/月 here and
                    // is reused below in the rent description and the per-period rent.
                    master_stayorderdetails_housemonthly.setText(realRentAmount+"元/月");

                    int paymentMethod = data.getPaymentMethod();
                    //押付方式
                    String paytype="";
                    if(paymentMethod==1){
                        //押金支付方式：1-押一付一 2-押一付清 3-押一付六 4-押一付十二 5-押一付三
                        master_stayorder_paytype.setText(R.string.pay_type1);
                        paytype="押一付一";
                    }else if(paymentMethod==2){
                        master_stayorder_paytype.setText(R.string.pay_type4);
                        paytype="押一付清";
                    }else if(paymentMethod==3){
                        master_stayorder_paytype.setText(R.string.pay_type2);
                        paytype="押一付六";
                    }else if(paymentMethod==4){
                        master_stayorder_paytype.setText(R.string.pay_type3);
                        paytype="押一付十二";
                    }else if(paymentMethod==5){
                        master_stayorder_paytype.setText(R.string.pay_type5);
                        paytype="押一付三";
                    }
                    //stage为1 可选区显示押金
                    int stage = data.getStage();
                    // Only stage 1 shows the deposit row. Stage 2, for example, hides it with GONE
                    // so it takes no space, and the two stage lines below read 2期租期 and 2期待收款.
                    if(stage==1){
                        master_order_current_deposit_layout.setVisibility(View.VISIBLE);
                    }else {
                        master_order_current_deposit_layout.setVisibility(View.GONE);
                    }
                    master_order_current_leaseterm.setText(stage+"期租期");
                    //开始时间
                    String startTime = data.getStartTime();
                    //结束时间
                    String endTime = data.getEndTime();
                    // Start and end times are joined by 至 as returned, with no formatting applied.
                    master_order_current_leaseterm_time.setText(startTime+"至"+endTime);
                    //第N期待收款
                    master_order_current_receivables.setText(stage+"期待收款");
                    //需要转账的金额
                    String amount = data.getAmount();
                    // The amount to transfer is shown as returned behind a yen sign, so "4500"
                    // reads ¥4500.
                    master_order_current_receivables_money.setText("¥"+amount);
                    //租金描述
                    master_order_current_rent.setText("租金 ("+paytype+realRentAmount+")元/月");
                    //包含月份数
                    String payInterval = data.getPayInterval();
                    // payInterval is a string shown after a multiplication sign, so "3" reads ×3
                    // beside the per-period rent.
                    master_order_current_month.setText("×"+payInterval);
                    //实收租金(本期)
                    master_order_current_rentmoney.setText("¥"+realRentAmount);
                    //押金（本期）
                    String pledgeAmount = data.getPledgeAmount();
                    // Filled whatever the stage, although its row is visible only when stage is 1.
                    master_order_current_deposit.setText("¥"+pledgeAmount);
                    //服务费
                    String serviceCharge = data.getServiceCharge();
                    // The service charge is shown as a deduction with a leading minus, so
                    // serviceCharge "20" reads ¥- 20.
                    master_order_current_service_charge.setText("¥- "+serviceCharge);
                }else if(code.equals("00003")){
                    ToastUtil.showMessage(Master_ReceivablesOrderActivity.this,"登录状态异常");
                }else{
                    ToastUtil.showMessage(Master_ReceivablesOrderActivity.this,"请求失败");
                }
            }

            @Override
            public void onError(int errorStatus, String error) {
                // Both failure callbacks dismiss the dialog and show the same network-error toast,
                // leaving data and the views unchanged.
                progressDialog.dismiss();
                ToastUtil.showMessage(Master_ReceivablesOrderActivity.this,"网络异常");
            }

            @Override
            public void onFail(String msg) {
                progressDialog.dismiss();
                ToastUtil.showMessage(Master_ReceivablesOrderActivity.this,"网络异常");
            }
        });
    }
}
