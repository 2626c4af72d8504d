/*
 * Collects the card holder, bank and card number, and posts them with the stored user id and token
 * when the add button is tapped. One click listener handles both back and add, told apart by view
 * id. A "00000" reply closes the page, and "00003" clears the stored user and closes it. Any other
 * code shows the server message and keeps the form for correction.
 */
package com.example.dzh.smalltown.ui.activity.house_master.bankcard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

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
 * 添加银行卡：持卡人、开户银行、卡号
 */
public class BankCard_AddActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Kept as fields because addBankCard reads their text when the button is tapped.
     */
    private EditText bankcard_add_name, bankcard_add_bankname, bankcard_add_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card__add);
        bankcard_add_name = (EditText) findViewById(R.id.bankcard_add_name);
        bankcard_add_bankname = (EditText) findViewById(R.id.bankcard_add_bankname);
        bankcard_add_number = (EditText) findViewById(R.id.bankcard_add_number);
        findViewById(R.id.return_bankcard_add).setOnClickListener(this);
        findViewById(R.id.bankcard_add_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_bankcard_add:
                finish();
                break;
            case R.id.bankcard_add_btn:
                addBankCard();
                break;
        }
    }

    private void addBankCard() {
        // The preferences are read on each tap, so the latest stored credentials are used; missing
        // values are sent as empty strings.
        SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
        Map<String, String> params = new HashMap<>();
        params.put("userId", user.getString("id", ""));
        params.put("auth", user.getString("token", ""));
        // Values are trimmed but not checked here, so empty fields are sent as empty strings.
        params.put("name", bankcard_add_name.getText().toString().trim());
        params.put("bankName", bankcard_add_bankname.getText().toString().trim());
        params.put("bankNo", bankcard_add_number.getText().toString().trim());
        // The reply arrives on the main thread, so the callbacks can show toasts and call finish
        // directly.
        HttpFactory.createOK().post(Urls.ADD_BANKCARD, params, new NetWorkCallBack<PublicBean>() {
            @Override
            public void onSuccess(PublicBean bean) {
                String code = bean.getCode();
                if (code.equals("00000")) {
                    ToastUtil.showMessage(BankCard_AddActivity.this, "添加成功");
                    finish();
                } else if (code.equals("00003")) {
                    SpUtils.clearUser();
                    ToastUtil.showMessage(BankCard_AddActivity.this, "用户登录状态异常");
                    finish();
                } else {
                    // The server's own message is shown as it arrives.
                    ToastUtil.showMessage(BankCard_AddActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // HTTP errors and an unreachable server show the same toast, and the form stays
                // filled.
                ToastUtil.showMessage(BankCard_AddActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(BankCard_AddActivity.this, "网络异常");
            }
        });
    }
}
