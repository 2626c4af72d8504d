/*
 * Loads home page house data from Urls.HOME_DATA and shows it in two horizontal RecyclerViews,
 * each with a title, description and button text from the same response. Every request goes
 * through startNetWork_Requset with osType, cityName and sometimes countyName. Requests are sent
 * from onCreateView, again from each onResume, and from CityReciver broadcasts. The response
 * handler clears and refills the two static lists and notifies both adapters, which read those
 * lists directly. The look buttons open SearchActivity with a brand extra, and tapping a house
 * opens DetailsActivity with its id.
 */
package com.example.dzh.smalltown.ui.fragment.home.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.HomeBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.details.DetailsActivity;
import com.example.dzh.smalltown.ui.activity.home.SearchActivity;
import com.example.dzh.smalltown.view.search.RoundImageView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Home tab showing two horizontal house lists, small rental above and straight rent below. The
 * views, adapters and list data are static so that the static request method and CityReciver can
 * reach them. They therefore hold the views of the most recently created instance, until its
 * onDestroy clears the activity, views and adapters.
 */
public class HomeSmallFragment extends Fragment implements View.OnClickListener {

    private ImageView imageView2;
    private static RecyclerView home_horlistview2;
    /**
     * Also serves as the alive flag: the response callbacks and CityReciver do nothing while it is
     * null.
     */
    private static FragmentActivity activity;
    private static TextView toplist_look;
    private ImageView imageView;
    private static RecyclerView home_horlistview;
    private static TextView toplist_text;
    private static TextView toplist_title;
    private static LowerListViewAdapter lowerListViewAdapter;
    private static TextView lowerlist_text;
    private static TextView lowerlist_title;
    private static TopListViewAdapter topListViewAdapter;
    private static TextView lowerlist_look;
    /**
     * Rows of the upper list. The list object is cleared and refilled in place and never replaced,
     * so TopListViewAdapter sees new rows after notifyDataSetChanged.
     */
    static List<HomeBean.DataBean.SmallRentalBean.HouseListBean.RowsBean> listdata_top = new ArrayList<>();
    /**
     * Rows of the lower list, refilled in place in the same way for LowerListViewAdapter.
     */
    static List<HomeBean.DataBean.StraightRentBean.HouseListBeanX.RowsBeanX> listdata_lower = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_small, container, false);
        // initView must run before setAdapter, because setAdapter uses the activity and
        // RecyclerViews that initView stores.
        initView(view);
        setAdapter();
        // The first request sends only the chosen city from "myCity", or the default city name
        // when none is stored, and never a county.
        SharedPreferences cityPrefs = App.appContext.getSharedPreferences("myCity", Context.MODE_PRIVATE);
        String def = "莱芜市";
        String chosenCity = cityPrefs.getString("city",def );
        Map<String,String> params = new HashMap<>();
        params.put("osType","1");
        params.put("cityName",chosenCity);
        // onResume follows right after creation and sends a second request. Each answer clears the
        // lists before refilling them, so whichever answer arrives last is shown and rows are not
        // doubled.
        startNetWork_Requset(params);

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The located city from "location" is compared with the chosen city from "myCity". The
        // located county is added only when the two match, so a county never goes out with a city
        // it does not belong to. If nothing has been located, locatedCity is "" and will not match,
        // because the chosen city falls back to a non-empty default.
        SharedPreferences sp = activity.getSharedPreferences("location", Context.MODE_PRIVATE);
        String locatedCity = sp.getString("city", "");
        String county = sp.getString("county", "");//两个位置信息
        SharedPreferences cityPrefs = App.appContext.getSharedPreferences("myCity", Context.MODE_PRIVATE);
        String def = "莱芜市";//默认city
        String chosenCity = cityPrefs.getString("city", def);//城市
        Map<String, String> params = new HashMap<>();
        params.put("osType","1");
        params.put("cityName", chosenCity);
        // For example, if "location" and "myCity" both hold the same city, countyName is added; if
        // "myCity" holds another city, only that cityName is sent.
        if (locatedCity.equals(chosenCity)) {
            params.put("countyName", county);//城市相同时也传区数据
        }
        startNetWork_Requset(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static fields would otherwise keep this destroyed activity and its views.
        activity = null;
        home_horlistview = null;
        home_horlistview2 = null;
        toplist_look = null;
        toplist_text = null;
        toplist_title = null;
        lowerlist_look = null;
        lowerlist_text = null;
        lowerlist_title = null;
        topListViewAdapter = null;
        lowerListViewAdapter = null;
    }

    /**
     * Each RecyclerView gets its own horizontal LinearLayoutManager, because one layout manager
     * cannot be attached to two RecyclerViews at once.
     */
    private void setAdapter() {
        topListViewAdapter = new TopListViewAdapter();
        lowerListViewAdapter = new LowerListViewAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(activity);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        home_horlistview.setLayoutManager(linearLayoutManager);
        home_horlistview.setAdapter(topListViewAdapter);
        home_horlistview2.setLayoutManager(linearLayoutManager2);
        home_horlistview2.setAdapter(lowerListViewAdapter);

    }

    /**
     * Stores every view that the static response handler later writes to. activity is set first
     * because setAdapter and the adapters use it.
     */
    private void initView(View view) {
        activity = getActivity();

        toplist_title = (TextView) view.findViewById(R.id.toplist_title);
        toplist_look = (TextView) view.findViewById(R.id.toplist_look);
        toplist_look.setOnClickListener(this);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        toplist_text = (TextView) view.findViewById(R.id.toplist_text);
        home_horlistview = (RecyclerView) view.findViewById(R.id.home_horlistview);
        lowerlist_title = (TextView) view.findViewById(R.id.lowerlist_title);
        lowerlist_look = (TextView) view.findViewById(R.id.lowerlist_look);
        lowerlist_look.setOnClickListener(this);
        imageView2 = (ImageView) view.findViewById(R.id.imageView2);
        lowerlist_text = (TextView) view.findViewById(R.id.lowerlist_text);
        home_horlistview2 = (RecyclerView) view.findViewById(R.id.home_horlistview2);
        // Making both lists unfocusable keeps them from taking focus when they are filled.
        home_horlistview.setFocusable(false);
        home_horlistview2.setFocusable(false);

    }

    @Override
    public void onClick(View v) {
        // Both buttons open the same SearchActivity and differ only in the brand extra: "0" from
        // the upper section, "1" from the lower one.
        switch (v.getId()) {
            case R.id.toplist_look:
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("brand", "0");
                startActivity(intent);
                break;
            case R.id.lowerlist_look:
                Intent intent2 = new Intent(activity, SearchActivity.class);
                intent2.putExtra("brand", "1");
                startActivity(intent2);
                break;


        }

    }



    /**
     * Binds listdata_top rows into item_horlistview cells. The item count follows the list size,
     * so the list stays empty until a successful response has filled it.
     */
    class TopListViewAdapter extends RecyclerView.Adapter<TopListViewAdapter.MyHolder> {
        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.item_horlistview, parent, false);
            return new MyHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            final HomeBean.DataBean.SmallRentalBean.HouseListBean.RowsBean rowsBean = HomeSmallFragment.listdata_top.get(position);
            holder.horlist_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide shows default_icon while the picture loads, which also hides the previous
            // row's image in a recycled holder.
            Glide.with(activity).load(rowsBean.getHousePictureUrl()).asBitmap().placeholder(R.drawable.default_icon).into(holder.horlist_image);


            String title = rowsBean.getTitle();
            // Titles longer than 15 characters are cut to their first 15 with no ellipsis; a
            // 20-character title shows characters 0 to 14.
            if (title.length() > 15) {
                String substring = title.substring(0, 15);
                holder.horlist_title.setText(substring);
            } else {
                holder.horlist_title.setText(title);
            }
            // A rent price of 1200 is shown as "¥ 1200/ 月".
            holder.horlist_text.setText("¥ " + rowsBean.getRentPrice() + "/ 月");

            // The listener is set again on every bind, so a recycled holder always opens the row
            // it currently shows.
            holder.itemView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = rowsBean.getId();
                    Intent intent = new Intent(activity, DetailsActivity.class);
                    // The id travels as a String extra; concatenating with "" turns 42 into "42".
                    intent.putExtra("id", "" + id);
                    activity.startActivity(intent);

                }
            });
            Log.e("mysize", "" + HomeSmallFragment.listdata_top.size());

        }

        @Override
        public int getItemCount() {
            return listdata_top.size();
        }

        /**
         * Looks up the three child views once per inflated cell, so binding only sets their
         * contents.
         */
        public class MyHolder extends RecyclerView.ViewHolder {
            View itemView1;

            TextView horlist_title;
            TextView horlist_text;

            RoundImageView2 horlist_image;

            public MyHolder(View itemView) {
                super(itemView);
                itemView1 = itemView;
                horlist_title = (TextView) itemView.findViewById(R.id.horlist_title);
                horlist_text = (TextView) itemView.findViewById(R.id.horlist_text);
                horlist_image = (RoundImageView2) itemView.findViewById(R.id.horlist_image);

            }
        }
    }

    /**
     * Uses the same cell layout and behaviour as TopListViewAdapter, but binds listdata_lower with
     * the straight rent row type.
     */
    class LowerListViewAdapter extends RecyclerView.Adapter<LowerListViewAdapter.MyHolder> {
        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.item_horlistview, parent, false);
            return new MyHolder(inflate);

        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            final HomeBean.DataBean.StraightRentBean.HouseListBeanX.RowsBeanX rowsBeanX = HomeSmallFragment.listdata_lower.get(position);
            holder.horlist_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(activity).load(rowsBeanX.getHousePictureUrl()).asBitmap().placeholder(R.drawable.default_icon).into(holder.horlist_image);
            holder.horlist_text.setText("¥ " + rowsBeanX.getRentPrice() + "/ 月");
            String title = rowsBeanX.getTitle();
            // Titles are cut to 15 characters as in the upper list.
            if (title.length() > 15) {
                String substring = title.substring(0, 15);
                holder.horlist_title.setText(substring);
            } else {
                holder.horlist_title.setText(title);
            }


            // The listener is rebound each time, so the click opens the house of the row now
            // shown.
            holder.itemView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = rowsBeanX.getId();
                    Intent intent = new Intent(activity, DetailsActivity.class);
                    intent.putExtra("id", "" + id);
                    activity.startActivity(intent);

                }
            });

        }


        @Override
        public int getItemCount() {
            return listdata_lower.size();
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            private View itemView1;

            TextView horlist_title;
            TextView horlist_text;

            RoundImageView2 horlist_image;

            public MyHolder(View itemView) {
                super(itemView);
                itemView1 = itemView;
                horlist_title = (TextView) itemView.findViewById(R.id.horlist_title);
                horlist_text = (TextView) itemView.findViewById(R.id.horlist_text);
                horlist_image = (RoundImageView2) itemView.findViewById(R.id.horlist_image);

            }
        }
    }


    /**
     * Shared by onResume, onCreateView and CityReciver. The string built in sb is only written to
     * the log; the request itself sends the params map. An answer that comes after onDestroy is
     * dropped.
     */
    private static void startNetWork_Requset(Map<String, String> params) {
        StringBuffer sb = new StringBuffer();
        Set<Map.Entry<String, String>> entries = params.entrySet();

        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "&");
        }
        Log.e("homeurl", sb.toString());
        // The callback is created inside a static method, so it can reach only the static fields,
        // which belong to the most recently created fragment.
        HttpFactory.createOK().post(Urls.HOME_DATA, params, new NetWorkCallBack<HomeBean>() {
            @Override
            public void onSuccess(HomeBean data) {
                if (activity == null) {
                    return;
                }
                // Only a code of "00000" refreshes the screen. Any other code shows a toast and
                // leaves the earlier rows and texts in place.
                if (data.getCode().equals("00000")) {

                    // Both lists are cleared before addAll so the rows are replaced; without this,
                    // the repeated requests from onCreateView, onResume and CityReciver would
                    // append duplicates.
                    listdata_top.clear();
                    listdata_lower.clear();
                    HomeBean.DataBean dataBean = data.getData();
                    HomeBean.DataBean.SmallRentalBean smallRental = dataBean.getSmallRental();
                    HomeBean.DataBean.StraightRentBean straightRent = dataBean.getStraightRent();
                    List<HomeBean.DataBean.SmallRentalBean.HouseListBean.RowsBean> rows_top = smallRental.getHouseList().getRows();
                    List<HomeBean.DataBean.StraightRentBean.HouseListBeanX.RowsBeanX> rows_lower = straightRent.getHouseList().getRows();
                    listdata_top.addAll(rows_top);
                    listdata_lower.addAll(rows_lower);
                    // Adapters are notified only after both lists hold their new rows, so item
                    // counts and bound rows agree.
                    topListViewAdapter.notifyDataSetChanged();
                    lowerListViewAdapter.notifyDataSetChanged();
                    // Section titles, descriptions and button texts come from the same response as
                    // the rows, so a change of city updates them together.
                    toplist_title.setText(smallRental.getTitlt());
                    toplist_text.setText(smallRental.getDescribe());
                    toplist_look.setText(smallRental.getButName());
                    lowerlist_title.setText(straightRent.getTitlt());
                    lowerlist_text.setText(straightRent.getDescribe());
                    lowerlist_look.setText(straightRent.getButName());
                    // A section with no rows is set to GONE so it takes no space, and it turns
                    // VISIBLE again when a later answer brings rows. Its header texts are still
                    // set either way.
                    if (smallRental.getHouseList().getRows().size() == 0) {
                        home_horlistview.setVisibility(View.GONE);
                    } else {
                        home_horlistview.setVisibility(View.VISIBLE);
                    }

                    if (straightRent.getHouseList().getRows().size() == 0) {
                        home_horlistview2.setVisibility(View.GONE);
                    } else {
                        home_horlistview2.setVisibility(View.VISIBLE);
                    }

                    if (smallRental.getHouseList().getRows().size() == 0 && straightRent.getHouseList().getRows().size() == 0) {

                    }
                } else {
                    Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Network errors and failures show the same toast as a non-matching code, and the
                // lists keep their earlier rows.
                if (activity == null) {
                    return;
                }
                Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String netOff) {
                // The activity check comes first, so an answer arriving after onDestroy neither
                // shows a toast nor touches cleared views.
                if (activity == null) {
                    return;
                }
                Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Static so it can be registered without a fragment instance. It only acts while a fragment has
     * set activity and not yet been destroyed. With a located city it sends city and county.
     * Without one it falls back to the default city and no county.
     */
    public static class CityReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras();
            String city = intent.getStringExtra("city");
            String county = intent.getStringExtra("county");

            // A broadcast received while no fragment is alive is dropped, not stored for later.
            if (activity != null) {
                // With a city extra, the county extra is sent as given, without comparing it to
                // the stored preferences.
                if (city != null) {

                    Map<String, String> params = new HashMap<>();
                    params.put("osType","1");
                    params.put("cityName", city);
                    params.put("countyName", county);
                    startNetWork_Requset(params);
                } else {
                    // The fallback uses the same default city name as onCreateView and onResume.
                    Map<String, String> params = new HashMap<>();
                    params.put("osType","1");
                    params.put("cityName", "莱芜市");
                    startNetWork_Requset(params);
                }

            }

        }
    }

}
