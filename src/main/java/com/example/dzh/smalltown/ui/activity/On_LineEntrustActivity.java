/*
 * Collects a rental entrust request (name, phone, county, address and optional notes) and posts it
 * to the server together with identity-card data. On creation it reads the logged-in user's id and
 * token from the "user" preferences and requests the user profile. The profile fills in the phone
 * and, unless the caller passed a card number, the name; it also stores the certificate number and
 * card image links as fallbacks. Province, city and county are picked in turn in
 * Choice_ListActivity, and each pick clears the levels below it. Submit checks the required fields
 * and the login before submitSingle builds and sends the request.
 */
package com.example.dzh.smalltown.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.GetCollectionListBean;
import com.example.dzh.smalltown.entity.GetUser_Information;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class On_LineEntrustActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView return_online_entrust;
    private AutoRelativeLayout online_province;
    private AutoRelativeLayout online_city;
    private AutoRelativeLayout online_county;
    private TextView online_province_text;
    private TextView online_city_text;
    private TextView online_county_text;
    private EditText online_name;
    private EditText online_phone;
    private Button online_submit_btn;
    private EditText online_address;
    private TextView textView8;
    private EditText online_other;
    /**
     * Card number and comma-joined card image links from the starting intent; when cardNum is
     * null, submitSingle sends the values fetched by getUserInfo instead.
     */
    private String cardNum;
    private String cardUrl;
    /**
     * Set only by a county picker result; a later province or city pick clears the county text but
     * not this field, so submitting again needs a new county pick.
     */
    private String countyId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on__line_entrust);
        initView();
        Intent intent = getIntent();
         cardNum = intent.getStringExtra("cardNum");
         cardUrl = intent.getStringExtra("cardUrl");

        String name = intent.getStringExtra("name");
        // A passed-in name is used only together with a card number; otherwise the name comes from
        // the profile response.
        if (cardNum != null){
            online_name.setText(name);
        }

        // Missing keys fall back to "", which the submit check treats as not logged in.
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        id = sp.getString("id", "");
        token = sp.getString("token", "");
        // The request is asynchronous, so the certificate fallback fields keep their initial ""
        // until a successful response arrives.
        getUserInfo(id, token);


    }

    private void initView() {
        return_online_entrust = (ImageView) findViewById(R.id.return_online_entrust);
        return_online_entrust.setOnClickListener(this);
        online_province = (AutoRelativeLayout) findViewById(R.id.online_province);
        online_province.setOnClickListener(this);
        online_city = (AutoRelativeLayout) findViewById(R.id.online_city);
        online_city.setOnClickListener(this);
        online_county = (AutoRelativeLayout) findViewById(R.id.online_county);
        online_county.setOnClickListener(this);
        online_province_text = (TextView) findViewById(R.id.online_province_text);
        online_city_text = (TextView) findViewById(R.id.online_city_text);
        online_county_text = (TextView) findViewById(R.id.online_county_text);
        online_name = (EditText) findViewById(R.id.online_name);
        online_name.setOnClickListener(this);
        online_phone = (EditText) findViewById(R.id.online_phone);
        online_phone.setOnClickListener(this);
        online_submit_btn = (Button) findViewById(R.id.online_submit_btn);
        online_submit_btn.setOnClickListener(this);
        online_address = (EditText) findViewById(R.id.online_address);
        online_other = (EditText) findViewById(R.id.online_other);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_online_entrust:
                finish();
                break;
            // All three pickers use request code 100; the picker's result code (200, 300 or 400)
            // tells onActivityResult which level was chosen.
            case R.id.online_province:
                Intent intent = new Intent(On_LineEntrustActivity.this, Choice_ListActivity.class);
                // sign selects the list level: 1 lists provinces, 2 lists the cities of the given
                // province, and 3 lists the counties of the given city.
                intent.putExtra("sign", 1);
                startActivityForResult(intent, 100);
                break;
            case R.id.online_city:
                // A city can only be picked after a province, because the picker is given the
                // province name to filter by; the county case below needs a city in the same way.
                String province_text = online_province_text.getText().toString().trim();
                if (!TextUtils.isEmpty(province_text)) {
                    Intent intent1 = new Intent(On_LineEntrustActivity.this, Choice_ListActivity.class);
                    intent1.putExtra("sign", 2);
                    intent1.putExtra("province", province_text);
                    startActivityForResult(intent1, 100);
                } else {
                    ToastUtil.showMessage(On_LineEntrustActivity.this, "请选择所在的省份");
                }
                break;
            case R.id.online_county:
                String city_text = online_city_text.getText().toString().trim();
                if (!TextUtils.isEmpty(city_text)) {
                    Intent intent2 = new Intent(On_LineEntrustActivity.this, Choice_ListActivity.class);
                    intent2.putExtra("sign", 3);
                    intent2.putExtra("city", city_text);
                    startActivityForResult(intent2, 100);
                } else {
                    ToastUtil.showMessage(On_LineEntrustActivity.this, "请选择所在的市");
                }
                break;
            case R.id.online_submit_btn:
                String name = online_name.getText().toString().trim();
                String phone = online_phone.getText().toString().trim();
                String county_text = online_county_text.getText().toString().trim();
                String address = online_address.getText().toString().trim();
                String other = online_other.getText().toString().trim();
                // Notes are optional; the other four fields must be non-blank after trimming.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(county_text) || TextUtils.isEmpty(address)) {
                    ToastUtil.showMessage(On_LineEntrustActivity.this, "请完善信息");
                } else {
                    boolean idEmpty = TextUtils.isEmpty(id);
                    boolean tokenEmpty = TextUtils.isEmpty(token);
                    // Both booleans are already computed, so the non-short-circuit & gives the
                    // same result as &&. Submission needs both id and token to be non-empty.
                    if (!idEmpty & !tokenEmpty) {
                        submitSingle(name, phone, county_text, address, other, id, token);
                    } else {
                        ToastUtil.showMessage(On_LineEntrustActivity.this, "您还没有登录");
                    }
                }
                break;
        }

    }

    /**
     * The county_text argument is not put in the map. The countyId field, set by the county picker
     * result, is sent instead.
     */
    private void submitSingle(String name, String phone, String county_text, String address, String other, String id, String token) {
        Map<String, String> map = new HashMap<>();

        map.put("name", name);
        map.put("phoneNum", phone);
        map.put("countyId", countyId);
        map.put("communityName", address);
        map.put("other", other);
        map.put("userId", id);
        map.put("auth", token);
        if (cardNum != null){
            map.put("cardNum", cardNum);
            // cardUrl holds the front and back links separated by a comma, e.g. "f.jpg,b.jpg"
            // gives front f.jpg and back b.jpg; reading index 1 needs at least two parts.
            String[] split = cardUrl.split(",");
            map.put("frontCardUrl", split[0]);
            map.put("backCardUrl", split[1]);

        }else {//使用查询到的用户信息
            // Profile getters may have stored null, so each null value is sent as an empty string.
            if (userCertId_network != null){
                map.put("cardNum",userCertId_network);
            }else {
                map.put("cardNum","");
            }
            if (frontUrl_netWork != null){
                map.put("frontCardUrl",frontUrl_netWork);
            } else {
                map.put("frontCardUrl","");
            }
            if (backUrl_netWork != null){
                map.put("backCardUrl",backUrl_netWork);
            }else {
                map.put("backCardUrl","");
            }

        }
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
            sb.append(stringStringEntry.getKey() + "=" + stringStringEntry.getValue() + "&");
        }

        // Response code 00000 (success) and 00003 (login problem) both close the screen; E1001
        // shows the server's message, and any other code shows a generic failure toast.
        HttpFactory.createOK().post(Urls.SUBMIT_SAVE_ENTRUST, map, new NetWorkCallBack<GetCollectionListBean>() {
            @Override
            public void onSuccess(GetCollectionListBean getCollectionListBean) {
                String code = getCollectionListBean.getCode();
                if (code.equals("00000")) {
                    ToastUtil.showMessage(On_LineEntrustActivity.this, "提交成功");
                    finish();
                } else if (code.equals("00003")) {
                    ToastUtil.showMessage(On_LineEntrustActivity.this, "登录状态异常");
                    finish();
                } else if (code.equals("E1001")) {
                    ToastUtil.showMessage(On_LineEntrustActivity.this, getCollectionListBean.getMsg());
                } else {
                    ToastUtil.showMessage(On_LineEntrustActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(On_LineEntrustActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(On_LineEntrustActivity.this, "网络异常");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new province clears the city and county, and a new city clears the county, so no lower
        // level remains from an earlier choice. A county result also records the countyId used by
        // submitSingle.
        if (requestCode == 100 && resultCode == 200) {
            String province = data.getStringExtra("province");
            online_province_text.setText(province);
            online_city_text.setText("");
            online_county_text.setText("");
        } else if (requestCode == 100 && resultCode == 300) {
            String city = data.getStringExtra("city");
            online_city_text.setText(city);
            online_county_text.setText("");
        } else if (requestCode == 100 && resultCode == 400) {
            String county = data.getStringExtra("county");
            online_county_text.setText(county);
            countyId = data.getStringExtra("countyId");
        }
    }

    /**
     * Fallback card data for submitSingle. Each starts as "" and is overwritten, possibly with
     * null, by a 00000 profile response.
     */
    private String userCertId_network  = "";
    private String backUrl_netWork  = "";
    private String frontUrl_netWork  = "";

    public void getUserInfo(String id, String token) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        // This request sends the token under authToken, while the submit request uses auth.
        map.put("authToken", token);
        HttpFactory.createOK().post(Urls.GET_USER_INFORMATION, map, new NetWorkCallBack<GetUser_Information>() {
                    @Override
                    public void onSuccess(GetUser_Information getUser_information) {
                        String code = getUser_information.getCode();
                        if (code.equals("00000")) {
                            GetUser_Information.DataBean data = getUser_information.getData();
                            String name = data.getName();//获取用户姓名
                             userCertId_network = data.getCertId();//用户证件号


                            backUrl_netWork  = data.getBackUrl();//用户反面证件链接

                            frontUrl_netWork   = data.getFrontUrl();//用户正面证件链接

                            // The name is filled only when the caller supplied no card number, so
                            // a name passed along with cardNum is kept.
                            if (cardNum == null){
                                online_name.setText(name);
                            }
                            String phoneNum = data.getPhoneNum();
                            online_phone.setText(phoneNum);
                        } else if (code.equals("00003")) {
                            ToastUtil.showMessage(On_LineEntrustActivity.this, "用户登录状态失效 请重新登录");
                            finish();
                        } else {
                            ToastUtil.showMessage(On_LineEntrustActivity.this, getUser_information.getMsg());
                        }


                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        ToastUtil.showMessage(On_LineEntrustActivity.this, "网络请求失败");
                    }

                    @Override
                    public void onFail(String netOff) {
                        ToastUtil.showMessage(On_LineEntrustActivity.this, "网络请求失败");
                    }
                }

        )
        ;

    }

    /**
     * Set from preferences in onCreate and used both by the login check in onClick and by the
     * submit request.
     */
    private String id;
    private String token;
}
