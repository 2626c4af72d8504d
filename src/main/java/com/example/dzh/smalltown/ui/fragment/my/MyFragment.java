/*
 * Drives the account tab. On each resume it reads the stored user id and token from the "user"
 * preferences and switches between the logged-in and logged-out header. When both values are
 * present, it posts them to the user-information endpoint to fill in the nickname, verification
 * badge and avatar, and to keep the name and certificate id that are later passed to the real-name
 * screen. One click handler routes every row, header view and share-panel button to an activity,
 * the landlord switch, a phone helper or share(). share() sends a link card through the Umeng
 * ShareAction and closes the bottom popup built by ejectPopup. A nested static receiver flips the
 * same header views on login, registration and logout broadcasts, which is why those views and the
 * host activity sit in static fields.
 */
package com.example.dzh.smalltown.ui.fragment.my;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.base.BaseFragment;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.GetUser_Information;
import com.example.dzh.smalltown.entity.LoginBean;
import com.example.dzh.smalltown.entity.RegisterBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.house_master.House_MasterActivity;
import com.example.dzh.smalltown.ui.activity.login.LoginActivity;
import com.example.dzh.smalltown.ui.activity.my.CollectionActivity;
import com.example.dzh.smalltown.ui.activity.my.Common_ProblemActivity;
import com.example.dzh.smalltown.ui.activity.my.MessagerActivity;
import com.example.dzh.smalltown.ui.activity.my.Payment_RecordActivity;
import com.example.dzh.smalltown.ui.activity.realname.MyRealNameActivity;
import com.example.dzh.smalltown.ui.activity.setup.Opinon_FeedBackActivity;
import com.example.dzh.smalltown.ui.activity.setup.SetUpActivity;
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

