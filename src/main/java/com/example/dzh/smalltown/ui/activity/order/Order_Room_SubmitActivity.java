/*
 * Collects and submits a rental order for one house on behalf of the signed-in user. onCreate
 * reads the house id and identity details from the launching intent and the stored user id and
 * token, then posts two requests. The house request fills the price, address, picture, lease cycle
 * and start time, and decides which payment options and first-payment types can show. The user
 * request fills the name, ID number, phone and ID photo addresses. Listeners and two popups record
 * the move-in date, lease months, payment option and first-payment type into fields, which
 * submitOrder reads once the enabled submit button passes its checks; the calendar and the lease
 * popup both depend on values that only the house response stores.
 */
package com.example.dzh.smalltown.ui.activity.order;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.GetUser_Information;
import com.example.dzh.smalltown.entity.House_InformationBean;
import com.example.dzh.smalltown.entity.SubmitOrderBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.agreement.AgreementActivity;
import com.example.dzh.smalltown.ui.activity.details.DetailsActivity;
import com.example.dzh.smalltown.utils.RadioGroupEx;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.tencent.stat.StatService;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

//房源下单
public class Order_Room_SubmitActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView return_order_information;
    private ImageView order_icon1;
    private AutoRelativeLayout choice_actiontime;
    private ImageView order_icon2;
    private AutoRelativeLayout choice_cycletime;
    /**
     * Payment option buttons one to five. The checked one sets myPaymentMethod to "1" through "5"
     * and paytype_string to its "pledge,interval" pair. The house response shows them, and the
     * lease popup later shows or hides them by lease months.
     */
    private RadioButton pay_style_one;
    private RadioButton pay_style_two;
    private RadioButton pay_style_three;
    private RadioButton pay_style_four;
    private RadioButton pay_style_five;
    /**
     * First-payment buttons. Checking one sets downoaymentstyle_string to "0" for full or "1" for
     * minimum. The house response decides which of the two is visible.
     */
    private RadioButton pay_fullpayment;
    private RadioButton pay_minimum;
    /**
     * Its listener is the only shown code that enables or disables the submit button.
     */
    private CheckBox read_checkbox;
    private Button order_submit_btn;
    private RadioGroupEx radio_paystyle;
    private RadioGroup downoayment_style;
    /**
     * Holds the chosen move-in date as "year-month-day". onClick compares its text with the
     * placeholder 选择日期, and submitOrder sends it as startTime.
     */
    private TextView action_time;
    /**
     * Holds the chosen lease, either a fixed label or the typed months followed by 个月. onClick
     * compares its text with the placeholder 选择租期.
     */
    private TextView cycletime;
    private ImageView order_house_pic;
    private TextView order_house_positon;
    private TextView order_house_money;
    private TextView order_username;
    private TextView order_useridcode;
    private TextView order_userphonenum;
    private AutoLinearLayout order_submit_houseinfor;
    /**
     * Label of the last fixed lease confirmed in the lease popup, which is copied into cycletime.
     */
    String cyclettime_string = "半年期";
    /**
     * House id from the intent extra "roomid". onCreate needs it non-empty to request data. It is
     * sent as houseId and handed to the details screen.
     */
    private String roomid;
    /**
     * ID number and name from the intent. They are shown instead of the server values when the
     * user request reports a realFlag other than 1.
     */
    private String useridcode;
    private String username;
    private String userid;
    /**
     * Login token from the "user" preferences. It is sent as authToken to both info requests and
     * as auth with the order, where the log masks it.
     */
    private String usertoken;
    private MaterialCalendarView widget;
    /**
     * Used only to log the selected date; the text sent with the order comes from
     * getSelectedDatesString's own format.
     */
    private static final DateFormat FORMATTER = SimpleDateFormat.getDateInstance();
    private String housePicture = "";
    private TextView agreement_submitorder;
    // The option digits the house allows. Empty until the house request gives them, so a lease
    // confirmed without them changes no option.
    private String paymentMethod = "";
    private String rentPrice;
    private String address;
    /**
     * Data of the last successful house response. The fields below copy the parts the form uses.
     */
    House_InformationBean.DataBean data;
    /**
     * A single dialog. initView shows it and every house-request outcome dismisses it. It is shown
     * again for each submission and dismissed by every submit outcome.
     */
    private ProgressDialog progressDialog;
    /**
     * Lease cycle code from the house response, null until that response arrives. cyclet_popup
     * uses it to disable the six-month choice and to check a typed month count against the cycle's
     * minimum.
     */
    private String leaseCycle;
    //支付方式
    private String myPaymentMethod;
    //起租月数
    private String liveMonth;
    /**
     * House start time as "year-month-day" digits. calend_popup parses it into the date bounds and
     * does not open while it is null.
     */
    private String hosetstartTime;
    /**
     * Intent extra with the front and back ID photo addresses separated by a comma. When present,
     * it takes priority over the addresses from the user request.
     */
    private String idurl;
    /**
     * Intent extra that is sent as contractUrls, but only when it is not null.
     */
    private String roomurl;
    /**
     * ID photo addresses from the user request. submitOrder uses them when idurl is null, and
     * sends empty strings if they are null too.
     */
    private String backUrl_netWork;
    private String frontUrl_netWork;
    private String certId_netWork;
    /**
     * The "pledge,interval" pair set by the payment option listener and split by submitOrder. It
     * is null until an option sets it, and onClick refuses to submit while it is null.
     */
    String paytype_string;
    /**
     * "0" for full or "1" for minimum, set by the first-payment listener. It is null until a
     * button is checked, which also blocks submission.
     */
    String downoaymentstyle_string;
    private ImageView imageView10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order__room);

        // initView runs before the intent is read, so the views and the progress dialog exist
        // before either request can call back.
        initView();
        Intent intent = getIntent();
        roomid = intent.getStringExtra("roomid");
        useridcode = intent.getStringExtra("idcode");
        username = intent.getStringExtra("name");
        roomurl = intent.getStringExtra("roomurl");
        idurl = intent.getStringExtra("idurl");

        // The empty-string defaults mean a missing login leaves userid or usertoken empty, and
        // then neither request is sent.
        SharedPreferences user = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        userid = user.getString("id", "");
        usertoken = user.getString("token", "");
        if (!userid.equals("") && !usertoken.equals("")&&!roomid.equals("")){
            // The two requests run independently and their callbacks fill different views and
            // fields, so the order in which they answer does not matter.
            getHoseInformation(roomid,userid,usertoken);
            getUserInformation(userid, usertoken);
        }

        // Each option fixes a pledge of 1 and a pay interval. Option one pays every month, three
        // every 6, four every 12, five every 3, and two over the whole lease. For example, option
        // four gives "1,12", which submitOrder sends as pledgeNum 1 and payInterval 12.
        radio_paystyle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.pay_style_one:
                        myPaymentMethod = "1";
                        paytype_string = "1,1";
                        break;
                    case R.id.pay_style_two:
                        myPaymentMethod = "2";
                        // Option two pays over the whole lease, so its interval equals the chosen
                        // lease months, which submitOrder reads again. If no lease is chosen yet,
                        // paytype_string keeps its previous value and only a hint is shown.
                        if (liveMonth != null){
                            paytype_string = "1,"+liveMonth;
                        }else {
                            ToastUtil.showMessage(Order_Room_SubmitActivity.this,"请选择租约周期");
                        }

                        break;
                    case R.id.pay_style_three:
                        myPaymentMethod = "3";
                        paytype_string="1,6";
                        break;
                    case R.id.pay_style_four:
                        myPaymentMethod = "4";
                        paytype_string="1,12";
                        break;
                    case R.id.pay_style_five:
                        myPaymentMethod = "5";
                        paytype_string="1,3";
                        break;
                }
            }
        });
       // Only stores the first-payment choice; the visibility of these two buttons comes from the
       // house response.
       downoayment_style.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
               switch (checkedId){
                   case R.id.pay_fullpayment:
                       //0 全额
                       downoaymentstyle_string = "0";
                       break;
                   case R.id.pay_minimum:
                       //1 最低
                       downoaymentstyle_string = "1";
                       break;
               }

           }
       });
        // Switches the submit button between enabled (pink, white text) and disabled (gray), so an
        // order can be submitted only while the agreement box is checked.
        read_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    order_submit_btn.setBackground(getResources().getDrawable(R.drawable.big_pinkbtn));
                    order_submit_btn.setEnabled(true);
                    order_submit_btn.setTextColor(Color.WHITE);
                }else {
                    order_submit_btn.setBackground(getResources().getDrawable(R.drawable.big_gray));
                    order_submit_btn.setEnabled(false);
                    order_submit_btn.setTextColor(Color.GRAY);
                }
            }
        });

    }

    //获取用户信息
    private  void getUserInformation(String userId,String authToken){
        // Posts userId and authToken. Only the "00000" branch of the callback changes any field.
        Map<String,String>map = new HashMap<>();
        map.put("userId",userId);
        map.put("authToken",authToken);
        HttpFactory.createOK().post(Urls.GET_USER_INFORMATION, map, new NetWorkCallBack<GetUser_Information>() {
            @Override
            public void onSuccess(GetUser_Information getUser_information) {
                String code = getUser_information.getCode();
                // "00000" means success. "00003" means the login is no longer valid, so the
                // activity closes. Any other code only shows a failure hint.
                if (code.equals("00000")){
                    GetUser_Information.DataBean data = getUser_information.getData();

                    // With realFlag 1 the server's name and ID number are shown. Otherwise the
                    // values from the intent are shown. The phone number always comes from the
                    // server.
                    if (data.getRealFlag()==1){
                        //如果有身份证信息，就设置显示姓名，电话，身份证照号码
                        order_username.setText(data.getName());
                        order_useridcode.setText(data.getCertId());
                        order_userphonenum.setText(data.getPhoneNum());
                    }else {
                        //如果没有身份证号码，就显示押身份证照的时候录入的姓名，电话，用户得手动填写身份证号码
                        order_username.setText(username);
                        order_useridcode.setText(useridcode);
                        order_userphonenum.setText(data.getPhoneNum());

                    }
                    // Stored for submitOrder, which uses them only when the intent gave no idurl.
                    backUrl_netWork = data.getBackUrl();
                    frontUrl_netWork = data.getFrontUrl();
                    certId_netWork = data.getCertId();

                }else if (code.equals("00003")){
                    ToastUtil.showMessage(Order_Room_SubmitActivity.this,"登录状态异常");
                    finish();
                }else{
                    ToastUtil.showMessage(Order_Room_SubmitActivity.this,"请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(Order_Room_SubmitActivity.this,"网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(Order_Room_SubmitActivity.this,"网络异常");
            }
        });
    }

    //获取房源信息
    private void getHoseInformation(String houseId, String userId, String authToken){
        // Posts houseId, userId and authToken. Every outcome dismisses the dialog shown by
        // initView, and only code "00000" fills the form.
        Map<String,String>map = new HashMap<>();
        map.put("houseId",houseId);
        map.put("userId",userId);
        map.put("authToken",authToken);
        HttpFactory.createOK().post(Urls.GET_HOUSE_INFORMATION, map, new NetWorkCallBack<House_InformationBean>() {
            @Override
            public void onSuccess(House_InformationBean house_informationBean) {
                progressDialog.dismiss();
                String code = house_informationBean.getCode();
                if (code.equals("00000")){
                    data = house_informationBean.getData();
                    //1-1个月起，2-半年起，3-1年起，4-3个月起
                    leaseCycle = data.getLeaseCycle();
                    housePicture = data.getHousePicture();
                    // Glide loads the picture into the view asynchronously, after this callback
                    // returns.
                    Glide.with(Order_Room_SubmitActivity.this).load(housePicture).into(order_house_pic);
                    address = data.getAddress();
                    order_house_positon.setText(address);
                    rentPrice = data.getRentPrice();
                    order_house_money.setText(rentPrice+"元/ 月");
                    paymentMethod = data.getPaymentMethod();

                    // Each option button is tied to one digit, so a value such as "1,3,5" shows
                    // buttons one, three and five. This code only makes buttons visible and never
                    // hides one.
                    if (paymentMethod!=null){
                        if (paymentMethod.contains("1")){
                            pay_style_one.setVisibility(View.VISIBLE);
                        }
                        if (paymentMethod.contains("2")){
                            pay_style_two.setVisibility(View.VISIBLE);
                        }
                        if (paymentMethod.contains("3")){
                            pay_style_three.setVisibility(View.VISIBLE);
                        }
                        if (paymentMethod.contains("4")){
                            pay_style_four.setVisibility(View.VISIBLE);
                        }
                        if (paymentMethod.contains("5")){
                            pay_style_five.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // Setting null to empty lets the lease popup call contains on it without a
                        // null check.
                        paymentMethod = "";
                    }


                    //首期付款方式 0-全额，1-最小
                    String firstPayType = data.getFirstPayType();
                    if (firstPayType!=null){
                        // firstPayType lists the allowed first payment types separated by commas.
                        // With two entries both buttons show. With one entry only that value's
                        // button shows.
                        String[] split = firstPayType.split(",");
                        if (split.length==2){
                            pay_fullpayment.setVisibility(View.VISIBLE);
                            pay_minimum.setVisibility(View.VISIBLE);
                        }else if (split.length==1){
                            // Any entry other than "0" shows the minimum button. An empty
                            // firstPayType splits into one empty entry, so it shows the minimum
                            // button only.
                            if (split[0].equals("0")){
                                //全额
                                pay_fullpayment.setVisibility(View.VISIBLE);
                            }else {
                                pay_minimum.setVisibility(View.VISIBLE);
                            }
                        }else if (split.length<1){
                            // Only a value made entirely of commas, such as ",", splits into zero
                            // entries and hides both buttons. Three or more entries match no
                            // branch and change nothing.
                            pay_fullpayment.setVisibility(View.GONE);
                            pay_minimum.setVisibility(View.GONE);
                        }
                    }
                    // Storing the start time is what allows calend_popup to open.
                    hosetstartTime = data.getStartTime();

                }else {
                    // After an error code the fields stay null or empty, so the calendar stays
                    // closed and no payment option is made visible.
                    ToastUtil.showMessage(Order_Room_SubmitActivity.this,"获取数据失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                progressDialog.dismiss();
            }

            @Override
            public void onFail(String netOff) {
                progressDialog.dismiss();

            }
        });

    }

    private void initView() {
        // The dialog is shown before any request starts, and the house request's callbacks dismiss
        // it.
        progressDialog = new ProgressDialog(this);
        // Touches outside the dialog do not close it while the house data loads.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        return_order_information = (ImageView) findViewById(R.id.return_order_information);
        // Every view found here gets this activity as its click listener. onClick acts only on the
        // return, house info, date, lease, agreement and submit ids, so clicks on the other views
        // do nothing there. Radio buttons still change their group's checked state, which the
        // group listeners handle.
        return_order_information.setOnClickListener(this);
        order_icon1 = (ImageView) findViewById(R.id.order_icon1);
        order_icon1.setOnClickListener(this);
        choice_actiontime = (AutoRelativeLayout) findViewById(R.id.choice_actiontime);
        choice_actiontime.setOnClickListener(this);
        order_icon2 = (ImageView) findViewById(R.id.order_icon2);
        order_icon2.setOnClickListener(this);
        choice_cycletime = (AutoRelativeLayout) findViewById(R.id.choice_cycletime);
        choice_cycletime.setOnClickListener(this);
        pay_style_one = (RadioButton) findViewById(R.id.pay_style_one);
        pay_style_one.setOnClickListener(this);
        pay_style_two = (RadioButton) findViewById(R.id.pay_style_two);
        pay_style_two.setOnClickListener(this);
        pay_style_three = (RadioButton) findViewById(R.id.pay_style_three);
        pay_style_three.setOnClickListener(this);
        pay_style_four = (RadioButton) findViewById(R.id.pay_style_four);
        pay_style_four.setOnClickListener(this);
        pay_fullpayment = (RadioButton) findViewById(R.id.pay_fullpayment);
        pay_fullpayment.setOnClickListener(this);
        pay_minimum = (RadioButton) findViewById(R.id.pay_minimum);
        pay_minimum.setOnClickListener(this);
        read_checkbox = (CheckBox) findViewById(R.id.read_checkbox);
        read_checkbox.setOnClickListener(this);
        order_submit_btn = (Button) findViewById(R.id.order_submit_btn);
        order_submit_btn.setOnClickListener(this);
        radio_paystyle = (RadioGroupEx) findViewById(R.id.radio_paystyle);
        radio_paystyle.setOnClickListener(this);
        downoayment_style = (RadioGroup) findViewById(R.id.downoayment_style);
        downoayment_style.setOnClickListener(this);
        action_time = (TextView) findViewById(R.id.action_time);
        action_time.setOnClickListener(this);
        cycletime = (TextView) findViewById(R.id.cycletime);
        cycletime.setOnClickListener(this);
        order_house_pic = (ImageView) findViewById(R.id.order_house_pic);
        order_house_pic.setOnClickListener(this);
        order_house_positon = (TextView) findViewById(R.id.order_house_positon);
        order_house_positon.setOnClickListener(this);
        order_house_money = (TextView) findViewById(R.id.order_house_money);
        order_house_money.setOnClickListener(this);
        order_username = (TextView) findViewById(R.id.order_username);
        order_username.setOnClickListener(this);
        order_useridcode = (TextView) findViewById(R.id.order_useridcode);
        order_useridcode.setOnClickListener(this);
        order_userphonenum = (TextView) findViewById(R.id.order_userphonenum);
        order_userphonenum.setOnClickListener(this);
        order_submit_houseinfor = (AutoLinearLayout) findViewById(R.id.order_submit_houseinfor);
        order_submit_houseinfor.setOnClickListener(this);

        pay_style_five = (RadioButton) findViewById(R.id.pay_style_five);
        pay_style_five.setOnClickListener(this);

        agreement_submitorder = (TextView) findViewById(R.id.agreement_submitorder);
        agreement_submitorder.setOnClickListener(this);
        //下划线
        agreement_submitorder.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_order_information://返回
               finish();
                break;
            case R.id.order_submit_houseinfor://房源详情
                Intent intent1 = new Intent(this, DetailsActivity.class);
                // The house id this form was opened with, the one the house request asks for, so
                // a tap works before that request has answered or after it failed.
                intent1.putExtra("id",roomid);
                startActivity(intent1);
                break;
            // The date row and its text both open the same calendar popup.
            case R.id.choice_actiontime://选择入住时间（日历）
                calend_popup();
                break;
            case R.id.action_time://选择入住时间（日历）
                calend_popup();
                break;
            // The lease row and its text both open the same lease popup.
            case R.id.choice_cycletime://选择租约周期
                cyclet_popup();
                break;
            case R.id.cycletime://选择租约周期
                cyclet_popup();
                break;
            case R.id.agreement_submitorder://同意合同
                // Only opens the agreement text; it does not check the agreement box.
                Intent intent = new Intent(this, AgreementActivity.class);
               startActivity(intent);
                break;
            case R.id.order_submit_btn://提交订单
                // Submission needs a date and a lease, detected through the placeholder texts, and
                // then both radio choices. Each failed check only shows a hint and sends nothing.
                String action_time_text = action_time.getText().toString().trim();
                String cycletime_text = cycletime.getText().toString().trim();
                if (!action_time_text.equals("选择日期")&&!cycletime_text.equals("选择租期")){
                    // Choosing option two before any lease leaves paytype_string at its previous
                    // value, possibly null, and this check refuses null.
                    if (paytype_string!=null&&downoaymentstyle_string!=null){
                        submitOrder();
                    }else {
                        ToastUtil.showMessage(Order_Room_SubmitActivity.this,"请选择支付方式和首期付款方式");
                    }
                }else {
                    ToastUtil.showMessage(Order_Room_SubmitActivity.this,"请选择入住时间和租期");
                }

                break;

        }

    }


    //提交订单
    private void submitOrder() {
        // Shown again here and dismissed by each of the three callbacks below.
        progressDialog.show();
        Map<String,String> map = new HashMap<>();
        // The user id and token are the values read from the preferences in onCreate.
        map.put("userId",userid);
        map.put("auth",usertoken);
        if (roomurl!=null){
            map.put("contractUrls",roomurl);
        }
        // Name, ID number and phone are read from the views, so they are whatever
        // getUserInformation displayed, taken from the server or from the intent.
        String name = order_username.getText().toString().trim();
        map.put("name",name);
        String certid = order_useridcode.getText().toString().trim();
        map.put("certId",certid);
        String phonenum = order_userphonenum.getText().toString().trim();
        map.put("phoneNum",phonenum);
        // The option digit "1" through "5" stored by the payment listener.
        map.put("paymentMethod",myPaymentMethod);

        if (idurl != null){
                // idurl is split at its comma: for example, "a,b" sends frontUrl "a" and backUrl
                // "b".
                String [] idurlsplit = idurl.split(",");
            map.put("frontUrl",idurlsplit[0]);
            map.put("backUrl",idurlsplit[1]);
        }else {
            // Without idurl, the addresses come from the user request. If that request has not
            // answered or did not succeed, they are null and empty strings are sent.
            if (frontUrl_netWork!=null){
                map.put("frontUrl",frontUrl_netWork);
            }else {
                map.put("frontUrl","");
            }
            if (backUrl_netWork!=null){
                map.put("backUrl",backUrl_netWork);
            }else {
                map.put("backUrl","");
            }

        }
        map.put("houseId",roomid);
        // The displayed date text as built by getSelectedDatesString, with month and day not
        // zero-padded.
        String startTime = action_time.getText().toString().trim();
        map.put("startTime",startTime);
        // Lease months as last confirmed in the lease popup: either the typed text or one of 6,
        // 12, 24 or 36.
        map.put("period",liveMonth);
        if (paytype_string!=null){
            // paytype_string is always "pledge,interval", such as "1,6", so both indexes exist.
            // The first number goes out as pledgeNum and the second as payInterval, except for
            // option two, whose interval is the lease last confirmed, even one changed after it.
            String[] split = paytype_string.split(",");
            map.put("pledgeNum",split[0]);
            map.put("payInterval","2".equals(myPaymentMethod) ? liveMonth : split[1]);
        }
        // Always true here, because onClick calls submitOrder only after checking both radio
        // fields; the same holds for paytype_string above.
        if (downoaymentstyle_string!=null){
            map.put("firstPayType",downoaymentstyle_string);
        }
        // Always "1", because the submit button is enabled only while the agreement box is
        // checked.
        map.put("agreeFlag","1");
        StringBuffer sb=new StringBuffer();
        for(Map.Entry<String,String> entry:map.entrySet()){
            //登录凭证和姓名、身份证号、电话不写入日志
            boolean hidden = "auth".equals(entry.getKey()) || "name".equals(entry.getKey()) || "certId".equals(entry.getKey()) || "phoneNum".equals(entry.getKey());
            sb.append(entry.getKey()+"="+(hidden ? "***" : entry.getValue())+"&");
        }
        // The masking affects only this log string; the map posted below still carries the real
        // values.
        Log.e("orderurl", sb.toString());
        HttpFactory.createOK().post(Urls.SUBMIT_ORDER, map, new NetWorkCallBack<SubmitOrderBean>() {
            @Override
            public void onSuccess(SubmitOrderBean submitOrderBean) {
                progressDialog.dismiss();
                String code = submitOrderBean.getCode();
                // On "00000", the new order's tradeInfoId is passed as text to the order details
                // screen along with sign "1". This form then closes, so going back does not return
                // to it.
                if (code.equals("00000")){
                    SubmitOrderBean.DataBean data = submitOrderBean.getData();
                    ToastUtil.showMessage(Order_Room_SubmitActivity.this,"提交成功");
                    Intent intent = new Intent(Order_Room_SubmitActivity.this,Stay_PayOrder_DetailsActivity.class);
                    intent.putExtra("sign","1");
                    intent.putExtra("tradeInfoId",""+data.getTradeInfoId());
                    Log.e("tradeInfoId",data.getTradeInfoId()+",");
                    startActivity(intent);
                    finish();

                }else if (code.equals("O1001")){
                    // Each known error code maps to a fixed hint and leaves the form open for
                    // another try.
                    ToastUtil.showMessage(Order_Room_SubmitActivity.this,"请阅读同意协议");
                }else if (code.equals("O1002")){
                    ToastUtil.showMessage(Order_Room_SubmitActivity.this,"没有查到此房源信息");
                }else if (code.equals("O1003")){
                    ToastUtil.showMessage(Order_Room_SubmitActivity.this,"您已对此房源下过订单");

                }else {
                    // Unknown codes show the server's own message as given.
                    ToastUtil.showMessage(Order_Room_SubmitActivity.this,submitOrderBean.getMsg());
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                progressDialog.dismiss();
                ToastUtil.showMessage(Order_Room_SubmitActivity.this,"网络异常");
            }

            @Override
            public void onFail(String netOff) {
                progressDialog.dismiss();
                ToastUtil.showMessage(Order_Room_SubmitActivity.this,"网络异常");
            }

        });
    }

    //选择入住时间（日历）PopupWindow
    private void calend_popup() {
        // The selectable dates start at the house start time, so the calendar opens only once the
        // house request has given it.
        if (hosetstartTime == null) {
            return;
        }
        // The first child of the content view is only the anchor that showAtLocation needs. The
        // popup itself sits at the bottom of the screen at full width.
        View parent =((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
        //加载布局
        View popView = View.inflate(this, R.layout.popup_calendar, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        // The height is half the screen plus 200 pixels; for example, a screen 1920 pixels tall
        // gives 960 + 200 = 1160.
        int height = (getResources().getDisplayMetrics().heightPixels)/2+200;

        final PopupWindow popWindow = new PopupWindow(popView,width,height);
        //设置动画
        popWindow.setAnimationStyle(R.style.Search_PopupWindowAnimation);
        //设置焦点
        popWindow.setFocusable(true);
        //设置外部点击关闭
        popWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable, so touching outside the
        // popup closes it.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        //设置位置（1.父类容器 2，位置）
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //设置背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity to 0.7 alpha while the popup is open. The dismiss listener
        // restores 1, so every way of closing the popup, including an outside touch, undims the
        // activity.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        //弹窗关闭时，恢复透明度
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //关闭弹窗时，恢复activity透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

            }
        });

        //日历控件
        widget = (MaterialCalendarView) popView.findViewById(R.id.calendarView);
        widget.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        //设置默认日期为当前时间
        Calendar today = Calendar.getInstance();
        // Today is preselected, even though it may fall outside the bounds set below.
        widget.setSelectedDate(today.getTime());
        //最小日期
        Calendar minDate = Calendar.getInstance();
        // Calendar months count from zero. For example, a start time with month 5 and day 10 gives
        // minDate month index 4 (May 10) and maxDate index 5 (June 10), so the selectable range
        // runs one month from the start date.
        String[] split = hosetstartTime.split("-");
        Log.e("split",""+split.length);
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]);
        int day = Integer.parseInt(split[2]);
        // For January, month-1 is 0, so the else branch sets month index 12 of the previous year.
        // A lenient Calendar rolls that into January of the start year, the same result the if
        // branch would give.
        if (month-1 > 0){
            minDate.set(year, month-1, day);
        }else {
            minDate.set(year-1, 12, day);
        }
        //最大日期
        Calendar maxDate = Calendar.getInstance();
        // Using the 1-based month as the index gives the month after the start. December, as index
        // 12, rolls into January of the next year.
        maxDate.set(year, month, day);
        // The bounds reach the calendar only through this state edit and its commit.
        widget.state().edit()
                .setMinimumDate(minDate.getTime())
                .setMaximumDate(maxDate.getTime())
                .commit();
        //设置日期改变监听事件
        widget.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // The date is read back through the widget field, which was just assigned to this
                // popup's calendar. Closing the popup afterwards also restores the activity's
                // alpha.
                String selectedDatesString = getSelectedDatesString();
                action_time.setText(selectedDatesString);
                popWindow.dismiss();

            }
        });


    }

    private String getSelectedDatesString() {

        // Builds "year-month-day" without zero padding. The month gets 1 added because CalendarDay
        // months count from zero, so May gives "5".
        CalendarDay date = widget.getSelectedDate();
        if (date == null) {
            return "No Selection";
        }
        int year = date.getYear();
        int day = date.getDay();
        int month = 1+date.getMonth();
        // Logging only; FORMATTER's locale format has no effect on the returned text.
        Log.e("getSelectedDatesString", FORMATTER.format(date.getDate()));
        return year+"-"+month+"-"+day;
    }




    //选择租约周期popupWindow
    private void cyclet_popup() {
        // Same bottom-anchored popup setup as the calendar, but with a height of one third of the
        // screen.
        View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        //加载布局
        View popView = View.inflate(this, R.layout.popup_order_cycletime, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels / 3;

        final PopupWindow popWindow = new PopupWindow(popView, width, height);
        //设置动画
        popWindow.setAnimationStyle(R.style.Search_PopupWindowAnimation);
        //设置焦点
        popWindow.setFocusable(true);
        //设置外部点击关闭
        popWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        // The popup holds a month input field, so it takes keyboard input and resizes when the
        // keyboard appears.
        popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置位置（1.父类容器 2，位置）
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //设置背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        //弹窗关闭时，恢复透明度
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //关闭弹窗时，恢复activity透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

            }
        });

        RadioGroup cycletime_radio = (RadioGroup) popView.findViewById(R.id.cycletime_radio);
        final RadioButton cycletime_radiobtn1 = (RadioButton) popView.findViewById(R.id.cycletime_radiobtn1);
        final RadioButton cycletime_radiobtn2 = (RadioButton) popView.findViewById(R.id.cycletime_radiobtn2);
        final RadioButton cycletime_radiobtn3 = (RadioButton) popView.findViewById(R.id.cycletime_radiobtn3);
        final RadioButton cycletime_radiobtn4 = (RadioButton) popView.findViewById(R.id.cycletime_radiobtn4);
        final EditText cycletiem_edit = (EditText) popView.findViewById(R.id.cycletiem_edit);

        Button cycletiem_btnok = (Button) popView.findViewById(R.id.cycletiem_btnok);
        //一年起租时不能选半年期
        if (leaseCycle!=null){
            if (leaseCycle.equals("3")){
                cycletime_radiobtn1.setEnabled(false);
                cycletime_radiobtn1.setTextColor(getResources().getColor(R.color.loginbackground2));
            }

        }
        // Only recolors the four labels, pink for the checked one and gray for the rest. The
        // months are read from isChecked when OK is pressed.
        cycletime_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.cycletime_radiobtn1:
                        cycletime_radiobtn1.setTextColor(Color.parseColor("#ec385a"));
                        cycletime_radiobtn2.setTextColor(Color.parseColor("#7b7b7b"));
                        cycletime_radiobtn3.setTextColor(Color.parseColor("#7b7b7b"));
                        cycletime_radiobtn4.setTextColor(Color.parseColor("#7b7b7b"));
                        break;
                    case R.id.cycletime_radiobtn2:
                        cycletime_radiobtn1.setTextColor(Color.parseColor("#7b7b7b"));
                        cycletime_radiobtn2.setTextColor(Color.parseColor("#ec385a"));
                        cycletime_radiobtn3.setTextColor(Color.parseColor("#7b7b7b"));
                        cycletime_radiobtn4.setTextColor(Color.parseColor("#7b7b7b"));
                        break;
                    case R.id.cycletime_radiobtn3:
                        cycletime_radiobtn1.setTextColor(Color.parseColor("#7b7b7b"));
                        cycletime_radiobtn2.setTextColor(Color.parseColor("#7b7b7b"));
                        cycletime_radiobtn3.setTextColor(Color.parseColor("#ec385a"));
                        cycletime_radiobtn4.setTextColor(Color.parseColor("#7b7b7b"));
                        break;

                    case R.id.cycletime_radiobtn4:
                        cycletime_radiobtn1.setTextColor(Color.parseColor("#7b7b7b"));
                        cycletime_radiobtn2.setTextColor(Color.parseColor("#7b7b7b"));
                        cycletime_radiobtn3.setTextColor(Color.parseColor("#7b7b7b"));
                        cycletime_radiobtn4.setTextColor(Color.parseColor("#ec385a"));
                        break;
                }
            }
        });
        cycletiem_btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A typed month count takes priority; the radio buttons are read only when the
                // field is empty.
                String time = cycletiem_edit.getText().toString().trim();
                if (TextUtils.isEmpty(time)) {
                    // Each fixed choice sets liveMonth to 6, 12, 24 or 36, shows its label, closes
                    // the popup and re-enables option two. Only options whose digit appears in
                    // paymentMethod are touched, so options the house does not allow keep the
                    // state the house response left them in.
                    if (cycletime_radiobtn1.isChecked()) {
                        cyclettime_string = "半年期";
                        liveMonth = "6";
                        popWindow.dismiss();
                        pay_style_two.setEnabled(true);
                        cycletime.setText(cyclettime_string);
                        //和支付方式关联的情况
                        if (paymentMethod.contains("4")){
                            pay_style_four.setVisibility(View.GONE);
                        }
                        if (paymentMethod.contains("1")){
                            pay_style_one.setVisibility(View.VISIBLE);
                        }
                        if (paymentMethod.contains("2")){
                            pay_style_two.setVisibility(View.VISIBLE);
                        }
                        if (paymentMethod.contains("3")){
                            pay_style_three.setVisibility(View.VISIBLE);
                        }
                        if (paymentMethod.contains("5")){
                            pay_style_five.setVisibility(View.VISIBLE);
                        }
                    } else if (cycletime_radiobtn2.isChecked()) {
                        cyclettime_string = "1年期";
                        liveMonth = "12";
                        popWindow.dismiss();
                        pay_style_two.setEnabled(true);
                        cycletime.setText(cyclettime_string);

                        if (paymentMethod.contains("4")){
                            pay_style_four.setVisibility(View.VISIBLE);
                        }
                        if (paymentMethod.contains("1")){
                            pay_style_one.setVisibility(View.VISIBLE);
                        }
                        if (paymentMethod.contains("2")){
                            pay_style_two.setVisibility(View.VISIBLE);
                        }
                        if (paymentMethod.contains("3")){
                            pay_style_three.setVisibility(View.VISIBLE);
                        }
                        if (paymentMethod.contains("5")){
                            pay_style_five.setVisibility(View.VISIBLE);
                        }
                    } else if (cycletime_radiobtn3.isChecked()) {
                        cyclettime_string = "2年期";
                        liveMonth = "24";
                        popWindow.dismiss();
                        pay_style_two.setEnabled(true);
                        cycletime.setText(cyclettime_string);
                        if (paymentMethod.contains("4")){
                            pay_style_four.setVisibility(View.VISIBLE);
                        }
                        if (paymentMethod.contains("1")){
                            pay_style_one.setVisibility(View.VISIBLE);
                        }
                        if (paymentMethod.contains("2")){
                            pay_style_two.setVisibility(View.VISIBLE);
                        }
                        if (paymentMethod.contains("3")){
                            pay_style_three.setVisibility(View.VISIBLE);
                        }
                        if (paymentMethod.contains("5")){
                            pay_style_five.setVisibility(View.VISIBLE);
                        }
                    } else if (cycletime_radiobtn4.isChecked()) {
                        cyclettime_string = "3年期";
                        liveMonth = "36";
                        popWindow.dismiss();
                        pay_style_two.setEnabled(true);
                        cycletime.setText(cyclettime_string);
                        if (paymentMethod.contains("4")){
                            pay_style_four.setVisibility(View.VISIBLE);
                        }
                        if (paymentMethod.contains("1")){
                            pay_style_one.setVisibility(View.VISIBLE);
                        }
                        if (paymentMethod.contains("2")){
                            pay_style_two.setVisibility(View.VISIBLE);
                        }
                        if (paymentMethod.contains("3")){
                            pay_style_three.setVisibility(View.VISIBLE);
                        }
                        if (paymentMethod.contains("5")){
                            pay_style_five.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // With no radio choice and no typed text, the popup stays open.
                        ToastUtil.showMessage(Order_Room_SubmitActivity.this,"请选择租约周期");
                    }
                } else {
                    // Text that is not an int, such as a month count too large for one, counts as
                    // zero and is refused as zero is.
                    int i;
                    try {
                        i = Integer.parseInt(time);
                    } catch (NumberFormatException e) {
                        i = 0;
                    }
                    // With a known lease cycle, the count must be positive and at least the
                    // cycle's minimum: 1, 3, 6 or 12 months for codes "1", "4", "2" and "3". For
                    // example, code "4" with 2 typed shows a hint and keeps the popup open.
                    if (leaseCycle!=null){

                        if (i>0){

                            if (leaseCycle.equals("1") && i<1){
                                ToastUtil.showMessage(Order_Room_SubmitActivity.this,"起租期最少一个月");
                            }else if (leaseCycle.equals("4") && i<3){
                                ToastUtil.showMessage(Order_Room_SubmitActivity.this,"起租期最少3个月");
                            }else if (leaseCycle.equals("2") && i<6){
                                ToastUtil.showMessage(Order_Room_SubmitActivity.this,"起租期最少半年");
                            }else if (leaseCycle.equals("3") && i<12){
                                ToastUtil.showMessage(Order_Room_SubmitActivity.this,"起租期最少一年");
                            }else {
                                popWindow.dismiss();
                                pay_style_two.setEnabled(true);
                                // liveMonth keeps the trimmed text as typed, not the parsed
                                // number.
                                liveMonth = time;
                                // The bands below hide options whose pay interval is longer than
                                // the lease: four pays every 12 months, three every 6 and five
                                // every 3. For example, 8 months keeps one, two, three and five
                                // and hides four, while 2 months also hides three and five.
                                cycletime.setText(time+"个月");
                                //和支付方式联动的情况
                                if (i>=12){
                                    //起租月数不少于12个月
                                    if (paymentMethod.contains("4")){
                                        pay_style_four.setVisibility(View.VISIBLE);
                                    }
                                    if (paymentMethod.contains("1")){
                                        pay_style_one.setVisibility(View.VISIBLE);
                                    }
                                    if (paymentMethod.contains("2")){
                                        pay_style_two.setVisibility(View.VISIBLE);
                                    }
                                    if (paymentMethod.contains("3")){
                                        pay_style_three.setVisibility(View.VISIBLE);
                                    }
                                    if (paymentMethod.contains("5")){
                                        pay_style_five.setVisibility(View.VISIBLE);
                                    }
                                }else if (i<12&&i>=6){
                                    //起租月数小于1年的状态
                                    if (paymentMethod.contains("4")){
                                        pay_style_four.setVisibility(View.GONE);
                                    }
                                    if (paymentMethod.contains("1")){
                                        pay_style_one.setVisibility(View.VISIBLE);
                                    }
                                    if (paymentMethod.contains("2")){
                                        pay_style_two.setVisibility(View.VISIBLE);
                                    }
                                    if (paymentMethod.contains("3")){
                                        pay_style_three.setVisibility(View.VISIBLE);
                                    }
                                    if (paymentMethod.contains("5")){
                                        pay_style_five.setVisibility(View.VISIBLE);
                                    }
                                }else if (i<6&&i>=3){
                                    //起租月数小于半年
                                    if (paymentMethod.contains("4")){
                                        pay_style_four.setVisibility(View.GONE);
                                    }
                                    if (paymentMethod.contains("1")){
                                        pay_style_one.setVisibility(View.VISIBLE);
                                    }
                                    if (paymentMethod.contains("2")){
                                        pay_style_two.setVisibility(View.VISIBLE);
                                    }
                                    if (paymentMethod.contains("3")){
                                        pay_style_three.setVisibility(View.GONE);
                                    }
                                    if (paymentMethod.contains("5")){
                                        pay_style_five.setVisibility(View.VISIBLE);
                                    }
                                }else if (i<3&&i>=1){
                                    //起租月数小于3个月
                                    if (paymentMethod.contains("4")){
                                        pay_style_four.setVisibility(View.GONE);
                                    }
                                    if (paymentMethod.contains("1")){
                                        pay_style_one.setVisibility(View.VISIBLE);
                                    }
                                    if (paymentMethod.contains("2")){
                                        pay_style_two.setVisibility(View.VISIBLE);
                                    }
                                    if (paymentMethod.contains("3")){
                                        pay_style_three.setVisibility(View.GONE);
                                    }
                                    if (paymentMethod.contains("5")){
                                        pay_style_five.setVisibility(View.GONE);
                                    }
                                }
                            }


                        }else {
                            // Zero, a negative number or unparsable text gets a hint, and the
                            // popup stays open.
                            ToastUtil.showMessage(Order_Room_SubmitActivity.this,"请输入正确的时间");
                        }
                    }else {
                        // Without a lease cycle, any positive count is accepted as typed and no
                        // payment option changes visibility. Other entries are ignored without any
                        // hint.
                        if (i>0){
                            popWindow.dismiss();
                            pay_style_two.setEnabled(true);
                            liveMonth = time;
                            cycletime.setText(time+"个月");
                        }

                    }


                }


            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page to the statistics service; paired with the onPause call below.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page period that onResume opened with the statistics service.
        StatService.onPause(this);
    }
}
