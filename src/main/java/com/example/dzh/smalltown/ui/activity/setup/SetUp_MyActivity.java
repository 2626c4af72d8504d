/*
 * Profile editor for nickname and avatar. onCreate loads the stored id and token, then fires two
 * independent requests. One fills the nickname box and the current avatar; the other builds a row
 * of tappable avatar thumbnails. The portrait field holds the avatar URL to save, set both by the
 * loaded profile and by tapping a thumbnail. save() sends that URL with the trimmed nickname. Code
 * "00003" from either the profile load or the save clears the stored user and closes the screen.
 */
package com.example.dzh.smalltown.ui.activity.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.GetPortraitBean;
import com.example.dzh.smalltown.entity.GetUser_Information;
import com.example.dzh.smalltown.entity.PublicBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ShowImageUtils;
import com.example.dzh.smalltown.utils.SpUtils;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.view.GlideCircleTransform;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料：昵称和头像（从头像列表中选择），保存到服务器
 */
public class SetUp_MyActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView return_setup_my;
    private ImageView setup_my_portrait;
    private EditText setup_my_nickname;
    private LinearLayout setup_my_portraits;
    private Button setup_my_save;
    /**
     * Read once in onCreate from the "user" preferences; empty strings when no user is stored.
     */
    private String id;
    private String token;
    /**
     * Avatar URL to be saved. It stays null until the profile returns a non-empty portrait or a
     * thumbnail is tapped, and while null save() leaves the portrait parameter out.
     */
    private String portrait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up__my);
        return_setup_my = (ImageView) findViewById(R.id.return_setup_my);
        return_setup_my.setOnClickListener(this);
        setup_my_portrait = (ImageView) findViewById(R.id.setup_my_portrait);
        setup_my_nickname = (EditText) findViewById(R.id.setup_my_nickname);
        setup_my_portraits = (LinearLayout) findViewById(R.id.setup_my_portraits);
        setup_my_save = (Button) findViewById(R.id.setup_my_save);
        setup_my_save.setOnClickListener(this);
        SharedPreferences user = getSharedPreferences("user", Context.MODE_PRIVATE);
        id = user.getString("id", "");
        token = user.getString("token", "");
        // The two requests run independently, and either may answer first.
        getUserInfo();
        getPortraitList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_setup_my:
                finish();
                break;
            case R.id.setup_my_save:
                save();
                break;
        }
    }

    /**
     * The only place portrait is assigned. It records the URL for save() and redraws the large
     * avatar cropped to a circle, so the preview shows the URL that will be sent.
     */
    private void showPortrait(String url) {
        portrait = url;
        Glide.with(this).load(url).bitmapTransform(new GlideCircleTransform(this)).into(setup_my_portrait);
    }

    private void getUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        map.put("authToken", token);
        HttpFactory.createOK().post(Urls.GET_USER_INFORMATION, map, new NetWorkCallBack<GetUser_Information>() {
            @Override
            public void onSuccess(GetUser_Information getUser_information) {
                String code = getUser_information.getCode();
                if (code.equals("00000")) {
                    GetUser_Information.DataBean data = getUser_information.getData();
                    setup_my_nickname.setText(data.getNickName());
                    // A null or empty portrait skips showPortrait, leaving portrait null and the
                    // avatar view as laid out.
                    if (!TextUtils.isEmpty(data.getPortrait())) {
                        showPortrait(data.getPortrait());
                    }
                } else {
                    fail(code);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(SetUp_MyActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(SetUp_MyActivity.this, "网络异常");
            }
        });
    }

    //头像列表，点击选择
    private void getPortraitList() {
        HttpFactory.createOK().post(Urls.GET_PORTRAIT, new HashMap<String, String>(), new NetWorkCallBack<GetPortraitBean>() {
            @Override
            public void onSuccess(GetPortraitBean getPortraitBean) {
                // 56 dp converted to pixels. For example, at density 2.0 each thumbnail is 112 px
                // square with 112 / 8 = 14 px padding on the left and right.
                int size = (int) (56 * getResources().getDisplayMetrics().density);
                // Views are appended to the existing row without clearing it first; this method is
                // called once, from onCreate.
                for (final GetPortraitBean.DataBean dataBean : getPortraitBean.getData()) {
                    ImageView imageView = new ImageView(SetUp_MyActivity.this);
                    imageView.setPadding(size / 8, 0, size / 8, 0);
                    setup_my_portraits.addView(imageView, size, size);
                    ShowImageUtils.showImageView(SetUp_MyActivity.this, R.drawable.headportrait, dataBean.getUrl(), imageView);
                    // dataBean is final, so each listener captures its own entry's URL.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPortrait(dataBean.getUrl());
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(SetUp_MyActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(SetUp_MyActivity.this, "网络异常");
            }
        });
    }

    private void save() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        map.put("authToken", token);
        // The nickname is trimmed and sent even when empty; no local check rejects it.
        map.put("nickName", setup_my_nickname.getText().toString().trim());
        // When no avatar was loaded or picked, the request omits "portrait" and carries only the
        // nickname.
        if (portrait != null) {
            map.put("portrait", portrait);
        }
        HttpFactory.createOK().post(Urls.MODIFY_AVATAR, map, new NetWorkCallBack<PublicBean>() {
            @Override
            public void onSuccess(PublicBean publicBean) {
                String code = publicBean.getCode();
                if (code.equals("00000")) {
                    ToastUtil.showMessage(SetUp_MyActivity.this, "保存成功");
                    // The screen closes only on success, so a failed save keeps the edits on
                    // screen.
                    finish();
                } else {
                    fail(code);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(SetUp_MyActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(SetUp_MyActivity.this, "网络异常");
            }
        });
    }

    /**
     * Shared by the profile load and the save. "00003" is handled as a lost login: the stored user
     * is cleared and the screen closed. Any other code gets the generic failure toast.
     */
    private void fail(String code) {
        if (code.equals("00003")) {
            ToastUtil.showMessage(this, "登录状态异常");
            SpUtils.clearUser();
            finish();
        } else {
            ToastUtil.showMessage(this, "请求失败");
        }
    }
}
