/*
 * Shows one rental listing: the house id arrives as the "id" intent extra, initData posts it to
 * the room-detail endpoint, and the success callback fills the banner, price, tags, facility
 * slots, community text and steward card through setData. The user id and token saved in the
 * "user" preferences decide whether the request carries userId, whether the saved favourite state
 * is read, and whether favourite and signing actions proceed or send the user to the login screen.
 * setData also builds two comma-joined summary strings that later clicks hand to the
 * room-information and community screens. All clicks, including the share targets inside the popup
 * opened by ejectPopup, go through one onClick. Calling a steward passes through a CALL_PHONE
 * permission check before an ACTION_CALL intent is sent.
 */
package com.example.dzh.smalltown.ui.activity.details;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.base.BaseActivity;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.DetailsBean;
import com.example.dzh.smalltown.entity.GetCollectionListBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.MapActivity;
import com.example.dzh.smalltown.ui.activity.login.LoginActivity;
import com.example.dzh.smalltown.ui.activity.sign.SignActivity;
import com.example.dzh.smalltown.ui.activity.sign.Upload_ContractActivity;
import com.example.dzh.smalltown.utils.GlideImageLoader;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.view.FolderTextView;
import com.example.dzh.smalltown.view.GlideCircleTransform;
import com.example.dzh.smalltown.view.MyScrollView;
import com.example.dzh.smalltown.view.RoundImageView;
import com.tencent.stat.StatService;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房源详情页面
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Preferences file "user"; its "id" and "token" entries serve as the login test. Both must be
     * non-empty for the logged-in paths in initData, setData, actionNetWorkRequest and onClick.
     */
    private SharedPreferences user;
    RelativeLayout details_location;
    public ImageView imageView4, imageView5, details_share, details_return;

    private ProgressDialog progressDialog;

    //房东相关
    RoundImageView details_steward_icon;
    TextView details_steward_name, details_steward_shopname;

    //轮播图相关
    public Banner details_banner;

    //房间图片url集合
    List<String> listimage_url = new ArrayList<>();

    //房间配置
    public ImageView details_configure_imageone, details_configure_imagetwo, details_configure_imagethree, details_configure_imagefour, details_configure_imagefive, details_configure_imagesix;
    public TextView details_configure_texteone, details_configure_textetwo, details_configure_textethree, details_configure_textefour, details_configure_textefive, details_configure_textsiz;
    /**
     * Maps a facility code from the server's houseMating list to its display name, for example
     * "104" to 空调. initData fills it with the codes 100 to 127.
     */
    Map<String, String> mapConfigure = new HashMap<>();
    /**
     * Keyed by display name, not by code, so reaching a drawable takes two lookups: mapConfigure
     * gives the name and this map gives the icon, as in "100" to 衣柜 to R.drawable.s100.
     */
    Map<String, Integer> mapConfigure_image = new HashMap<>();

    //房间具体数据
    public TextView details_price, details_payment, details_name, details_lebelone, details_roommeasure, details_lebeltwo, details_lebelthree, details_lebelfour, details_lebelfive, details_roomstyle, details_roomlayer, details_roomdirection;
    public TextView textView7, details_roommessager;

    public TextView details_contact;  //联系电话
    public Button details_contact_button, details_sign_button; //电话按钮  -签约按钮


    //布局item点击事件
    public ImageView details_room_equipment_icon;
    private ImageView details_payment_icon, details_roommessager_icon;
    TextView details_room_renovation, details_room_heating, details_room_elevator, details_room_carport;
    public FolderTextView details_room_introduce;
    private TextView details_room_introduce_text;
    public RelativeLayout details_community_messager, configure_one, configure_two, configure_three, configure_four, configure_five, configure_six;
    private RelativeLayout look_pay_type;
    public TextView community_name, build_time, build_type, details_roomposition, green_area;
    private RelativeLayout look_room_configure, look_room_information;
    private LinearLayout details_networkerror;

    // 配套数据
    Map<String, Integer> mapSupportingData = new HashMap<>();

    //基本信息(小区数据)
    StringBuffer sb_roomDetails = new StringBuffer();
    /**
     * Comma-joined community summary built in setData from seven fields in fixed order, with 无
     * standing in for null values and 是 or 否 for the closed flag. It is sent as the "data" extra
     * to DetailsRoom_CommunityActivity.
     */
    StringBuffer sb_communityData = new StringBuffer();

    MyScrollView details_scroll;//自定义ScrollView
    private RelativeLayout details_head;  //头部搜索
    private ImageView details_head_return, detail_head_share;
    /**
     * Payload of the successful detail response. share and share2 read house and community from
     * it, so they rely on the request having succeeded first.
     */
    private DetailsBean.DataBean data;
    private RelativeLayout details_layout;
    /**
     * Assigned in setData. The payment, location and configuration click paths read it, so they
     * rely on a successful response having set it.
     */
    private DetailsBean.DataBean.HouseBean house;
    /**
     * Steward returned with the listing, or null. ejectPopup2 and callPhone read its portrait,
     * name, shop name and phone number.
     */
    private DetailsBean.DataBean.StewardBean steward;
    private boolean hasSteward;
    private String houseMating;
    /**
     * Two favourite icons: one floats over the banner and the other sits in the header bar that
     * appears after scrolling. collection, deleteCollection and setData update both together so
     * they show the same state.
     */
    private ImageView collection_icon, collection_icon2;
    private String id;
    private String token;
    private String userStewardId;
    /**
     * Saved-favourite state from the server, where "1" means the house is already saved. It is
     * read only for a logged-in user. collection sets it to "1" and deleteCollection sets it to
     * "0", each only on a success code.
     */
    private String collecFlag;
    /**
     * Brand label derived in the detail callback. A brand of "0" gives 小城直租 and any other value
     * gives 业主直租. setTag writes it into the first tag slot, and both share methods use it in the
     * card text.
     */
    private String houseBrand = "";
    /**
     * True when the house carries a non-null userStewardId, false otherwise; setData sets it on
     * each response.
     */
    private boolean userSteward = false;
    private AutoLinearLayout house_server;

    /**
     * Depends on the views bound in initView, because it uses details_scroll, details_banner and
     * the header views. It fills the facility tables, reads the login data and house id, starts
     * the detail request and installs the scroll handler.
     */
    @Override
    protected void initData() {
        mapConfigure.put("100", "衣柜");
        mapConfigure_image.put("衣柜", R.drawable.s100);

        mapConfigure.put("101", "电视");
        mapConfigure_image.put("电视", R.drawable.s101);

        mapConfigure.put("102", "冰箱");
        mapConfigure_image.put("冰箱", R.drawable.s102);

        mapConfigure.put("103", "洗衣机");
        mapConfigure_image.put("洗衣机", R.drawable.s103);

        mapConfigure.put("104", "空调");
        mapConfigure_image.put("空调", R.drawable.s104);

        mapConfigure.put("105", "热水器");
        mapConfigure_image.put("热水器", R.drawable.s105);

        mapConfigure.put("106", "暖气");
        mapConfigure_image.put("暖气", R.drawable.s106);

        mapConfigure.put("107", "天然气");
        mapConfigure_image.put("天然气", R.drawable.s107);

        mapConfigure.put("108", "宽带");
        mapConfigure_image.put("宽带", R.drawable.s108);

        mapConfigure.put("109", "Wi-Fi");
        mapConfigure_image.put("Wi-Fi", R.drawable.s109);

        mapConfigure.put("110", "微波炉");
        mapConfigure_image.put("微波炉", R.drawable.s110);

        mapConfigure.put("111", "电烤箱");
        mapConfigure_image.put("电烤箱", R.drawable.s111);

        mapConfigure.put("112", "沙发");
        mapConfigure_image.put("沙发", R.drawable.s112);

        mapConfigure.put("113", "阳台");
        mapConfigure_image.put("阳台", R.drawable.s113);

        mapConfigure.put("114", "飘窗");
        mapConfigure_image.put("飘窗", R.drawable.s114);

        mapConfigure.put("115", "燃气灶");
        mapConfigure_image.put("燃气灶", R.drawable.s115);

        mapConfigure.put("116", "油烟机");
        mapConfigure_image.put("油烟机", R.drawable.s116);

        mapConfigure.put("117", "电磁炉");
        mapConfigure_image.put("电磁炉", R.drawable.s117);

        mapConfigure.put("118", "单人床");
        mapConfigure_image.put("单人床", R.drawable.s118);

        mapConfigure.put("119", "双人床");
        mapConfigure_image.put("双人床", R.drawable.s119);

        mapConfigure.put("120", "鞋柜");
        mapConfigure_image.put("鞋柜", R.drawable.s120);

        mapConfigure.put("121", "梳妆台");
        mapConfigure_image.put("梳妆台", R.drawable.s121);

        mapConfigure.put("122", "床头柜");
        mapConfigure_image.put("床头柜", R.drawable.s122);

        mapConfigure.put("123", "椅子");
        mapConfigure_image.put("椅子", R.drawable.s123);

        mapConfigure.put("124", "床垫");
        mapConfigure_image.put("床垫", R.drawable.s124);

        mapConfigure.put("125", "路由器");
        mapConfigure_image.put("路由器", R.drawable.s125);

        mapConfigure.put("126", "茶几");
        mapConfigure_image.put("茶几", R.drawable.s126);

        mapConfigure.put("127", "桌子");
        mapConfigure_image.put("桌子", R.drawable.s127);

        // Login data is read once here. The detail request and the favourite toggles use these
        // copies, while the sign button rereads the preferences on every click.
        user = getSharedPreferences("user", Context.MODE_PRIVATE);
        id = user.getString("id", "");
        token = user.getString("token", "");
        Intent intent = getIntent();
        roomid = intent.getStringExtra("id");
        Log.e("roomid", roomid);
        // When the id is empty, no request is sent, so none of the callbacks that dismiss the
        // progress dialog and reveal details_layout run.
        if (!roomid.equals("")) {
            actionNetWorkRequest(roomid);
        }
        details_scroll.setOnScrollListener(new MyScrollView.OnScrollListener() {


            @Override
            public void onScroll(int scrollY) {
                // The header switches at a third of the banner height. With a 600 px banner,
                // scrolling past 200 px shows the solid header bar and hides the floating return,
                // share and favourite icons. Scrolling back to 200 px or less reverses this.
                int height = details_banner.getHeight();
                if (scrollY > height / 3) {
                    details_head.setVisibility(View.VISIBLE);
                    details_return.setVisibility(View.GONE);
                    details_share.setVisibility(View.GONE);
                    collection_icon.setVisibility(View.GONE);

                } else {
                    details_head.setVisibility(View.GONE);
                    details_return.setVisibility(View.VISIBLE);
                    details_share.setVisibility(View.VISIBLE);
                    collection_icon.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    /**
     * Binds the screen's views, routes their clicks to this activity's onClick and shows the
     * progress dialog that the detail callbacks later dismiss. It also asks for runtime
     * permissions on newer API levels.
     */
    @Override
    protected void initView() {
        // Shown before the request starts. Because touches outside do not cancel it, it stays up
        // until a detail callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        details_layout = (RelativeLayout) findViewById(R.id.details_layout);
        details_networkerror = (LinearLayout) findViewById(R.id.details_networkerror);

        //房东
        details_steward_name = (TextView) findViewById(R.id.details_steward_name);
        details_steward_shopname = (TextView) findViewById(R.id.details_steward_shopname);
        details_steward_icon = (RoundImageView) findViewById(R.id.details_steward_icon);

        //轮播图
        details_banner = (Banner) findViewById(R.id.details_banner);
        //房间价格付款,名字
        details_price = (TextView) findViewById(R.id.details_price);  //1.价格
        details_payment = (TextView) findViewById(R.id.details_payment); //2.钱

        details_name = (TextView) findViewById(R.id.details_name); //3.房源名字
        //房源在标签
        details_lebelone = (TextView) findViewById(R.id.details_lebelone);
        details_lebeltwo = (TextView) findViewById(R.id.details_lebeltwo);
        details_lebelthree = (TextView) findViewById(R.id.details_lebelthree);
        details_lebelfour = (TextView) findViewById(R.id.details_lebelfour);
        details_lebelfive = (TextView) findViewById(R.id.details_lebelfive);

        details_roommeasure = (TextView) findViewById(R.id.details_roommeasure);  //4.房间尺寸
        details_roomstyle = (TextView) findViewById(R.id.details_roomstyle);  //5.房间样式
        details_roomlayer = (TextView) findViewById(R.id.details_roomlayer);  //6.房间层数
        details_roomdirection = (TextView) findViewById(R.id.details_roomdirection);  //7.房间朝向
        imageView4 = (ImageView) findViewById(R.id.imageView4);
        details_roomposition = (TextView) findViewById(R.id.details_roomposition);  //8.房间位置
        imageView5 = (ImageView) findViewById(R.id.imageView5);
        details_roommessager = (TextView) findViewById(R.id.details_roommessager);  //房间基本信息

        //配套设施
        details_room_equipment_icon = (ImageView) findViewById(R.id.details_room_equipment_icon); //查看配套设施

        //房间配置
        details_configure_imageone = (ImageView) findViewById(R.id.details_configure_imageone);
        details_configure_texteone = (TextView) findViewById(R.id.details_configure_texteone);

        details_configure_imagetwo = (ImageView) findViewById(R.id.details_configure_imagetwo);
        details_configure_textetwo = (TextView) findViewById(R.id.details_configure_textetwo);

        details_configure_imagethree = (ImageView) findViewById(R.id.details_configure_imagethree);
        details_configure_textethree = (TextView) findViewById(R.id.details_configure_textethree);

        details_configure_imagefour = (ImageView) findViewById(R.id.details_configure_imagefour);
        details_configure_textefour = (TextView) findViewById(R.id.details_configure_textefour);

        details_configure_imagefive = (ImageView) findViewById(R.id.details_configure_imagefive);
        details_configure_textefive = (TextView) findViewById(R.id.details_configure_textefive);

        details_configure_imagesix = (ImageView) findViewById(R.id.details_configure_imagesix);
        details_configure_textsiz = (TextView) findViewById(R.id.details_configure_textsiz);

        //房间信息（装修情况,供暖）
        details_payment_icon = (ImageView) findViewById(R.id.details_payment_icon);
        details_roommessager_icon = (ImageView) findViewById(R.id.details_roommessager_icon);
        //房间介绍
        textView7 = (TextView) findViewById(R.id.textView7);
        details_room_introduce = (FolderTextView) findViewById(R.id.details_room_introduce);

        //小区介绍
        details_community_messager = (RelativeLayout) findViewById(R.id.details_community_messager);
        //联系电话
        details_contact = (TextView) findViewById(R.id.details_contact);
        //返回
        details_return = (ImageView) findViewById(R.id.details_return);
        //分享
        details_share = (ImageView) findViewById(R.id.details_share);
        //电话按钮
        details_contact_button = (Button) findViewById(R.id.details_contact_button);
        //签约按钮
        details_sign_button = (Button) findViewById(R.id.details_sign_button);
        //位置
        details_location = (RelativeLayout) findViewById(R.id.details_location);
        //装修情况
        details_room_renovation = (TextView) findViewById(R.id.details_room_renovation);  //9.装修情况
        //供暖
        details_room_heating = (TextView) findViewById(R.id.details_room_heating);  //10.供暖
        //电梯
        details_room_elevator = (TextView) findViewById(R.id.details_room_elevator);  //11.电梯
        //起租期
        details_room_carport = (TextView) findViewById(R.id.details_room_carport);  //12.起租期
        //MyScrollView
        details_scroll = (MyScrollView) findViewById(R.id.details_scroll);  //自定义MyScrollView
        details_room_introduce_text = (TextView) findViewById(R.id.details_room_introduce_text);

        details_community_messager.setOnClickListener(this);
        //小区信息
        build_time = (TextView) findViewById(R.id.build_time);
        build_type = (TextView) findViewById(R.id.build_type);
        //小区名称
        community_name = (TextView) findViewById(R.id.community_name);
        //绿华
        green_area = (TextView) findViewById(R.id.green_area);
        configure_one=(RelativeLayout)findViewById(R.id.configure_one);
        configure_two=(RelativeLayout)findViewById(R.id.configure_two);
        configure_three=(RelativeLayout)findViewById(R.id.configure_three);
        configure_four=(RelativeLayout)findViewById(R.id.configure_four);
        configure_five=(RelativeLayout)findViewById(R.id.configure_five);
        configure_six=(RelativeLayout)findViewById(R.id.configure_six);
        //租赁方式
        look_pay_type=(RelativeLayout)findViewById(R.id.look_pay_type);

        //查看基本信息
        look_room_information=(RelativeLayout)findViewById(R.id.look_room_information);
        //查看房间配置
        look_room_configure=(RelativeLayout)findViewById(R.id.look_room_configure);

        look_room_configure.setOnClickListener(this);
        look_room_information.setOnClickListener(this);
        details_return.setOnClickListener(this);
        look_pay_type.setOnClickListener(this);
        details_payment.setOnClickListener(this);
        details_location.setOnClickListener(this);
        details_roommessager.setOnClickListener(this);
        details_room_equipment_icon.setOnClickListener(this);
        details_share.setOnClickListener(this);
        details_contact_button.setOnClickListener(this);
        details_contact.setOnClickListener(this);
        details_sign_button.setOnClickListener(this);
        details_roommessager.setOnClickListener(this);

        //头部相关
        details_head_return = (ImageView) findViewById(R.id.details_head_return);
        details_head_return = (ImageView) findViewById(R.id.details_head_return);
        detail_head_share = (ImageView) findViewById(R.id.detail_head_share);
        details_head = (RelativeLayout) findViewById(R.id.details_head);
        details_head_return.setOnClickListener(this);
        detail_head_share.setOnClickListener(this);
        //收藏
        collection_icon = (ImageView) findViewById(R.id.collection_icon);
        collection_icon2 = (ImageView) findViewById(R.id.collection_icon2);
        collection_icon.setOnClickListener(this);
        collection_icon2.setOnClickListener(this);

        //租赁服务的设置
        house_server = (AutoLinearLayout) findViewById(R.id.house_server);

        house_server.setOnClickListener(this);

        // On API 23 and above, where runtime permissions exist, the whole list is requested at
        // once under request code 123. onRequestPermissionsResult handles only code 100, so this
        // result falls through to the superclass.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            String[] mPermissionList = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS};
            ActivityCompat.requestPermissions(this, mPermissionList, 123);
        }
        Config.DEBUG = true;
    }

    //布局
    @Override
    protected int getLayoutId() {
        return R.layout.activity_details;
    }

    //网络请求
    private void actionNetWorkRequest(String houseId) {
        // Posts the house id to Urls.ROOM_DETAIL. Each of the three callbacks dismisses the
        // progress dialog and then either reveals details_layout or swaps in details_networkerror.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("houseId", houseId);
        // userId is added only when both id and token are present, the same login test used by the
        // favourite and sign paths.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token)) {
            paramsMap.put("userId", id);
        }
        HttpFactory.createOK().post(Urls.ROOM_DETAIL, paramsMap, new NetWorkCallBack<DetailsBean>() {
            @Override
            public void onSuccess(DetailsBean object) {
                progressDialog.dismiss();
                details_layout.setVisibility(View.VISIBLE);
                details_networkerror.setVisibility(View.GONE);
                // Only the code "00000" counts as success. Any other code shows the same error
                // layout as a transport failure, plus a request-failed toast.
                if (object.getCode().equals("00000")) {

                    data = object.getData();
                    // houseBrand must be set before setData runs, because setTag, which setData
                    // calls, writes it into the first label.
                    if (data.getHouse().getBrand().equals("0")) {
                        houseBrand = "小城直租";
                    } else {
                        houseBrand = "业主直租";
                    }
                    setData(data);
                } else {
                    ToastUtil.showMessage(DetailsActivity.this, "请求失败");
                    details_layout.setVisibility(View.GONE);
                    details_networkerror.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // onError and onFail react identically: they show a network toast and replace the
                // content with the error layout.
                progressDialog.dismiss();
                ToastUtil.showMessage(DetailsActivity.this, "网络异常");
                details_layout.setVisibility(View.GONE);
                details_networkerror.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(String netOff) {
                progressDialog.dismiss();
                ToastUtil.showMessage(DetailsActivity.this, "网络异常");
                details_layout.setVisibility(View.GONE);
                details_networkerror.setVisibility(View.VISIBLE);
            }
        });

    }

    //设置数据
    private void setData(DetailsBean.DataBean data) {
        //房源信息
        house = data.getHouse();
        // When the response has no house object, everything that depends on the house is skipped:
        // the banner, tags, facility slots, sign button state and room summary.
        if (house != null) {

            // The favourite state is read only for a logged-in user. Otherwise collecFlag stays
            // null and both icons keep their layout drawables.
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token)) {
                collecFlag = house.getCollecFlag();
                if (collecFlag.equals("1")) {
                    collection_icon.setImageResource(R.drawable.collection_red);
                    collection_icon2.setImageResource(R.drawable.collection_red);
                }

            }
            // Only null versus non-null matters here: any userStewardId value, even an empty
            // string, sets userSteward to true.
            userStewardId = house.getUserStewardId();
            if (userStewardId != null) {
                userSteward = true;
            } else {
                userSteward = false;
            }

            // The house status sets the sign button. Status 1 opens signing with the pink
            // background. Statuses 2, 3 and 4 disable the button, turn it gray and show a status
            // label. Any other value leaves the button as the layout defines it.
            int houseStatus = house.getHouseStatus();
            if (houseStatus == 1) {
                details_sign_button.setText("立即签约");
                details_sign_button.setFocusable(true);
                details_sign_button.setBackgroundResource(R.drawable.pink);

            } else if (houseStatus == 2) {
                details_sign_button.setText("暂不出租");
                details_sign_button.setEnabled(false);
                details_sign_button.setBackgroundColor(Color.GRAY);

            } else if (houseStatus == 3) {
                details_sign_button.setText("出租中");
                details_sign_button.setEnabled(false);
                details_sign_button.setBackgroundColor(Color.GRAY);
            } else if (houseStatus == 4) {
                details_sign_button.setText("已下线");
                details_sign_button.setEnabled(false);
                details_sign_button.setBackgroundColor(Color.GRAY);
            }


            //详细地址
            String address = data.getHouse().getAddress();
            details_roomposition.setText("地址:" + address);

            //室型
            String houseUnits = house.getHouseUnits();
            // sb_roomDetails receives nine comma-terminated fields in fixed order: units, area,
            // orientation, floor, decoration, heating, elevator, carport and door number. Java
            // concatenation turns a null field into the text "null", so a null orientation
            // contributes "null,".
            sb_roomDetails.append(houseUnits + ",");
            //面积
            String buildArea = house.getBuildArea();
            sb_roomDetails.append(buildArea + ",");
            //朝向
            String houseOrientation = house.getHouseOrientation();
            sb_roomDetails.append(houseOrientation + ",");
            //楼层
            String houseFloor = house.getHouseFloor();
            sb_roomDetails.append(houseFloor + ",");
            //装修情况
            String decoration = house.getDecoration();
            sb_roomDetails.append(decoration + ",");
            //供暖类型
            String heatingType = house.getHeatingType();
            sb_roomDetails.append(heatingType + ",");
            //电梯
            int elevator1 = house.getElevator();
            // Elevator and carport are ints where 0 means none (无) and any other value means
            // present (有). For example, a carport value of 2 still gives 有.
            if (elevator1 == 0) {
                sb_roomDetails.append("无,");
            } else {
                sb_roomDetails.append("有,");
            }
            //车位
            int carport1 = house.getCarport();
            if (carport1 == 0) {
                sb_roomDetails.append("无,");
            } else {
                sb_roomDetails.append("有,");
            }
            //门牌号
            String num = house.getNum();
            sb_roomDetails.append(num + ",");


            //房间轮播图
            List<DetailsBean.DataBean.HouseBean.PictureListBean> pictureList = house.getPictureList();
            // Picture URLs are appended in server order, and the banner shows them in that order.
            // An empty picture list gives the banner an empty image list.
            for (int i = 0; i < pictureList.size(); i++) {
                String url = pictureList.get(i).getUrl();
                listimage_url.add(url);
            }
            //轮播图
            details_banner.setImageLoader(new GlideImageLoader());
            details_banner.setImages(listimage_url);
            details_banner.setIndicatorGravity(BannerConfig.RIGHT);
            details_banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            //设置轮播时间
            details_banner.setDelayTime(2000);
            // The banner is configured before start: Glide image loader, right-hand circle
            // indicator and 2000 ms per slide. start then begins the display and auto-play.
            details_banner.start();


            // 价格和标题
            details_price.setText("¥ " + house.getRentPrice() + "元/月");
            details_name.setText(house.getTitle());
            //标签
            String houseTag = house.getHouseTag();
            // houseTag is a comma-separated list; for example, "精装,近地铁" gives two tags after the
            // brand label. A null or empty value skips setTag and leaves the labels as laid out.
            if (houseTag != null && !houseTag.equals("")) {
                String[] split = houseTag.split(",");
                setTag(split);
            }
            //面积
            details_roommeasure.setText(house.getBuildArea() + "㎡");
            //房间的户型
            details_roomstyle.setText(house.getHouseUnits());
            //层数
            if (house.getHouseFloor().equals("独栋")) {

                // The value 独栋 is shown as it is. Any other floor value gets the 层 suffix, so "5"
                // shows as 5层.
                details_roomlayer.setText(house.getHouseFloor());
            } else {

                details_roomlayer.setText(house.getHouseFloor() + "层");
            }
            //房间的朝向
            details_roomdirection.setText(house.getHouseOrientation());
            //装修情况
            details_room_renovation.setText("装修情况:" + house.getDecoration());
            //供暖
            details_room_heating.setText("供暖:" + house.getHeatingType());
            //电梯
            int elevator = house.getElevator();
            if (elevator == 0) {
                details_room_elevator.setText("电梯:无");
            } else {
                details_room_elevator.setText("电梯:" + "有");
            }
            //起租期
            String leaseCycle = house.getLeaseCycle();
            // leaseCycle codes map as follows: 1 monthly, 2 half-year, 3 yearly, 4 quarterly. An
            // empty or unknown code leaves details_room_carport untouched.
            if (!TextUtils.isEmpty(leaseCycle)) {
                if (leaseCycle.equals("1")) {
                    details_room_carport.setText("起租期:月租");
                } else if (leaseCycle.equals("2")) {
                    details_room_carport.setText("起租期:半年租");
                } else if (leaseCycle.equals("3")) {
                    details_room_carport.setText("起租期:年租");
                } else if (leaseCycle.equals("4")) {
                    details_room_carport.setText("起租期:季租");
                }
            }
            //房间介绍
            //房间使用设备
            houseMating = house.getHouseMating();


            // The description goes into both the plain and the folding text view. The visibility
            // check posted below decides which of the two the user sees.
            details_room_introduce_text.setText(house.getHouseDesc());
            details_room_introduce.setText(house.getHouseDesc());

            // 超过4行时改用可折叠的文本控件
            details_room_introduce_text.post(new Runnable() {
                @Override
                public void run() {
                    // getLineCount is meaningful only after layout, so this check is posted to run
                    // once the view has been measured rather than right after setText. A
                    // description that wraps to 5 lines hides the plain view and shows the folding
                    // one, while 4 lines keeps the plain view.
                    if (details_room_introduce_text.getLineCount() > 4) {
                        details_room_introduce_text.setVisibility(View.GONE);
                        details_room_introduce.setVisibility(View.VISIBLE);
                    } else {
                        details_room_introduce_text.setVisibility(View.VISIBLE);
                        details_room_introduce.setVisibility(View.GONE);
                    }
                }
            });

            // The facility slots are filled only when houseMating has content. Otherwise the six
            // slots keep their layout state.
            if (houseMating != null && !houseMating.equals("")) {
                setRoomConfigure(houseMating);
            }
        }

        //小区信息
        DetailsBean.DataBean.CommunityBean community = data.getCommunity();
        // These labels concatenate getter values directly, so a null shows as "null" after the
        // prefix. sb_communityData below substitutes 无 for the same nulls.
        if (community != null) {
            //小区名字
            community_name.setText("小区名称:" + community.getName());
            //时间
            build_time.setText("建筑年代:" + community.getBuildTime());
            //类型
            build_type.setText("建筑类型:" + community.getBuildingTypes());
            //绿化
            green_area.setText("绿化面积:" + community.getGreeningRate());

            if (community.getBuildTime() != null) {
                sb_communityData.append(community.getBuildTime() + ",");
            } else {
                sb_communityData.append("无,");
            }

            if (community.getBuildingTypes() != null) {
                sb_communityData.append(community.getBuildingTypes() + ",");
            } else {
                sb_communityData.append("无,");
            }
            if (community.getGreeningRate() != null) {
                sb_communityData.append(community.getGreeningRate() + ",");
            } else {
                sb_communityData.append("无,");
            }
            if (community.getPlotRatio() != null) {
                sb_communityData.append(community.getPlotRatio() + ",");
            } else {
                sb_communityData.append("无,");
            }
            if (community.getCarMatching() != null) {
                sb_communityData.append(community.getCarMatching() + ",");
            } else {
                sb_communityData.append("无,");
            }
            // closeStatus 0 appends 否 and any other value appends 是, the same zero test used for
            // elevator and carport.
            int closeStatus = community.getCloseStatus();
            if (closeStatus == 0) {
                sb_communityData.append("否,");
            } else {
                sb_communityData.append("是,");
            }
            if (community.getManagementCompany() != null) {
                sb_communityData.append(community.getManagementCompany() + ",");
            } else {
                sb_communityData.append("无,");
            }

        }
        //房管信息
        steward = data.getSteward();
        // With a steward, the card is filled and the contact button shows. Without one, both the
        // contact button and the contact text are hidden. The portrait loads through Glide with a
        // circle transform and the headportrait placeholder.
        if (steward != null) {
            details_steward_name.setText(steward.getName());
            details_steward_shopname.setText(steward.getShopName());
            Glide.with(this).load(steward.getPortrait())
                    .placeholder(R.drawable.headportrait)
                    .bitmapTransform(new GlideCircleTransform(this))
                    .into(details_steward_icon);
            details_contact_button.setVisibility(View.VISIBLE);
            // hasSteward later decides whether signing goes to SignActivity, when a steward
            // exists, or to Upload_ContractActivity, when none does.
            hasSteward = true;
        } else {
            details_contact_button.setVisibility(View.GONE);
            details_contact.setVisibility(View.GONE);
            hasSteward = false;
        }
    }

    //房间配置
    private void setRoomConfigure(String houseMating) {
        // Codes are comma-separated keys of mapConfigure, for example "100,104" for wardrobe and
        // air conditioner. String.split drops trailing empty pieces, so "," gives length 0 and
        // hides all six slots. A code not in mapConfigure has no name or image, so it is skipped;
        // spaces around a code are dropped.
        List<String> codes = new ArrayList<>();
        for (String code : houseMating.split(",")) {
            if (mapConfigure.containsKey(code.trim())) {
                codes.add(code.trim());
            }
        }
        // Only known codes reach this array, so length counts facilities that can be displayed.
        // For example, "100,104,999" gives length 2, which shows slots one and two and hides slots
        // three to six.
        String[] split = codes.toArray(new String[0]);
        int length = split.length;
        Log.e("length", length + "");

        // INVISIBLE rather than GONE keeps the space of the empty slots, so the row does not
        // shift. Six or more codes show all six slots.
        if (length == 0) {
            configure_one.setVisibility(View.INVISIBLE);
            configure_two.setVisibility(View.INVISIBLE);
            configure_three.setVisibility(View.INVISIBLE);
            configure_four.setVisibility(View.INVISIBLE);
            configure_five.setVisibility(View.INVISIBLE);
            configure_six.setVisibility(View.INVISIBLE);
        } else if (length == 1) {
            configure_one.setVisibility(View.VISIBLE);
            configure_two.setVisibility(View.INVISIBLE);
            configure_three.setVisibility(View.INVISIBLE);
            configure_four.setVisibility(View.INVISIBLE);
            configure_five.setVisibility(View.INVISIBLE);
            configure_six.setVisibility(View.INVISIBLE);
        } else if (length == 2) {
            configure_one.setVisibility(View.VISIBLE);
            configure_two.setVisibility(View.VISIBLE);
            configure_three.setVisibility(View.INVISIBLE);
            configure_four.setVisibility(View.INVISIBLE);
            configure_five.setVisibility(View.INVISIBLE);
            configure_six.setVisibility(View.INVISIBLE);
        } else if (length == 3) {
            configure_one.setVisibility(View.VISIBLE);
            configure_two.setVisibility(View.VISIBLE);
            configure_three.setVisibility(View.VISIBLE);
            configure_four.setVisibility(View.INVISIBLE);
            configure_five.setVisibility(View.INVISIBLE);
            configure_six.setVisibility(View.INVISIBLE);
        } else if (length == 4) {
            configure_one.setVisibility(View.VISIBLE);
            configure_two.setVisibility(View.VISIBLE);
            configure_three.setVisibility(View.VISIBLE);
            configure_four.setVisibility(View.VISIBLE);
            configure_five.setVisibility(View.INVISIBLE);
            configure_six.setVisibility(View.INVISIBLE);
        } else if (length == 5) {
            configure_one.setVisibility(View.VISIBLE);
            configure_two.setVisibility(View.VISIBLE);
            configure_three.setVisibility(View.VISIBLE);
            configure_four.setVisibility(View.VISIBLE);
            configure_five.setVisibility(View.VISIBLE);

            configure_six.setVisibility(View.INVISIBLE);
        } else if (length == 6 || length > 6) {
            configure_one.setVisibility(View.VISIBLE);
            configure_two.setVisibility(View.VISIBLE);
            configure_three.setVisibility(View.VISIBLE);
            configure_four.setVisibility(View.VISIBLE);
            configure_five.setVisibility(View.VISIBLE);
            configure_six.setVisibility(View.VISIBLE);
        }

        // Slot i takes the i-th known code. Codes past the sixth are still recorded in
        // mapSupportingData but have no slot, so only the first six appear on screen.
        for (int i = 0; i < split.length; i++) {
            String configureName = mapConfigure.get(split[i]);
            Integer image = mapConfigure_image.get(configureName);
            mapSupportingData.put(configureName, image);
            if (i == 0) {
                details_configure_imageone.setImageResource(image);
                details_configure_texteone.setText(configureName);
            } else if (i == 1) {
                details_configure_imagetwo.setImageResource(image);
                details_configure_textetwo.setText(configureName);
            } else if (i == 2) {
                details_configure_imagethree.setImageResource(image);
                details_configure_textethree.setText(configureName);
            } else if (i == 3) {
                details_configure_imagefour.setImageResource(image);
                details_configure_textefour.setText(configureName);
            } else if (i == 4) {
                details_configure_imagefive.setImageResource(image);
                details_configure_textefive.setText(configureName);
            } else if (i == 5) {
                details_configure_imagesix.setImageResource(image);
                details_configure_textsiz.setText(configureName);
            }
        }
    }

    //设置标签
    private void setTag(String[] split) {
        // Once there is at least one tag, slot one holds houseBrand and the tags follow in slots
        // two to five. With 3 tags, slots one to four show and slot five is hidden; with 6 tags,
        // the last two are dropped. A tag string of only commas, such as ",", splits to an empty
        // array, which shows slot one with its layout text and hides the other slots.
        if (split.length == 0) {
            details_lebelone.setVisibility(View.VISIBLE);
            details_lebelthree.setVisibility(View.INVISIBLE);
            details_lebeltwo.setVisibility(View.INVISIBLE);
            details_lebelfive.setVisibility(View.INVISIBLE);
            details_lebelfour.setVisibility(View.INVISIBLE);

        } else if (split.length == 1) {
            details_lebelone.setVisibility(View.VISIBLE);
            details_lebelone.setText(houseBrand);
            details_lebeltwo.setVisibility(View.VISIBLE);
            details_lebeltwo.setText(split[0]);
            details_lebelthree.setVisibility(View.INVISIBLE);
            details_lebelfour.setVisibility(View.INVISIBLE);
            details_lebelfive.setVisibility(View.INVISIBLE);
        } else if (split.length == 2) {
            details_lebelone.setVisibility(View.VISIBLE);
            details_lebelone.setText(houseBrand);
            details_lebeltwo.setVisibility(View.VISIBLE);
            details_lebeltwo.setText(split[0]);
            details_lebelthree.setVisibility(View.VISIBLE);
            details_lebelthree.setText(split[1]);
            details_lebelfour.setVisibility(View.INVISIBLE);
            details_lebelfive.setVisibility(View.INVISIBLE);
        } else if (split.length == 3) {
            details_lebelone.setVisibility(View.VISIBLE);
            details_lebelone.setText(houseBrand);
            details_lebeltwo.setVisibility(View.VISIBLE);
            details_lebeltwo.setText(split[0]);
            details_lebelthree.setVisibility(View.VISIBLE);
            details_lebelthree.setText(split[1]);
            details_lebelfour.setVisibility(View.VISIBLE);
            details_lebelfour.setText(split[2]);
            details_lebelfive.setVisibility(View.INVISIBLE);
        } else if (split.length == 4) {
            details_lebelone.setVisibility(View.VISIBLE);
            details_lebelone.setText(houseBrand);
            details_lebeltwo.setVisibility(View.VISIBLE);
            details_lebeltwo.setText(split[0]);
            details_lebelthree.setVisibility(View.VISIBLE);
            details_lebelthree.setText(split[1]);
            details_lebelfour.setVisibility(View.VISIBLE);
            details_lebelfour.setText(split[2]);
            details_lebelfive.setVisibility(View.VISIBLE);
            details_lebelfive.setText(split[3]);
        } else {
            details_lebelone.setVisibility(View.VISIBLE);
            details_lebelone.setText(houseBrand);
            details_lebeltwo.setVisibility(View.VISIBLE);
            details_lebeltwo.setText(split[0]);
            details_lebelthree.setVisibility(View.VISIBLE);
            details_lebelthree.setText(split[1]);
            details_lebelfour.setVisibility(View.VISIBLE);
            details_lebelfour.setText(split[2]);
            details_lebelfive.setVisibility(View.VISIBLE);
            details_lebelfive.setText(split[3]);
        }
    }

    /**
     * Single handler for the page's views and for the share-popup rows that ejectPopup registers
     * with this activity. The cases that read house rely on the detail request having succeeded.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.look_pay_type:
                intent = new Intent(this, DetailsRoom_PaymentStypeActivity.class);
                // Both payment entries send the same extras. Each price is concatenated with an
                // empty string, so a null price arrives as the text "null", while paytype is
                // passed as it is.
                String paymentMethod = house.getPaymentMethod();
                intent.putExtra("paytype",paymentMethod);
                String rentPrice = house.getRentPrice();
                intent.putExtra("rentPrice",rentPrice+"");
                String pledgePrice = house.getPledgePrice();
                intent.putExtra("pledgePrice",pledgePrice+"");
                String quarterlyPrice = house.getQuarterlyPrice();
                intent.putExtra("quarterlyPrice",quarterlyPrice+"");
                String yearPrice = house.getYearPrice();
                intent.putExtra("yearPrice",yearPrice+"");
                String payInfullPrice = house.getPayInfullPrice();
                intent.putExtra("payInfullPrice",payInfullPrice+"");
                String halfYearPrice = house.getHalfYearPrice();
                intent.putExtra("halfYearPrice",halfYearPrice+"");
                String monthPrice = house.getMonthPrice();
                intent.putExtra("monthPrice",monthPrice+"");
                startActivity(intent);
                break;
            case R.id.details_payment://选择付款方式
                Intent intents = new Intent(this, DetailsRoom_PaymentStypeActivity.class);
                String paymentMethods = house.getPaymentMethod();
                intents.putExtra("paytype",paymentMethods);
                String rentPrices = house.getRentPrice();
                intents.putExtra("rentPrice",rentPrices+"");
                String pledgePrices = house.getPledgePrice();
                intents.putExtra("pledgePrice",pledgePrices+"");
                String quarterlyPrices = house.getQuarterlyPrice();
                intents.putExtra("quarterlyPrice",quarterlyPrices+"");
                String yearPrices = house.getYearPrice();
                intents.putExtra("yearPrice",yearPrices+"");
                String payInfullPrices = house.getPayInfullPrice();
                intents.putExtra("payInfullPrice",payInfullPrices+"");
                String halfYearPrices = house.getHalfYearPrice();
                intents.putExtra("halfYearPrice",halfYearPrices+"");
                String monthPrices = house.getMonthPrice();
                intents.putExtra("monthPrice",monthPrices+"");
                startActivity(intents);
                break;
            case R.id.details_location://查看房间位置
                intent = new Intent(this, MapActivity.class);
                // Both coordinates must be non-empty strings. Latitude is sent under "accuracy"
                // and longitude under "dimension".
                if (!TextUtils.isEmpty(house.getLongitude()) && !TextUtils.isEmpty(house.getLatitude())) {
                    intent.putExtra("accuracy", house.getLatitude());
                    intent.putExtra("dimension", house.getLongitude());
                    startActivity(intent);
                } else {
                    ToastUtil.showMessage(this, "房东没有填写房屋经纬度");
                }

                break;
            case R.id.look_room_information://查看信息
                intent = new Intent(this, DetailsRoom_MessagerActivity.class);
                // Hands over the room summary built in setData. Until a response with a house
                // arrives, it is an empty string.
                intent.putExtra("data", sb_roomDetails.toString());
                startActivity(intent);
                break;
            case R.id.details_roommessager://查看基本信息
                intent = new Intent(this, DetailsRoom_MessagerActivity.class);
                intent.putExtra("data", sb_roomDetails.toString());
                startActivity(intent);
                break;
            case R.id.look_room_configure://查看配置
            case R.id.details_room_equipment_icon://查看配置
                intent = new Intent(this, DetailsRoom_SupportingActivity.class);

                // A null or empty facility list is sent as ",", so this extra is never null or
                // empty.
                if (houseMating != null) {
                    if (!houseMating.equals("")) {
                        intent.putExtra("data", houseMating);
                    } else {
                        intent.putExtra("data", ",");
                    }
                } else {
                    intent.putExtra("data", ",");
                }

                startActivity(intent);
                break;
            case R.id.details_community_messager: //查看小区信息
                intent = new Intent(this, DetailsRoom_CommunityActivity.class);
                // The community screen opens only once sb_roomDetails has content, which means
                // setData has processed a house. The extra it sends is the community summary.
                if (!sb_roomDetails.toString().equals("")) {
                    intent.putExtra("data", sb_communityData.toString());
                    startActivity(intent);
                }
                break;
            case R.id.house_server:
                intent = new Intent(this, HouseServerActivity.class);
                startActivity(intent);
                break;

            //联系电话
            case R.id.details_contact:
                ejectPopup2();
                break;
            //房东电话
            case R.id.details_contact_button:
                ejectPopup2();
                break;
            //立即签约
            case R.id.details_sign_button:
                // Login is reread from preferences here rather than taken from the id and token
                // fields, so a login completed after this screen opened still counts. With a
                // steward the flow goes to SignActivity, otherwise to Upload_ContractActivity;
                // both receive roomid.
                String ids = user.getString("id", "");
                String tokens = user.getString("token", "");
                if (!TextUtils.isEmpty(ids) && !TextUtils.isEmpty(tokens)) {
                    if (hasSteward) {
                        intent = new Intent(this, SignActivity.class);
                        intent.putExtra("roomid", roomid);
                        startActivity(intent);
                    } else {

                        intent = new Intent(this, Upload_ContractActivity.class);
                        //传递房间id
                        intent.putExtra("roomid", roomid);
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.showMessage(this, "您还没有登录");
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }

                break;
            //返回
            case R.id.details_return:
                finish();
                break;
            //分享
            case R.id.details_share:
                ejectPopup();
                break;
            //喜欢图标
            case R.id.collection_icon:
                //判断是否登录
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token)) {

                    // Uses the id and token captured in initData. collecFlag chooses between
                    // removing and adding, and the chosen request changes collecFlag only on a
                    // success code.
                    if (collecFlag.equals("1")) {

                        deleteCollection();

                    } else {

                        collection();
                    }
                } else {
                    ToastUtil.showMessage(this, "您还没有登录");
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);

                }

                break;
            case R.id.details_head_return:
                finish();
                break;
            case R.id.detail_head_share:
                ejectPopup();
                break;
            case R.id.collection_icon2:
                // Same toggle as the banner icon, except that a logged-out tap shows only the
                // toast and does not open the login screen.
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token)) {
                    if (collecFlag.equals("1")) {
                        deleteCollection();
                    } else {
                        collection();
                    }
                } else {
                    ToastUtil.showMessage(this, "您还没有登录");

                }

                break;
            // These ids belong to rows in the share popup, whose listeners are set to this
            // activity in ejectPopup, so they fire only while that popup is open. Only
            // WEIXIN_CIRCLE goes through share2 with its different title; the other platforms use
            // share.
            case R.id.share_WX:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_WXPYQ:
                share2(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_QQ:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.share_QQKJ:
                share(SHARE_MEDIA.QZONE);
                break;
            case R.id.share_WB:
                share(SHARE_MEDIA.SINA);
                break;
            default:
                break;
        }

    }

    /**
     * Share popup created by ejectPopup. share and share2 dismiss it after starting the share, so
     * they need ejectPopup to have run first. ejectPopup2 uses its own local popup instead.
     */
    private PopupWindow popWindow;

    // 分享
    public void share(SHARE_MEDIA platform) {
        // Builds a web-link card for the given platform. The link carries roomid and the user id
        // as query parameters, the thumbnail comes from the house share URL, the title is fixed
        // and the description reads brand, a colon, then the title. The share then starts, with
        // shareListener receiving the outcome.
        DetailsBean.DataBean.CommunityBean community = data.getCommunity();
        DetailsBean.DataBean.HouseBean house = data.getHouse();
        //标题
        String title = house.getTitle();
        //户型
        String houseUnits = house.getHouseUnits();
        String s1 = null;
        if (community != null) {
            s1 = community.getName();
        } else {
            s1 = "";
        }
        String url = null;
        if (listimage_url.size() > 0) {
            url = listimage_url.get(0);
        }

        UMImage thumbwx_wb = new UMImage(this,house.getShareUrl());
        // id is an empty string for a logged-out user, so the link then carries an empty userId
        // value.
        UMWeb  webwx_wb  = new UMWeb("http://detail.rental.example/detail.html?houseId="+roomid+"&userId="+id);
        webwx_wb.setTitle("小城租房这个房子不错");//标题
        webwx_wb.setThumb(thumbwx_wb);  //缩略图
        webwx_wb.setDescription(houseBrand+":" + title);//描述
        new ShareAction(this).setPlatform(platform)
                .withMedia(webwx_wb)
                .setCallback(shareListener)
                .share();
        popWindow.dismiss();
    }

    // 分享
    public void share2(SHARE_MEDIA platform) {
        // Builds the same card as share, except that the title is the house title, a space, then
        // houseBrand. onClick uses this variant only for WEIXIN_CIRCLE.
        DetailsBean.DataBean.CommunityBean community = data.getCommunity();
        DetailsBean.DataBean.HouseBean house = data.getHouse();
        //标题
        String title = house.getTitle();
        //户型
        String houseUnits = house.getHouseUnits();
        String s1 = null;
        if (community != null) {
            s1 = community.getName();
        } else {
            s1 = "";
        }
        String url = null;
        if (listimage_url.size() > 0) {
            url = listimage_url.get(0);
        }

        UMImage thumbwx_wb = new UMImage(this,house.getShareUrl());
        UMWeb  webwx_wb  = new UMWeb("http://detail.rental.example/detail.html?houseId="+roomid+"&userId="+id);
        // For example, the title "两室一厅" with brand 小城直租 gives the title "两室一厅 小城直租".
        webwx_wb.setTitle(title+" "+houseBrand);//标题
        webwx_wb.setThumb(thumbwx_wb);  //缩略图
        webwx_wb.setDescription(houseBrand+":" + title);//描述
        new ShareAction(this).setPlatform(platform)
                .withMedia(webwx_wb)
                .setCallback(shareListener)
                .share();
        popWindow.dismiss();
    }

    //收藏房源
    private void collection() {
        // Saves the house as a favourite by sending userId, the token as auth, and houseId. Code
        // "00003" (login state problem) and code "C1002" (already saved) only show a message and
        // leave collecFlag unchanged.
        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("userId", id);
        paramsMap.put("auth", token);
        paramsMap.put("houseId", roomid);
        HttpFactory.createOK().post(Urls.ADD_COLLECTION, paramsMap, new NetWorkCallBack<GetCollectionListBean>() {
            @Override
            public void onSuccess(GetCollectionListBean object) {
                String code = object.getCode();
                // On success, collecFlag becomes "1" so the next tap on either icon calls
                // deleteCollection, and both icons turn red.
                if (code.equals("00000")) {
                    ToastUtil.showMessage(DetailsActivity.this, "收藏成功");
                    collecFlag = "1";

                    collection_icon.setImageResource(R.drawable.collection_red);
                    collection_icon2.setImageResource(R.drawable.collection_red);
                } else if (code.equals("00003")) {
                    ToastUtil.showMessage(DetailsActivity.this, "登录状态异常");
                } else if (code.equals("C1002")) {
                    ToastUtil.showMessage(DetailsActivity.this, "已经收藏过此房源");
                } else {
                    ToastUtil.showMessage(DetailsActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int code, String msg) {

                ToastUtil.showMessage(DetailsActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(DetailsActivity.this, "网络异常");
            }
        });
    }

    //取消收藏
    private void deleteCollection() {
        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("userId", id);
        paramsMap.put("auth", token);
        paramsMap.put("houseId", roomid);
        HttpFactory.createOK().post(Urls.DELETE_COLLECTION, paramsMap, new NetWorkCallBack<GetCollectionListBean>() {
            @Override
            public void onSuccess(GetCollectionListBean object) {
                String code = object.getCode();
                // On a success code, collecFlag becomes "0" and the icons return to their unsaved
                // drawables; the banner icon and the header icon use different ones.
                if (code.equals("00000")) {
                    collecFlag = "0";
                    collection_icon.setImageResource(R.drawable.collect);
                    collection_icon2.setImageResource(R.drawable.collect1);
                    ToastUtil.showMessage(DetailsActivity.this, "取消收藏");
                } else if (code.equals("00003")) {
                    ToastUtil.showMessage(DetailsActivity.this, "登录状态异常");
                } else if (code.equals("C1002")) {
                    ToastUtil.showMessage(DetailsActivity.this, "已经收藏过此房源");
                } else {
                    ToastUtil.showMessage(DetailsActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int code, String msg) {

                ToastUtil.showMessage(DetailsActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(DetailsActivity.this, "网络异常");
            }
        });
    }

    /**
     * 一键分享
     */
    private void ejectPopup() {
        // Shows the share sheet full-width at the bottom of the content root and dims the activity
        // window to 70% alpha while it is open. Full alpha returns on dismiss. Each platform row
        // routes its click to onClick, and the cancel row only dismisses the popup.
        View parent = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        final View popView = View.inflate(this, R.layout.details_share, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        // Stored in the field rather than a local variable because share and share2 must dismiss
        // it after a row is tapped.
        popWindow = new PopupWindow(popView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.Search_PopupWindowAnimation);

        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        // Every dismissal passes through this listener, whether from the cancel row, a share
        // method or the popup's own handling, so the window alpha returns to 1 in each case.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        RelativeLayout share_WX = (RelativeLayout) popView.findViewById(R.id.share_WX);
        share_WX.setOnClickListener(this);
        RelativeLayout share_WXPYQ = (RelativeLayout) popView.findViewById(R.id.share_WXPYQ);
        share_WXPYQ.setOnClickListener(this);
        RelativeLayout share_QQ = (RelativeLayout) popView.findViewById(R.id.share_QQ);
        share_QQ.setOnClickListener(this);
        RelativeLayout share_QQKJ = (RelativeLayout) popView.findViewById(R.id.share_QQKJ);
        share_QQKJ.setOnClickListener(this);
        RelativeLayout share_WB = (RelativeLayout) popView.findViewById(R.id.share_WB);
        share_WB.setOnClickListener(this);
        LinearLayout share_cancel = (LinearLayout) popView.findViewById(R.id.share_cancel);
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
    }

    /**
     * 联系信息
     */
    private void ejectPopup2() {
        // Shows a centered contact card filled with the steward's portrait, name, shop name and
        // phone number, and dims the window as ejectPopup does. Confirming starts the call flow;
        // the no button only dismisses the card.
        View parent = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        final View popView = View.inflate(this, R.layout.details_contact, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // The card measures screen width minus 90 px by one third of the screen height. On a 1080
        // by 1920 screen, that is 990 by 640 px.
        final PopupWindow popWindow = new PopupWindow(popView, width - 90, height / 3);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

            }
        });

        ImageView details_image_popup = (ImageView) popView.findViewById(R.id.details_image_popup);
        TextView details_name_popup = (TextView) popView.findViewById(R.id.details_name_popup);
        TextView details_text_popup = (TextView) popView.findViewById(R.id.details_text_popup);
        TextView details_phone_popup = (TextView) popView.findViewById(R.id.details_phone_popup);
        TextView details_no_popup = (TextView) popView.findViewById(R.id.details_no_popup);
        TextView details_ok_popup = (TextView) popView.findViewById(R.id.details_ok_popup);

        // steward is read directly here. The contact button and the details_contact text are
        // visible only when steward is non-null.
        Glide.with(this).load(steward.getPortrait())
                .bitmapTransform(new GlideCircleTransform(this))
                .placeholder(R.drawable.headportrait)
                .into(details_image_popup);
        details_name_popup.setText(steward.getName());
        // A null shop name leaves only the prefix, so the card does not show the text "null".
        if (steward.getShopName() != null) {
            details_text_popup.setText("所属店铺: " + steward.getShopName());
        } else {
            details_text_popup.setText("所属店铺: ");
        }
        details_phone_popup.setText("确定拨打电话: " + steward.getPhoneNum());
        details_no_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // requestPermission runs before the dismiss. When a permission dialog is needed, the call
        // happens later from onRequestPermissionsResult instead.
        details_ok_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
                popWindow.dismiss();
            }
        });
    }

    /**
     * 动态获取权限
     */
    private void requestPermission() {

        // android 6.0以上需要判断权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23, CALL_PHONE is granted at install time, so the call goes straight out.
            // From API 23 on, a missing grant triggers a request with code 100, the code
            // onRequestPermissionsResult matches.
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(DetailsActivity.this, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(DetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 100);
            } else {
                callPhone();
            }
        } else {
            callPhone();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 100 is the CALL_PHONE request from requestPermission. An empty result array, which
        // an interrupted request can produce, counts as a denial. Other codes, such as 123 from
        // initView, go to the superclass.
        switch (requestCode) {
            case 100: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //同意权限申请
                    callPhone(); //拨打电话
                } else { //拒绝权限申请
                    Toast.makeText(this, "CALL_PHONE Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    private void callPhone() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL places the call directly, without the dialer asking first, which is why the
        // CALL_PHONE check comes before it. The number comes from the steward data loaded in
        // setData.
        intent.setData(Uri.parse("tel:"+ steward.getPhoneNum()));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share library state held for this activity once the screen is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share library so the share flows started in share and
        // share2 can finish and reach shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Share outcome callbacks. Success, failure and cancel each dismiss progressDialog, the dialog
     * created in initView, while start does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            progressDialog.dismiss();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            progressDialog.dismiss();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            progressDialog.dismiss();
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // The statistics hooks are paired: onResume opens the tracked period and onPause closes
        // it, so each visible stretch of this screen is recorded.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    //房间id
    private String roomid;

}