import java.util.HashMap;
import java.util.Map;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static so the nested static receiver and the share callbacks can reach the host activity; it
     * is assigned in initView and stays null until then.
     */
    private static FragmentActivity activity;
    private LinearLayout myfragment_layout;
    /**
     * Static so UserLogin_Success can toggle the logged-out header without a fragment instance;
     * the receiver null-checks it because it is only set in initView.
     */
    private static RelativeLayout user_loginno;
    /**
     * Logged-in header, shared with the receiver for the same reason as user_loginno; exactly one
     * of the two headers is meant to be visible at a time.
     */
    private static RelativeLayout user_loginyes;
    /**
     * Replaced by a new popup on every ejectPopup call; share() dismisses it, so the popup must
     * have been shown before share() runs.
     */
    private PopupWindow popWindow;
    Button btn;
    private static TextView my_logintext;
    LinearLayout user_authentication_no;
    LinearLayout user_authentication_yes;
    private ProgressDialog progressDialog;
    private TextView my_userName;
    private ImageView my_switch;
    TextView my_userAutograph;
    private TextView my_switch_text;
    private ImageView my_setup;
    private ImageView user_headportrait;
    RelativeLayout contact_us;
    RelativeLayout collection_layout;
    RelativeLayout messager_layout;
    RelativeLayout payplan_layout;
    RelativeLayout paylnviting_layout;
    RelativeLayout common_problem_layout;
    RelativeLayout feedback_layout;


    /**
     * Refreshed from preferences in each onResume and emptied when the server reports an expired
     * session; an empty id or token makes every login gate in onClick and switchMaster treat the
     * user as logged out.
     */
    private String userid;
    private String usertoken;
    /**
     * Filled only by a successful user-information response and null until one arrives; forwarded
     * as extras when the verified badge is tapped.
     */
    private String name;
    private String certId;

    @Override
    protected void initData() {



    }

    @Override
    protected void initView(View view) {
        // Captured here so the network callbacks, the Glide loads, the popup and the static
        // receiver all use this activity.
        activity = getActivity();
        progressDialog = new ProgressDialog(activity);
        // Keeps the progress dialog from closing when the user taps outside it.
        progressDialog.setCanceledOnTouchOutside(false);
        user_loginno = (RelativeLayout) view.findViewById(R.id.user_loginno);
        user_loginno.setOnClickListener(this);
        user_loginyes = (RelativeLayout) view.findViewById(R.id.user_loginyes);
        user_loginyes.setOnClickListener(this);
        my_logintext = (TextView) view.findViewById(R.id.my_logintext);
        my_logintext.setOnClickListener(this);
        my_switch = (ImageView) view.findViewById(R.id.my_switch);
        my_userAutograph = (TextView) view.findViewById(R.id.my_userAutograph);
        my_userAutograph.setOnClickListener(this);
        my_switch.setOnClickListener(this);
        my_switch_text = (TextView) view.findViewById(R.id.my_switch_text);
        my_setup = (ImageView) view.findViewById(R.id.my_setup);
        user_authentication_no = (LinearLayout) view.findViewById(R.id.user_authentication_no);
        user_authentication_yes = (LinearLayout) view.findViewById(R.id.user_authentication_yes);
        user_authentication_yes.setOnClickListener(this);
        my_setup.setOnClickListener(this);
        my_userName = (TextView) view.findViewById(R.id.my_userName);
        user_headportrait = (ImageView) view.findViewById(R.id.user_headportrait);
        user_loginyes.setOnClickListener(this);
        user_loginno.setOnClickListener(this);
        user_headportrait.setOnClickListener(this);
        myfragment_layout = (LinearLayout) view.findViewById(R.id.myfragment_layout);
        contact_us = (RelativeLayout) view.findViewById(R.id.contact_us);
        contact_us.setOnClickListener(this);
        collection_layout = (RelativeLayout) view.findViewById(R.id.collection_layout);
        collection_layout.setOnClickListener(this);
        messager_layout = (RelativeLayout) view.findViewById(R.id.messager_layout);
        messager_layout.setOnClickListener(this);
        payplan_layout = (RelativeLayout) view.findViewById(R.id.payplan_layout);
        payplan_layout.setOnClickListener(this);
        paylnviting_layout = (RelativeLayout) view.findViewById(R.id.paylnviting_layout);
        paylnviting_layout.setOnClickListener(this);
        common_problem_layout = (RelativeLayout) view.findViewById(R.id.common_problem_layout);
        common_problem_layout.setOnClickListener(this);
        feedback_layout = (RelativeLayout) view.findViewById(R.id.feedback_layout);
        feedback_layout.setOnClickListener(this);

        my_switch.setOnClickListener(this);
        my_switch_text.setOnClickListener(this);


    }


    @Override
    public void setBundle(Bundle bundle) {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_my;
    }

    /**
     * Runs each time the tab becomes visible again, so a login or logout done in another screen is
     * reflected here without a broadcast.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = App.appContext.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        // Missing keys default to "", and an empty id or token falls into the logged-out branch
        // below.
        userid = sharedPreferences.getString("id", "");
        usertoken = sharedPreferences.getString("token", "");

        if (!userid.equals("") && !usertoken.equals("")) {
            // The request is asynchronous, so the logged-in header is shown at once; the callback
            // later fills in the details or reverts the header if the session has expired.
            getUserInfo(userid, usertoken);
            user_loginyes.setVisibility(View.VISIBLE);
            user_loginno.setVisibility(View.GONE);


        } else {

            user_loginyes.setVisibility(View.GONE);
            user_loginno.setVisibility(View.VISIBLE);
            // Resets to the default avatar because an earlier Glide load may have left a user
            // portrait in this view.
            user_headportrait.setImageResource(R.drawable.headportrait);

        }
    }

    /**
     * Posts userId and authToken as a form map through the OK-based HTTP factory and parses the
     * reply into GetUser_Information. Only onSuccess inspects the reply; it branches on the string
     * code, and codes other than the two handled here leave the views unchanged.
     */
    public void getUserInfo(String userId, String authToken) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("authToken", authToken);
        HttpFactory.createOK().post(Urls.GET_USER_INFORMATION, map, new NetWorkCallBack<GetUser_Information>() {

            @Override
            public void onSuccess(GetUser_Information getUser_information) {
                // The content layout is made visible on any successful response, whatever code it
                // carries.
                myfragment_layout.setVisibility(View.VISIBLE);

                String code = getUser_information.getCode();
                // "00000" is handled as success: the name, badge and avatar are updated, and name
                // and certId are cached for the real-name screen.
                if (code.equals("00000")) {
                    GetUser_Information.DataBean data = getUser_information.getData();
                    String nickName = data.getNickName();
                    // A null or empty nickname shows the default display name instead of a blank
                    // header.
                    if (TextUtils.isEmpty(nickName)) {

                        my_userName.setText("小城租客");
                    } else {

                        my_userName.setText(nickName);
                    }
                    int realFlag = data.getRealFlag();

                    // realFlag 0 shows the unverified badge and 1 the verified one; any other
                    // value leaves both badges as they were.
                    if (realFlag == 0) {
                        user_authentication_no.setVisibility(View.VISIBLE);
                        user_authentication_yes.setVisibility(View.GONE);
                    } else if (realFlag == 1) {
                        user_authentication_yes.setVisibility(View.VISIBLE);
                        user_authentication_no.setVisibility(View.GONE);
                    }
                    String portrait = data.getPortrait();
                    // The portrait is loaded only when the URL is non-empty; otherwise the view
                    // keeps whatever image it already shows. Glide applies GlideCircleTransform
                    // before setting it into the avatar view.
                    if (!TextUtils.isEmpty(portrait)) {

                        Glide.with(activity).load(portrait)
                                .bitmapTransform(new GlideCircleTransform(activity))
                                .into(user_headportrait);

                    }
                    name = data.getName();
                    certId = data.getCertId();

                } else if (code.equals("00003")) {
                    // "00003" is handled as an expired session: the logged-out header and default
                    // avatar are restored, and the stored credentials are wiped.
                    ToastUtil.showMessage(activity, "用户登陆状态失效 请重新登录");
                    user_loginyes.setVisibility(View.GONE);
                    user_loginno.setVisibility(View.VISIBLE);
                    user_headportrait.setImageResource(R.drawable.headportrait);
                    SharedPreferences sharedPreferences = App.appContext.getSharedPreferences("user",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    // clear() removes every key in the "user" file, not just id and token; apply()
                    // writes in the background, so the fields are emptied as well for the click
                    // gates to see the logout at once.
                    edit.clear();
                    edit.apply();
                    userid = "";
                    usertoken = "";
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Errors and network failures show the same toast and leave the header in the
                // state onResume set.
                ToastUtil.showMessage(activity, "网络请求失败");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(activity, "网络请求失败");
            }
        });
    }

    /**
     * 从底部弹出分享面板
     */
    private void ejectPopup() {
        // The first child of the activity's content frame serves only as the anchor for
        // showAtLocation.
        View rootview = ((ViewGroup) activity
                .findViewById(android.R.id.content)).getChildAt(0);
        View contentView = View.inflate(activity,
                R.layout.details_share, null);
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // 获取屏幕的高度
        final int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The popup spans the full screen width and wraps its height; screenHeight is read but
        // only the width feeds the size.
        popWindow = new PopupWindow(contentView,
                screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.Search_PopupWindowAnimation);
        popWindow.setFocusable(true);
        // Outside touches do not close the panel, so it is closed by the cancel row, by share() or
        // by the back key that focusability allows.
        popWindow.setOutsideTouchable(false);
        // Translucent black background drawn behind the panel content.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        // 设置弹出窗体的背景
        popWindow.setBackgroundDrawable(dw);
        // BOTTOM | CENTER_HORIZONTAL with zero offsets pins the panel to the bottom edge of the
        // screen.
        popWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


        WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        // Dims the whole activity window to 70% while the panel is open; the dismiss listener
        // below restores full opacity, so every path that dismisses the popup also undims the
        // screen.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);


        // 当popupwindow消失的时候恢复原状
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        RelativeLayout share_WX =
                (RelativeLayout) contentView.findViewById(R.id.share_WX);
        // Each platform row reports to this fragment's onClick, which maps the row id to a
        // SHARE_MEDIA value and calls share().
        share_WX.setOnClickListener(this);

        RelativeLayout share_WXPYQ =
                (RelativeLayout) contentView.findViewById(R.id.share_WXPYQ);
        share_WXPYQ.setOnClickListener(this);

        RelativeLayout share_QQ =
                (RelativeLayout) contentView.findViewById(R.id.share_QQ);
        share_QQ.setOnClickListener(this);

        RelativeLayout share_QQKJ =
                (RelativeLayout) contentView.findViewById(R.id.share_QQKJ);
        share_QQKJ.setOnClickListener(this);

        RelativeLayout share_WB =
                (RelativeLayout) contentView.findViewById(R.id.share_WB);
        share_WB.setOnClickListener(this);

        LinearLayout share_cancel =
                (LinearLayout) contentView.findViewById(R.id.share_cancel);//取消
        share_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });


    }

    /**
     * 接收登录、注册、退出的广播,切换登录状态的显示
     */
    public static class UserLogin_Success extends BroadcastReceiver {
        /**
         * The "code" extra defaults to 100, which matches no branch, so an unrelated broadcast
         * changes nothing. 0 carries a LoginBean and 1 a RegisterBean under "user" in the "user"
         * bundle, and both show the logged-in header; 2 shows the logged-out header. Only
         * visibility is changed here, and the credentials themselves are read from preferences in
         * onResume.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra("code", 100);
            if (code == 0) {
                LoginBean userData = (LoginBean) intent.getBundleExtra("user").get("user");
                LoginBean.DataBean data = userData.getData();
                data.getAccessToken();
                data.getUserId();
                // The static views are null until a MyFragment has run initView, so a broadcast
                // that arrives earlier is ignored.
                if (user_loginno != null && user_loginyes != null) {
                    user_loginno.setVisibility(View.GONE);
                    user_loginyes.setVisibility(View.VISIBLE);

                }

            } else if (code == 1) {
                RegisterBean userData = (RegisterBean) intent.getBundleExtra("user").get("user");
                RegisterBean.DataBean data = userData.getData();
                data.getAccessToken();
                data.getUserId();
                if (user_loginno != null && user_loginyes != null) {
                    user_loginno.setVisibility(View.GONE);
                    user_loginyes.setVisibility(View.VISIBLE);
                }

            } else if (code == 2) {
                if (user_loginno != null && user_loginyes != null) {
                    user_loginno.setVisibility(View.VISIBLE);
                    user_loginyes.setVisibility(View.GONE);
                }
            }


        }
    }


    @Override
    public void onClick(View view) {
        // Single dispatcher for the fragment's own views and for the share-panel rows, since
        // ejectPopup registers this fragment as their listener.
        switch (view.getId()) {
            case R.id.my_userAutograph:
                Intent intent1 = new Intent(activity, SetUp_MyActivity.class);
                startActivity(intent1);
                break;
            case R.id.share_WX:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_WXPYQ:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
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

            case R.id.my_switch://切换房东或租客
                switchMaster();
                break;
            case R.id.my_switch_text://切换房东或租客
                switchMaster();
                break;
            case R.id.my_setup://设置
                Intent intent = new Intent(activity, SetUpActivity.class);
                startActivity(intent);
                break;
            case R.id.user_headportrait://头像资料跳转
                // Reads the id straight from preferences rather than from the cached field, and
                // checks only the id, not the token.
                String id = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE)
                        .getString("id", "");
                if (id.equals("")) {
                    Intent loginIntent = new Intent(activity, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Intent intent2 = new Intent(activity, SetUp_MyActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.user_loginyes:
                Intent intent3 = new Intent(activity, SetUp_MyActivity.class);
                startActivity(intent3);
                break;

            case R.id.user_authentication_yes:
                Intent intent41 = new Intent(activity, MyRealNameActivity.class);
                // Passes the values cached by the last successful user-information response; they
                // are null if that response has not arrived yet.
                intent41.putExtra("name", name);
                intent41.putExtra("certId", certId);
                startActivity(intent41);
                break;

            case R.id.user_loginno:
                Intent intent2 = new Intent(activity, LoginActivity.class);
                startActivity(intent2);
                break;
            case R.id.my_logintext:
                Intent intent4 = new Intent(activity, LoginActivity.class);
                startActivity(intent4);
                break;
            case R.id.collection_layout://收藏
                // Login gate: both cached values must be non-empty as of the last onResume or
                // session reset, otherwise the login screen opens instead of the requested one.
                if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(usertoken)) {
                    Intent intent5 = new Intent(activity, CollectionActivity.class);
                    startActivity(intent5);
                } else {
                    Intent intent5 = new Intent(activity, LoginActivity.class);
                    startActivity(intent5);
                }
                break;
            case R.id.messager_layout://消息
                if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(usertoken)) {
                    Intent intent6 = new Intent(activity, MessagerActivity.class);
                    startActivity(intent6);
                } else {
                    Intent intent5 = new Intent(activity, LoginActivity.class);
                    startActivity(intent5);
                }
                break;
            case R.id.payplan_layout://租金计划
                if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(usertoken)) {
                    Intent intent7 = new Intent(activity, Payment_RecordActivity.class);
                    startActivity(intent7);
                } else {
                    Intent intent5 = new Intent(activity, LoginActivity.class);
                    startActivity(intent5);
                }
                break;
            case R.id.paylnviting_layout://好友邀请
                // Opens the share panel instead of a new screen; the chosen platform arrives back
                // in this method as a share row click.
                ejectPopup();

                break;
            case R.id.common_problem_layout://常见问题
                Intent intent8 = new Intent(activity, Common_ProblemActivity.class);
                startActivity(intent8);
                break;
            case R.id.feedback_layout:
                // Same login gate as the other account rows; the return that follows ends onClick
                // just as a break would, since nothing runs after the switch.
                if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(usertoken)) {
                    Intent intent51 = new Intent(activity, Opinon_FeedBackActivity.class);
                    startActivity(intent51);
                } else {
                    Intent intent5 = new Intent(activity, LoginActivity.class);
                    startActivity(intent5);
                }return;

            case R.id.contact_us:
                // Hands a phone-number string and the activity to CallUtils.requestPermission,
                // which takes over the call flow.
                CallUtils.requestPermission("4000000000", activity);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same login gate as the account rows, but a logged-out user gets a toast here rather
     * than the login screen.
     */
    private void switchMaster() {
        if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(usertoken)) {
            Intent intent = new Intent(activity, House_MasterActivity.class);
            startActivity(intent);

        } else {
            ToastUtil.showMessage(activity, "您还没有登录");
        }
    }

    //分享
    private UMShareListener shareListener = new UMShareListener() {
        // Receives the outcome of each ShareAction started by share(); onStart does nothing, and
        // success, error and cancel each show a long toast.
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The SDK's error message is appended to the failure text shown to the user.
            Toast.makeText(activity, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享取消", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the share SDK can complete flows that return
        // through screens it launched.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a web link card with the app logo as thumbnail, an invitation title and a
     * description, then sends it to the chosen platform with shareListener as callback. Closing
     * the popup afterwards also restores the window alpha through its dismiss listener.
     */
    public void share(SHARE_MEDIA platform) {

        UMImage thumb = new UMImage(activity, R.drawable.applogo4);
        UMWeb web = new UMWeb("http://download.example/");
        web.setTitle("好友邀请您加入小城租房");
        web.setThumb(thumb);
        web.setDescription("真房源，免佣金，可分期，送保险。小城租房,租住美好生活");
        new ShareAction(activity).setPlatform(platform).
                withMedia(web).setCallback(shareListener).share();
        popWindow.dismiss();
    }
}
