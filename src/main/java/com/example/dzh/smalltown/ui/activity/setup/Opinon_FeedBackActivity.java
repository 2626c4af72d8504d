/*
 * Takes a feedback text, refuses empty or whitespace-only input, and posts it with the user id and
 * token. A "00000" reply thanks the user and closes the screen. A "00003" reply clears the stored
 * user and closes it. Any other code keeps the screen open so the text can be sent again.
 */
package com.example.dzh.smalltown.ui.activity.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.PublicBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.SpUtils;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class Opinon_FeedBackActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView return_feedback;
    /**
     * The only input. Its trimmed text is both checked and sent.
     */
    private EditText feedback_edit;
    private Button feedback_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinon__feed_back);
        return_feedback = (ImageView) findViewById(R.id.return_feedback);
        return_feedback.setOnClickListener(this);
        feedback_edit = (EditText) findViewById(R.id.feedback_edit);
        feedback_submit = (Button) findViewById(R.id.feedback_submit);
        feedback_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_feedback:
                finish();
                break;
            case R.id.feedback_submit:
                // Trimming means "   " becomes "" and gets the empty-input hint instead of being
                // sent.
                String content = feedback_edit.getText().toString().trim();
                if (content.length() == 0) {
                    ToastUtil.showMessage(this, "请输入您的意见");
                } else {
                    submit(content);
                }
                break;
        }
    }

    /**
     * The credentials are read from the "user" preferences on each submission, not cached in
     * fields.
     */
    private void submit(String content) {
        SharedPreferences user = getSharedPreferences("user", Context.MODE_PRIVATE);
        Map<String, String> map = new HashMap<>();
        map.put("userId", user.getString("id", ""));
        // This request names the token "authToken".
        map.put("authToken", user.getString("token", ""));
        map.put("content", content);
        HttpFactory.createOK().post(Urls.SENDOPINIONS, map, new NetWorkCallBack<PublicBean>() {
            @Override
            public void onSuccess(PublicBean publicBean) {
                String code = publicBean.getCode();
                if (code.equals("00000")) {
                    ToastUtil.showMessage(Opinon_FeedBackActivity.this, "提交成功,感谢您的反馈");
                    // Closing on success stops the same text from being sent twice by pressing
                    // submit again.
                    finish();
                } else if (code.equals("00003")) {
                    ToastUtil.showMessage(Opinon_FeedBackActivity.this, "登录状态异常");
                    // Clears the stored user before closing, the same as the other screens do for
                    // "00003".
                    SpUtils.clearUser();
                    finish();
                } else {
                    // The screen and the typed text stay, so the user can press submit again.
                    ToastUtil.showMessage(Opinon_FeedBackActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(Opinon_FeedBackActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(Opinon_FeedBackActivity.this, "网络异常");
            }
        });
    }
}
