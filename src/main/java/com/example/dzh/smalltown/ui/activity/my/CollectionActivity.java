/*
 * Lists the signed-in user's saved houses, each row showing the title and the monthly rent, and
 * fetches the list from the server again every time the screen resumes. Tapping a row opens
 * DetailsActivity for that house. A long press opens a confirm popup, and confirming asks the
 * server to remove the house. listData holds the server beans and rows holds the adapter's string
 * maps at the same indexes, so a list position indexes both. showList rebuilds rows from listData
 * after every change. A "00003" reply goes through fail, which clears the stored user and closes
 * the screen.
 */
package com.example.dzh.smalltown.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.GetCollectionListBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.details.DetailsActivity;
import com.example.dzh.smalltown.utils.SpUtils;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏：点击查看房源，长按取消收藏
 */
public class CollectionActivity extends AppCompatActivity {

    private ListView collection_list;
    private TextView collection_nodata;
    /**
     * Read once in onCreate from the "user" preferences, defaulting to an empty string, and sent
     * with both the list and delete requests.
     */
    private String id;
    private String token;
    /**
     * Server beans in display order; a click position from the ListView indexes this list
     * directly.
     */
    private List<GetCollectionListBean.DataBean> listData = new ArrayList<>();
    /**
     * The list handed to the SimpleAdapter, which keeps this reference, so it is only ever cleared
     * and refilled, never reassigned.
     */
    private List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        findViewById(R.id.return_collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        collection_nodata = (TextView) findViewById(R.id.collection_nodata);
        collection_list = (ListView) findViewById(R.id.collection_list);
        // Each row map's "title" goes to text1 and "price" goes to text2 of the platform two-line
        // item layout.
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "price"}, new int[]{android.R.id.text1, android.R.id.text2});
        collection_list.setAdapter(adapter);
        collection_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                Intent intent = new Intent(CollectionActivity.this, DetailsActivity.class);
                // The numeric id is turned into a String by appending it to "", and sent under the
                // "id" extra.
                intent.putExtra("id", listData.get(position).getId() + "");
                startActivity(intent);
            }
        });
        collection_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long l) {
                ejectPopup(position);
                // Returning true consumes the long press, so the plain item click does not also
                // fire.
                return true;
            }
        });
        // Runs in onCreate, which comes before onResume, so the first list request already has the
        // credentials.
        SharedPreferences user = getSharedPreferences("user", Context.MODE_PRIVATE);
        id = user.getString("id", "");
        token = user.getString("token", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the list is loaded in onResume rather than onCreate, it is fetched on first show
        // and again each time the user returns to this screen.
        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        map.put("auth", token);
        HttpFactory.createOK().post(Urls.GET_COLLECTION_LIST, map, new NetWorkCallBack<GetCollectionListBean>() {
            @Override
            public void onSuccess(GetCollectionListBean getCollectionListBean) {
                String code = getCollectionListBean.getCode();
                if (code.equals("00000")) {
                    // Clearing before addAll makes a repeated resume replace the items instead of
                    // appending duplicates.
                    listData.clear();
                    listData.addAll(getCollectionListBean.getData());
                    showList();
                } else {
                    fail(code);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(CollectionActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(CollectionActivity.this, "网络异常");
            }
        });
    }

    /**
     * Builds one row map per bean; for example, a rentPrice of 1200 becomes "1200元/月".
     */
    private void showList() {
        rows.clear();
        for (GetCollectionListBean.DataBean dataBean : listData) {
            Map<String, String> row = new HashMap<>();
            row.put("title", dataBean.getTitle());
            row.put("price", dataBean.getRentPrice() + "元/月");
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
        // The empty-state text is shown only when there are no items, and hidden otherwise.
        collection_nodata.setVisibility(listData.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * "00003" 登录失效：清除用户并关闭页面
     */
    private void fail(String code) {
        // Any code other than "00003" only shows a toast and leaves the screen open.
        if (code.equals("00003")) {
            ToastUtil.showMessage(this, "登录状态异常");
            SpUtils.clearUser();
            finish();
        } else {
            ToastUtil.showMessage(this, "请求失败");
        }
    }

    /**
     * Shows a full-screen focusable popup with a semi-transparent black background over the list.
     * Cancel only dismisses it. Confirm deletes the item at the position captured when the long
     * press happened.
     */
    private void ejectPopup(final int position) {
        View popView = View.inflate(this, R.layout.popup_collection_deleteitem, null);
        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setFocusable(true);
        popWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popWindow.showAtLocation(collection_list, Gravity.CENTER, 0, 0);
        popView.findViewById(R.id.popup_collection_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        popView.findViewById(R.id.popup_collection_determine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCollection(position);
                popWindow.dismiss();
            }
        });
    }

    /**
     * Sends the houseId of the item at position. On success it removes that index locally and
     * rebuilds the rows, without fetching the list again.
     */
    private void deleteCollection(final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        map.put("auth", token);
        // The id is read from listData at request time, using the captured position.
        map.put("houseId", listData.get(position).getId() + "");
        HttpFactory.createOK().post(Urls.DELETE_COLLECTION, map, new NetWorkCallBack<GetCollectionListBean>() {
            @Override
            public void onSuccess(GetCollectionListBean getCollectionListBean) {
                String code = getCollectionListBean.getCode();
                if (code.equals("00000")) {
                    ToastUtil.showMessage(CollectionActivity.this, "取消收藏");
                    // position is an int, so this calls List.remove(int index) and removes by
                    // index, not by value.
                    listData.remove(position);
                    showList();
                } else {
                    fail(code);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(CollectionActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(CollectionActivity.this, "网络异常");
            }
        });
    }
}
