/*
 * Runs the landlord's personal-centre screen: it binds the header, menu rows and buttons, and
 * opens other screens or an invite-to-share popup on click. Each time the screen resumes, it reads
 * the saved user id and token and posts them to fetch the profile. The reply fills in the
 * nickname, the verification badge, the avatar and the authentication flag. The entrust button
 * reads that flag to pick its target screen. The share popup sends its button clicks back to the
 * same onClick, which calls share; share then closes the popup and restores the dimmed window.
 */
package com.example.dzh.smalltown.ui.activity.house_master;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.GetUser_Information;
import com.example.dzh.smalltown.entity.VerificationCodeBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.On_LineEntrustActivity;
import com.example.dzh.smalltown.ui.activity.house_master.master_order.Master_OrderActivity;
import com.example.dzh.smalltown.ui.activity.my.MessagerActivity;
import com.example.dzh.smalltown.ui.activity.realname.Real_NameActivity;
import com.example.dzh.smalltown.ui.activity.setup.SetUp_MyActivity;
import com.example.dzh.smalltown.utils.CallUtils;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.view.GlideCircleTransform;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 房东个人中心
 */
public class House_MasterActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView   master_my_switch,master_entrust,master_my_setup,master_headportrait,
                        like_icon,payrecord_icon,messager_icon,lnviting_friend_icon,common_problem_icon;

    private AutoRelativeLayout  master_myhouse_layout,master_profitrecord_layout,master_myorder_layout,
                                master_bankcard_administration_layout,master_inviting_friends_layout,
                                master_comtactus,master_loginyes;

    private TextView    master_my_switch_text,mastermy_userName,my_userAutograph;
    private AutoLinearLayout master_authentication_yes,master_authentication_no,myfragment_layout;
    //    保存用户登陆成功返回的信息
    private String  userid,usertoken;

    /**
     * Starts false and becomes true only when a profile reply has realFlag 1. Until that reply
     * arrives, tapping the entrust button goes to the real-name screen even for a verified user.
     */
    private boolean authentication=false;//判断是否实名验证了

    //分享
    RelativeLayout share_WX, share_WXPYQ, share_QQ, share_QQKJ, share_WB;

    /**
     * Replaced by a new PopupWindow each time invitingfriendsPopup runs. share and the cancel
     * button dismiss whichever popup was built last.
     */
    private PopupWindow popWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house__master);
        // initView must run after setContentView, because every findViewById in it looks up views
        // in that layout.
        initView();
    }

    /**
     * Looks up the header, icon and row views and registers this activity as the click listener
     * for the clickable ones. Some icons are looked up but get no listener, so tapping them does
     * nothing. Profile text, badge and avatar are not filled in here; getUserInfo sets them later
     * when the reply arrives.
     */
    private void initView() {

        master_my_switch = (ImageView)findViewById(R.id.master_my_switch);//返回上一页
        master_my_switch_text =(TextView)findViewById(R.id.master_my_switch_text);//返回上一页文字
        master_my_setup = (ImageView)findViewById(R.id.master_my_setup);//设置

        //头像框
        master_headportrait =(ImageView) findViewById(R.id.master_headportrait);//头像
        mastermy_userName=(TextView) findViewById(R.id.mastermy_userName);//昵称
        my_userAutograph =(TextView)findViewById(R.id.my_userAutograph);//签名
        master_authentication_yes=(AutoLinearLayout)findViewById(R.id.master_authentication_yes);//已实名认证
        master_authentication_no=(AutoLinearLayout)findViewById(R.id.master_authentication_no);//未实名认证

        master_loginyes=(AutoRelativeLayout)findViewById(R.id.master_loginyes);//做为进入我的个人中心的按钮
        like_icon=(ImageView)findViewById(R.id.like_icon);//我喜欢的图标
        master_myorder_layout=(AutoRelativeLayout)findViewById(R.id.master_myorder_layout);//我的订单

        payrecord_icon =(ImageView)findViewById(R.id.payrecord_icon);//收款记录图标
        master_myhouse_layout =(AutoRelativeLayout)findViewById(R.id.master_myhouse_layout);//我的房源

        messager_icon =(ImageView)findViewById(R.id.messager_icon);//消息中心图标
        master_profitrecord_layout=(AutoRelativeLayout)findViewById(R.id.master_profitrecord_layout);//收益记录

        lnviting_friend_icon = (ImageView)findViewById(R.id.lnviting_friend_icon);//邀请好友图标
        master_bankcard_administration_layout=(AutoRelativeLayout)findViewById(R.id.master_bankcard_administration_layout);//银行卡管理

        common_problem_icon =(ImageView)findViewById(R.id.common_problem_icon);//常见问题
        master_inviting_friends_layout=(AutoRelativeLayout)findViewById(R.id.master_inviting_friends_layout);//邀请好友

        myfragment_layout=(AutoLinearLayout)findViewById(R.id.myfragment_layout);

        master_comtactus=(AutoRelativeLayout)findViewById(R.id.master_comtactus);//联系我们
        master_comtactus.setOnClickListener(this);

        master_my_switch.setOnClickListener(this);
        master_my_setup.setOnClickListener(this);
        master_myorder_layout.setOnClickListener(this);
        master_myhouse_layout.setOnClickListener(this);
        master_profitrecord_layout.setOnClickListener(this);
        master_bankcard_administration_layout.setOnClickListener(this);
        master_inviting_friends_layout.setOnClickListener(this);

        master_my_switch_text.setOnClickListener(this);

        master_entrust =(ImageView) findViewById(R.id.master_entrust);//屋主委托
        master_entrust.setOnClickListener(this);

        master_loginyes.setOnClickListener(this);
        master_headportrait.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A single dispatcher serves both the screen's own views and the five share buttons inside
        // the popup, since invitingfriendsPopup registers this activity on them. Ids with no
        // matching case are ignored.
        switch (v.getId()){

//            返回上一页
            case R.id.master_my_switch:
                finish();
                break;

//            返回上一页
            case R.id.master_my_switch_text:
                finish();
                break;


            //            进入消息页面
            case R.id.master_my_setup:

                Intent intent =new Intent(this, MessagerActivity.class);
                startActivity(intent);
                break;

            //            进入登陆状态下的我的个人中心
            case R.id.master_headportrait://头像
                Intent intent6 =new Intent(this,SetUp_MyActivity.class);
                startActivity(intent6);
                break;

//            进入登陆状态下的我的个人中心（昵称）
            case R.id.master_loginyes:
                Intent intent5 =new Intent(this,SetUp_MyActivity.class);
                startActivity(intent5);
                break;


            //            屋主委托
            case R.id.master_entrust:
                // The choice depends on the last profile reply seen. A realFlag of 1 opens the
                // entrust form. Otherwise, including before any reply has come back, the real-name
                // screen opens with label 1 in its extras.
                if(authentication){//已实名认证
                    Intent intent3 =new Intent(this,On_LineEntrustActivity.class);
                    startActivity(intent3);
                }else {//未实名认证
                    Intent intent3 =new Intent(this,Real_NameActivity.class);
                    intent3.putExtra("label",1);//跳转过去判断是否实名认证使用
                    startActivity(intent3);
                }

                break;

            //            进入我的房源页面
            case R.id.master_myhouse_layout:
                Intent intent2 =new Intent(this, Master_MyHouseActivity.class);
                startActivity(intent2);
                break;


//            进入我的订单页面
            case R.id.master_myorder_layout:
                Intent intent1=new Intent(this, Master_OrderActivity.class);
                startActivity(intent1);
                break;

//            进入银行管理页面
            case R.id.master_bankcard_administration_layout:
                Intent intent4=new Intent(this, MasterBankCard_AdministrationActivity.class);
                startActivity(intent4);
                break;

//            弹出Popupwindows
            case R.id.master_inviting_friends_layout:

                invitingfriendsPopup();
                break;
            //            联系我们
            case R.id.master_comtactus:
//                        获取拨打电话权限并拨打客服电话
                CallUtils.requestPermission("4001234567",this);
                break;

            //            微信好友
            case R.id.share_WX:
                share(SHARE_MEDIA.WEIXIN);
                break;
            //            微信朋友圈
            case R.id.share_WXPYQ:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            //            QQ
            case R.id.share_QQ:
                share(SHARE_MEDIA.QQ);
                break;
            //            QQ空间
            case R.id.share_QQKJ:
                share(SHARE_MEDIA.QZONE);
                break;
            //            新浪微博
            case R.id.share_WB:
                share(SHARE_MEDIA.SINA);
                break;
        }
    }


    private void invitingfriendsPopup() {

        // The first child of the content frame is the root of this activity's layout, and it is
        // used only as the anchor that showAtLocation needs to attach the popup to this window.
        View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        //1.构建一个popupWindow的布局
        View popupWindow_view = View.inflate(this, R.layout.details_share, null);
        //2.申明一个popubWindow对象
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // The popup spans the full screen width and is only as tall as its content. It is then
        // shown docked at the bottom centre, with zero offsets.
        popWindow = new PopupWindow(popupWindow_view, width,LinearLayout.LayoutParams.WRAP_CONTENT);
        //3.设置popupWindow出入动画
        popWindow.setAnimationStyle(R.style.Search_PopupWindowAnimation);
        //4.设置这个popupWindow获取焦点
        popWindow.setFocusable(true);
        //5.设置这个popupWindow外部不可点击
        popWindow.setOutsideTouchable(false);
        //6.设置这个popupWindow的背景
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        //7.设置popupWindow的显示位置
        popWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //8.设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to 70% opacity while the popup is up. The dismiss
        // listener below sets it back to 1.0. Any way of closing the popup that goes through
        // dismiss, including cancel and share, restores the full opacity.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        //9.设置popupWindow消失监听
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });


        // These buttons exist only inside the freshly inflated popup view, so they are looked up
        // on popupWindow_view and not on the activity.
        share_WX = (RelativeLayout)popupWindow_view.findViewById(R.id.share_WX);
        share_WX.setOnClickListener(this);

        share_WXPYQ = (RelativeLayout)popupWindow_view.findViewById(R.id.share_WXPYQ);
        share_WXPYQ.setOnClickListener(this);

        share_QQ = (RelativeLayout)popupWindow_view.findViewById(R.id.share_QQ);
        share_QQ.setOnClickListener(this);

        share_QQKJ = (RelativeLayout)popupWindow_view.findViewById(R.id.share_QQKJ);
        share_QQKJ.setOnClickListener(this);

        share_WB = (RelativeLayout)popupWindow_view.findViewById(R.id.share_WB);
        share_WB.setOnClickListener(this);

        LinearLayout share_cancel = (LinearLayout)popupWindow_view.findViewById(R.id.share_cancel);
        // Cancel only dismisses the popup, and the dismiss listener then undoes the dimming.
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

    }



    /**
     * Posts userId and authToken to the profile endpoint and updates the header from the reply.
     * The success branch sets the nickname, the badge, the authentication flag and the avatar. The
     * 00003 branch clears the saved login and closes the screen. Any other code changes nothing on
     * screen, and a network error or failure only shows a toast.
     */
    public void getUserInfo(String id,String token){

        Map<String,String> map=new HashMap<>();
        map.put("userId", id);
        map.put("authToken", token);

        HttpFactory.createOK().post(Urls.GET_USER_INFORMATION, map, new NetWorkCallBack<GetUser_Information>() {
            @Override
            public void onSuccess(GetUser_Information getUser_information) {

                String code = getUser_information.getCode();
                if(code.equals("00000")){
                    GetUser_Information.DataBean data = getUser_information.getData();


                    // An empty or null nickname falls back to a fixed default name, so the header
                    // never shows blank text.
                    if(TextUtils.isEmpty(data.getNickName())){
                        mastermy_userName.setText("小城租客");
                    }else{
                        mastermy_userName.setText(data.getNickName());
                    }

                    int realFlag = data.getRealFlag();
                    // Only the values 0 and 1 are handled. Any other realFlag leaves both badges
                    // and the authentication flag as they were from the previous reply or from the
                    // layout.
                    if(realFlag==0){
//                        未实名认证
                        master_authentication_no.setVisibility(View.VISIBLE);
                        master_authentication_yes.setVisibility(View.GONE);
                        authentication =false;
                    }else if(realFlag==1){
//                        已实名认证
                        master_authentication_yes.setVisibility(View.VISIBLE);
                        master_authentication_no.setVisibility(View.GONE);
                        authentication =true;
                    }

                    String portrait = data.getPortrait();
                    // When there is no portrait URL, or the page was closed before the reply, no
                    // load is started and the image view keeps whatever its layout set.
                    if(!TextUtils.isEmpty(portrait)&&!isDestroyed()){
                        Glide.with(House_MasterActivity.this)
                                .load(portrait)
                                .placeholder(R.drawable.headportrait)//图片正在加载的时
                                .bitmapTransform(new GlideCircleTransform(getApplication()))
                                .into(master_headportrait);
                    }

                }else if(code.equals("00003")){
                    ToastUtil.showMessage(House_MasterActivity.this,"用户登录异常");
//                    登陆异常，清除数据，关闭当前页面
                    SharedPreferences preferences=App.appContext.getSharedPreferences("user",MODE_PRIVATE);
                    SharedPreferences.Editor edit=preferences.edit();
                    edit.clear();
                    edit.apply();

                    finish();

                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(House_MasterActivity.this,"网络请求失败");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(House_MasterActivity.this,"网络请求失败");
            }
        });
    }

    /**
     * Runs on first display and again every time the user comes back from another screen. This is
     * how the name, badge and authentication flag catch up after, for example, finishing the
     * real-name screen or editing settings.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //  读取本地保存的登录信息
        SharedPreferences preferences=getSharedPreferences("user", MODE_PRIVATE);
//        保存用户登陆成功返回的信息
        userid =preferences.getString("id", "");
        // A missing key reads as an empty string, so an absent id or an absent token both end up
        // in the else branch below.
        usertoken=preferences.getString("token", "");

//        判断用户状态
        if( !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(usertoken) ){

            // The request is asynchronous, so the header keeps its previous content until
            // onSuccess runs.
            getUserInfo(userid,usertoken);

        }else{
//            没有登陆过或者登录异常  关闭当前页面
            ToastUtil.showMessage(this,"登录状态异常");
            finish();

        }
    }


    /**
     * Posts the saved userId and authToken to the sign-out endpoint. Only a reply code of 00000
     * clears the saved login, broadcasts the change and closes the screen. Any other code, or a
     * network problem, just shows a toast and leaves the saved login in place.
     */
    private void sign_OutLogin() {

        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String id =sp.getString("id","");
        String token=sp.getString("token","");

        Map<String, String> map = new HashMap<>();
        map.put("userId",id);
        map.put("authToken",token);

        HttpFactory.createOK().post(Urls.LOGIN_SIGN_OUT, map, new NetWorkCallBack<VerificationCodeBean>() {
            @Override
            public void onSuccess(VerificationCodeBean verificationCodeBean) {
                String code = verificationCodeBean.getCode();
                if(code.equals("00000")){

                    //            退出成功，清除数据，关闭当前页面
                    SharedPreferences user=App.appContext.getSharedPreferences("user",MODE_PRIVATE);
                    SharedPreferences.Editor edit=user.edit();
                    edit.clear();
                    edit.apply();


                    Intent intent =new Intent();
                    // Sent as an ordered broadcast with action login_successful and extra code 2,
                    // so receivers registered for that action can react to the logout in priority
                    // order.
                    intent.setAction("login_successful");
                    intent.putExtra("code",2);
                    sendOrderedBroadcast(intent,null);

                    finish();

                }else{
                    ToastUtil.showMessage(House_MasterActivity.this,"请求失败");
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(House_MasterActivity.this,"网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(House_MasterActivity.this,"网络异常");
            }
        });
    }


    //分享
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(House_MasterActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(House_MasterActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(House_MasterActivity.this, "分享取消", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the share library, which needs these results to
        // complete a share started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Builds a web-link card with a title, the app logo thumbnail and a description, and shares it
     * to the chosen platform. The platform is one of the five mapped from the popup buttons in
     * onClick. The popup is dismissed right after the share starts, which also restores the window
     * opacity. share is reached only from the popup's buttons, so popWindow has already been built
     * by then.
     */
    public void share(SHARE_MEDIA platform){
        UMImage thumbwx = new UMImage(House_MasterActivity.this, R.drawable.applogo4);
        UMWeb webwx = new UMWeb("http://download.rental.example/");
        webwx.setTitle("好友邀请您加入小城租房");//标题
        webwx.setThumb(thumbwx);  //缩略图
        webwx.setDescription("真房源，免佣金，可分期，送保险。小城租房,租住美好生活");//描述

        new ShareAction(House_MasterActivity.this)
                .setPlatform(platform)
                .withMedia(webwx)
                .setCallback(shareListener)
                .share();
        popWindow.dismiss();
    }


}
