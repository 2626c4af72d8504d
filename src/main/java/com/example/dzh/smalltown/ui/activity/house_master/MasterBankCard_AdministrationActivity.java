/*
 * Shows the logged-in user's bound bank card in a list, opens the add-card screen, and unbinds a
 * card after a long press on its row. Each time the screen resumes, the list is emptied and
 * refilled from a network query that uses the id and token saved in the "user" SharedPreferences.
 * The add button is hidden when the server returns a card and shown when it does not. A long press
 * opens a full-screen confirmation popup that dims the window, and confirming posts a delete
 * request for that row's card id, removing the row on success. Both requests handle code "00003"
 * by clearing the saved preferences and closing the screen.
 */
package com.example.dzh.smalltown.ui.activity.house_master;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.PublicBean;
import com.example.dzh.smalltown.entity.Query_BankCardListBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.house_master.bankcard.BankCard_AddActivity;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterBankCard_AdministrationActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView return_master_bankcard;//返回
    private TextView master_bankcard_add;//添加银行卡
    private ListView list_master_bankcard;
    private MyBase myBase;
    /**
     * Backing list for MyBase. Only a successful query appends to it and only a successful delete
     * removes from it, so the positions passed to ejectPopup index into this list.
     */
    private List<Query_BankCardListBean.DataBean> listData=new ArrayList<>();
    private ImageView bank_icon_small;//银行卡icon背景
    private TextView bank_name;//银行卡名字
    private TextView bank_latterfour;//银行卡号后四位
    private ImageView bank_icon;//银行logo
    private AutoRelativeLayout bank_background;
    /**
     * Assigned in onResume, which runs before any row can be long-pressed. deleteBankCare and both
     * "00003" branches rely on it being set.
     */
    private SharedPreferences user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_bank_card__administration);
        initView();
        // initView must run first because it assigns list_master_bankcard. This must also run
        // before onResume, which calls notifyDataSetChanged on myBase.
        setAdapter();
        setImtemListener();
    }

    private void setImtemListener() {
        list_master_bankcard.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ejectPopup(position);
                return false;
            }
        });

    }

    private void setAdapter() {
        myBase=new MyBase();
        list_master_bankcard.setAdapter(myBase);
    }

    private void initView() {
        return_master_bankcard = (ImageView) findViewById(R.id.return_master_bankcard);
        return_master_bankcard.setOnClickListener(this);//返回
        master_bankcard_add=(TextView)findViewById(R.id.master_bankcard_add);
        master_bankcard_add.setOnClickListener(this);//添加银行卡
        list_master_bankcard=(ListView)findViewById(R.id.list_master_bankcard);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.return_master_bankcard://返回
                finish();
                break;
            case R.id.master_bankcard_add://添加银行卡

                Intent intent = new Intent(MasterBankCard_AdministrationActivity.this, BankCard_AddActivity.class);
                startActivity(intent);

                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before each query because onSuccess only appends; without this, every return to
        // the screen (for example back from the add-card screen) would add the same card again.
        // The list is told at once, so a reply without a card leaves no stale row.
        listData.clear();
        myBase.notifyDataSetChanged();
        //数据
        user = MasterBankCard_AdministrationActivity.this.
                getSharedPreferences("user", MODE_PRIVATE);
        // Unlike deleteBankCare, no emptiness check is made here, so missing values are sent as
        // empty strings.
        String id = user.getString("id", "");
        String token = user.getString("token", "");


        queryBankCard(id,token);


    }

    /**
     * Posts userId and auth to the card-info endpoint, then updates the list and the add button
     * from the reply code. The reply holds a single DataBean, so each query adds at most one row.
     */
    private void queryBankCard(String id, String token) {
        Map<String,String> params=new HashMap<>();
        params.put("userId",id);
        params.put("auth",token);



        HttpFactory.createOK().post(Urls.QUERY_CARDINFO, params, new NetWorkCallBack<Query_BankCardListBean>() {
            @Override
            public void onSuccess(Query_BankCardListBean bean) {

                String code = bean.getCode();

                // "00000" is the success code. Only in this branch can a card be appended.
                if (code.equals("00000")){

                    Query_BankCardListBean.DataBean data = bean.getData();

                    if (data!=null){

                        // Hiding the add button while a card is listed means a new card can be
                        // added only after the current one is unbound or none is returned.
                        master_bankcard_add.setVisibility(View.GONE);
                        listData.add(data);
                        myBase.notifyDataSetChanged();
                    }else {
                        master_bankcard_add.setVisibility(View.VISIBLE);
                    }

                }else if (code.equals("00003")){

                    // clear() wipes every key in the "user" file, not just id and token. apply()
                    // writes it in the background before the screen closes.
                    SharedPreferences.Editor edit = user.edit();
                    edit.clear();
                    edit.apply();

                    ToastUtil.showMessage(MasterBankCard_AdministrationActivity.this, "用户登录状态异常");
                    finish();

                }else {
                    ToastUtil.showMessage(MasterBankCard_AdministrationActivity.this,"请求失败");
                }



            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                // Both failure callbacks show the same message. The list stays as onResume cleared
                // it, so it shows no rows.
                ToastUtil.showMessage(MasterBankCard_AdministrationActivity.this,"网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(MasterBankCard_AdministrationActivity.this,"网络异常");
            }
        });




    }

    /**
     * Builds a confirmation popup the size of the screen, anchored to the first child of the
     * activity's content frame. position is captured so the confirm button can hand it to
     * deleteBankCare.
     */
    private void ejectPopup(final int position) {
        View rootview = findViewById(android.R.id.content);
        final View contentView = ((ViewGroup) rootview).getChildAt(0);
        View popView = View.inflate(this, R.layout.popup_collection_deleteitem, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popWindow = new PopupWindow(popView, width, height);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        // The translucent background drawable lets setOutsideTouchable dismiss the popup when the
        // user taps outside its content.
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window while the popup is shown. The dismiss listener below restores
        // alpha to 1, so cancel, confirm and an outside tap all undo the dimming.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {//popwinow消失监听

            @Override
            public void onDismiss() {

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        TextView textView5 = (TextView) popView.findViewById(R.id.textView5);
        textView5.setText("您确定要解绑该银行卡吗?");

        TextView popup_collection_cancel = (TextView) popView.findViewById(R.id.popup_collection_cancel);
        TextView popup_collection_determine = (TextView) popView.findViewById(R.id.popup_collection_determine);
        popup_collection_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        popup_collection_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sends the request. The row is removed later, in the asynchronous success
                // callback, and not when the popup closes.
                deleteBankCare(position);//请求网络解绑银行卡

                popWindow.dismiss();
            }
        });
    }

    /**
     * Re-reads id and token and sends nothing if either is empty. Otherwise it posts userId, auth
     * and the card id of the row at position. For example, a row whose DataBean has id 15 sends
     * cardId "15".
     */
    private void deleteBankCare(final int position) {
        String userId = user.getString("id", "");
        String  token= user.getString("token", "");

        if (TextUtils.isEmpty(userId)||TextUtils.isEmpty(token)){

            ToastUtil.showMessage(MasterBankCard_AdministrationActivity.this, "用户登录状态异常");
        }else {

            Map<String ,String> params=new HashMap<>();
            params.put("userId",userId);
            params.put("auth",token);

            Query_BankCardListBean.DataBean dataBean = listData.get(position);

            int cardId = dataBean.getId();
            // String concatenation gives the decimal form of the int id, for example 15 becomes
            // "15".
            params.put("cardId",cardId+"");

            HttpFactory.createOK().post(Urls.DELETE_BANKCARD, params, new NetWorkCallBack<PublicBean>() {
                @Override
                public void onSuccess(PublicBean publicBean) {

                    String code = publicBean.getCode();

                    if (code.equals("00000")){

                        ToastUtil.showMessage(MasterBankCard_AdministrationActivity.this, "删除成功");

                        //删除item
                        listData.remove(position);
                        myBase.notifyDataSetChanged();

                        master_bankcard_add.setVisibility(View.VISIBLE);


                    }else if (code.equals("00003")){//登录状态异常

                        SharedPreferences.Editor edit = user.edit();
                        edit.clear();
                        edit.apply();

                        ToastUtil.showMessage(MasterBankCard_AdministrationActivity.this, "用户登录状态异常");
                        finish();

                    }else if (code.equals("BC1003")){
                        ToastUtil.showMessage(MasterBankCard_AdministrationActivity.this,publicBean.getMsg());
                    }else {
                        ToastUtil.showMessage(MasterBankCard_AdministrationActivity.this,"请求失败");
                    }


                }

                @Override
                public void onError(int statusCode, String errorMsg) {
                    ToastUtil.showMessage(MasterBankCard_AdministrationActivity.this, "网络异常");
                }

                @Override
                public void onFail(String netOff) {
                    ToastUtil.showMessage(MasterBankCard_AdministrationActivity.this, "网络异常");
                }
            });

        }



    }

    /**
     * Adapter over listData. The item id is simply the row position.
     */
    class  MyBase extends BaseAdapter{

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call and convertView is not reused. With a null
            // parent, the root's layout_ attributes from XML are not applied.
            View v= LayoutInflater.from(MasterBankCard_AdministrationActivity.this).inflate(R.layout.itme_bankcard_master,null);
            ImageView bank_icon_small=(ImageView)v.findViewById(R.id.bank_icon_small);
            TextView bank_name=(TextView)v.findViewById(R.id.bank_name);
            TextView bank_latterfour=(TextView)v.findViewById(R.id.bank_latterfour);
            ImageView bank_icon=(ImageView)v.findViewById(R.id.bank_icon);
            RelativeLayout bank_background=(RelativeLayout)v.findViewById(R.id.bankcard_list_layout);

            //银行卡数据
            Query_BankCardListBean.DataBean bean = listData.get(position);
            String bankName = bean.getBankName();
            //按银行名称设置图标和背景
            if (bankName.contains("建设")){
                bank_icon.setImageResource(R.drawable.jianshe_icon);
                bank_background.setBackgroundResource(R.drawable.jianshe_back);
                bank_icon_small.setImageResource(R.drawable.jianshe);
            }else if (bankName.contains("工商")){
                bank_icon.setImageResource(R.drawable.gongshang_icon);
                bank_background.setBackgroundResource(R.drawable.gongshang_bank_back);
                bank_icon_small.setImageResource(R.drawable.gongshang);
            }else if (bankName.contains("招商")){
                bank_icon.setImageResource(R.drawable.zhaoshang_icon);
                bank_background.setBackgroundResource(R.drawable.zhaoshang_bank_back);
                bank_icon_small.setImageResource(R.drawable.zhaoshang);
            }else if (bankName.contains("交通")){
                bank_icon.setImageResource(R.drawable.jiaotong_icon);
                bank_background.setBackgroundResource(R.drawable.jiaotong_bank_back);
                bank_icon_small.setImageResource(R.drawable.jiaotong);
            }else if (bankName.contains("农业")){
                bank_icon.setImageResource(R.drawable.nongye_icon);
                bank_background.setBackgroundResource(R.drawable.nongye_bank_back);
                bank_icon_small.setImageResource(R.drawable.nongye);
            }


            bank_name.setText(bankName);

            String bankNo = bean.getBankNo();
            // Takes the last four characters. For example, bankNo "1234567890" (length 10) gives
            // substring(6, 10), which is "7890". A number shorter than four characters makes the
            // start index negative, and substring throws.
            String latterfour = bankNo.substring(bankNo.length() - 4, bankNo.length());
            bank_latterfour.setText(latterfour);



            return v;
        }
    }

}
