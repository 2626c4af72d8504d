/*
 * Shows the home screen: the current city in two labels, a banner, and a two-page pager switched
 * by two radio buttons. initView binds the views, stores the activity and shows a progress dialog.
 * initData, which needs those views and the activity, sets up the pager, the tab listener and the
 * scroll listener, reads the saved city from the "myCity" preferences and posts it to the
 * home-data endpoint. The answer fills the banner and icon lists, restarts the banner with the
 * list for the current page, and toggles the empty-list text. A new city comes from CityActivity's
 * result or from the location broadcast; both save it under "myCity" and request again, and
 * onDestroy clears the static fields tied to the instance.
 */
package com.example.dzh.smalltown.ui.fragment.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.home.HomeViewPagerAdapter;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.base.BaseFragment;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.HomeBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.WebActivityActivity;
import com.example.dzh.smalltown.ui.activity.home.CityActivity;
import com.example.dzh.smalltown.ui.activity.home.SearchActivity;
import com.example.dzh.smalltown.ui.fragment.home.radio.HomeOwnerFragment;
import com.example.dzh.smalltown.ui.fragment.home.radio.HomeSmallFragment;
import com.example.dzh.smalltown.utils.GlideImageLoader;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.view.IndexViewPager;
import com.example.dzh.smalltown.view.MyScrollView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the single click listener for the ten city and search views registered in initView, so
 * onClick must keep a case for each of their ids.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Its checked state also decides which list a banner tap reads its link from.
     */
    public RadioButton home_btn_rental;
    public RadioButton home_btn_tube;
    public RadioGroup home_radioGruop;
    /**
     * Static so that the static request callback and the static CityReciver can reach the adapter
     * and views of the current instance. A new instance's initView and initData overwrite these
     * fields, and onDestroy clears them.
     */
    private static HomeViewPagerAdapter homeViewPagerAdapter;
    /**
     * Set in initView and cleared in onDestroy. While it is null the request callback does nothing
     * and the receiver starts no request.
     */
    private static FragmentActivity activity;
    /**
     * Image urls of entrustList, in server order; shown in the banner while page 1 is current.
     * Cleared and refilled on each successful answer.
     */
    static List<String> entrustlist_dataurl = new ArrayList<>();
    /**
     * Image urls of bannerList, in server order; shown in the banner while page 0 is current.
     */
    static List<String> bannerlist_dataurl = new ArrayList<>();
    /**
     * Filled with the ids from bannerList, in the same order as bannerlist_dataurl.
     */
    static List<Integer> bannerlist_id = new ArrayList<>();
    /**
     * Its background is swapped by the radio listener to match the checked tab.
     */
    public TextView text_viewpager;
    /**
     * Static so CityReciver can write the located city into it. It always gets the same text as
     * city_homeFragment.
     */
    public static TextView home_linear_city;
    public TextView home_linear_search;
    public static Banner banner_home;
    /**
     * Shown in place of the pager when the answer has neither smallRental nor straightRent.
     */
    static TextView home_not_listdata;
    /**
     * Its current item decides which url list the banner is restarted with after a reload.
     */
    public static IndexViewPager home_viewpager;
    public static TextView city_homeFragment;
    public TextView home_search;
    /**
     * home_head and home_linear are never visible together; the scroll listener picks one by
     * comparing the scroll offset with the banner height.
     */
    public LinearLayout home_head;
    public LinearLayout home_linear;
    public TextView text_error_home;
    MyScrollView home_scroll;

    /**
     * Shown at the end of initView and dismissed by whichever callback outcome arrives first for
     * the request.
     */
    private static ProgressDialog progressDialog;
    /**
     * Replaced by each successful answer and indexed with position - 1 by the banner click
     * listener, so it must stay in step with bannerlist_dataurl.
     */
    private static List<HomeBean.DataBean.BannerListBean> bannerList;
    private static List<HomeBean.DataBean.EntrustListBean> entrustList;
    /**
     * Each bannerList item's float picture is loaded into it in turn; a later Glide load into the
     * same view replaces the earlier one, so the last item's picture is the one that remains.
     * home_icon2 is filled the same way from entrustList.
     */
    private static ImageView home_icon1;
    private static ImageView home_icon2;//图标



    /**
     * Layout whose ids initView looks up; every id used there must exist in it.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {

        // The adapter must exist before the request is sent, because the success callback calls
        // notifyDataSetChanged on it.
        setViewPagerAdapter();
        setRadioListener();



        // When nothing has been saved yet, the default is the same city name CityReciver sends
        // when location fails.
        SharedPreferences sharedPreferences = App.appContext.getSharedPreferences("myCity", Activity.MODE_PRIVATE);
        final String city = sharedPreferences.getString("city", "莱芜市");
        city_homeFragment.setText(city);
        home_linear_city.setText(city);


        // Unlike the receiver's request, this one sends no countyName, even if a county is known.
        Map<String,String> map = new HashMap<>();
        map.put("osType","1");
        map.put("cityName",city);
        startNetWorkRequest(map);

        setScrollListener();

        banner_home.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {

                // The link is taken from the list that matches the checked tab, the same split the
                // radio listener uses to choose the banner images; the listener counts from 1.
                if (home_btn_rental.isChecked()){
                    // The listener counts from 1, so a tap on the third image reads index 2.
                    String linkUrl = bannerList.get(position - 1).getLinkUrl();
                    Intent intent = new Intent(activity, WebActivityActivity.class);
                    intent.putExtra("url",linkUrl);
                    startActivity(intent);

                }else {
                    String linkUrl = entrustList.get(position - 1).getLinkUrl();
                    Intent intent = new Intent(activity, WebActivityActivity.class);
                    intent.putExtra("url",linkUrl);
                    startActivity(intent);
                }
            }
        });
    }



    /**
     * The first check swaps the headers. With a banner 400 px tall, scrollY 399 shows home_head
     * and 400 shows home_linear. The second check compares the bottom of the viewport with the
     * content height.
     */
    private void setScrollListener() {
       home_scroll.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                int bannerHeight = banner_home.getHeight();
                if (scrollY < bannerHeight) {
                    home_head.setVisibility(View.VISIBLE);
                    home_linear.setVisibility(View.GONE);
                } else {
                    home_head.setVisibility(View.GONE);
                    home_linear.setVisibility(View.VISIBLE);
                }
                // Reads the view's own offset rather than the passed scrollY; both are compared in
                // the same pixel units.
                int scrollY1 = home_scroll.getScrollY();
                int viewportHeight = home_scroll.getHeight();
                int measuredHeight = home_scroll.getChildAt(0).getMeasuredHeight();
                // Exact equality, so the toast fires for each scroll event that ends exactly at
                // the bottom. With content 2000 px and a viewport 800 px, that is scrollY 1200.
                if ((scrollY1 + viewportHeight) == measuredHeight) {
                   ToastUtil.showMessage(activity, "已经加载全部了哦!");

                }
            }
        });
    }

    /**
     * Page 0 is HomeSmallFragment and page 1 is HomeOwnerFragment, the same indices the radio
     * listener passes to setCurrentItem and resetHeight. The pages are nested through the child
     * fragment manager. It uses the static activity, so initView must have run first.
     */
    private void setViewPagerAdapter() {
        List<Fragment> listFragment = new ArrayList<>();
        listFragment.add(new HomeSmallFragment());
        listFragment.add(new HomeOwnerFragment());
        homeViewPagerAdapter = new HomeViewPagerAdapter(activity, getChildFragmentManager(), listFragment);

        home_viewpager.setCurrentItem(0);
        home_viewpager.setAdapter(homeViewPagerAdapter);
    }

    /**
     * Must run before initData and setViewPagerAdapter, which read the activity and views it
     * stores.
     */
    @Override
    protected void initView(View view) {
        activity = getActivity();
       progressDialog = new ProgressDialog(activity);
        // Only outside touches are ignored; the dialog otherwise keeps its default cancel
        // behaviour.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        banner_home = view.findViewById(R.id.banner_home);

        home_btn_rental = view.findViewById(R.id.home_btn_rental);
        home_btn_tube = view.findViewById(R.id.home_btn_tube);
        home_radioGruop = view.findViewById(R.id.home_radioGruop);
        text_viewpager = view.findViewById(R.id.text_viewpager);
        home_not_listdata = view.findViewById(R.id.home_not_listdata);
        home_viewpager = view.findViewById(R.id.home_viewpager);
        city_homeFragment = view.findViewById(R.id.city_homeFragment);
        home_search = view.findViewById(R.id.home_search);
        home_head = view.findViewById(R.id.home_head);
        home_linear_city = view.findViewById(R.id.home_linear_city);
        home_linear_search = view.findViewById(R.id.home_linear_search);
        home_linear = view.findViewById(R.id.home_linear);
        text_error_home = view.findViewById(R.id.text_error_home);
        home_scroll = view.findViewById(R.id.home_scroll);
        home_linear_city_icon = view.findViewById(R.id.home_linear_city_icon);
        // Each view registered here is routed by id in onClick.
        home_linear_city_icon.setOnClickListener(this);
        city_homeFragment_icon = view.findViewById(R.id.city_homeFragment_icon);
        city_homeFragment_icon.setOnClickListener(this);
        start_city = view.findViewById(R.id.start_city);
        start_search = view.findViewById(R.id.start_search);
        start_search.setOnClickListener(this);
        start_city.setOnClickListener(this);
        start_city2 = view.findViewById(R.id.start_city2);
        start_search2 = view.findViewById(R.id.start_search2);
        start_city2.setOnClickListener(this);
        start_search2.setOnClickListener(this);
        city_homeFragment.setOnClickListener(this);
        home_search.setOnClickListener(this);
        home_linear_city.setOnClickListener(this);
        home_linear_search.setOnClickListener(this);

        home_icon1 = view.findViewById(R.id.home_icon1);
        home_icon2 = view.findViewById(R.id.home_icon2);
    }
    /**
     * Click targets bound in initView; only their ids matter to onClick.
     */
    LinearLayout start_city ;
    LinearLayout start_search;
    LinearLayout start_city2;
    LinearLayout start_search2;
    ImageView home_linear_city_icon;
    ImageView city_homeFragment_icon;

    @Override
    public void setBundle(Bundle bundle) {

    }

    /**
     * Static so CityReciver can trigger a reload without a fragment reference. It depends on the
     * static views, progressDialog and homeViewPagerAdapter having been assigned by initView and
     * initData. The dialog is dismissed in all three outcomes so it never stays on screen. After
     * onDestroy has cleared them, a late answer is dropped.
     */
    private static void startNetWorkRequest(Map<String,String> map) {
        HttpFactory.createOK().post(Urls.HOME_DATA, map, new NetWorkCallBack<HomeBean>() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                if (activity == null) {
                    return;
                }
                progressDialog.dismiss();
                // Only this code counts as success. Any other code shows a toast and leaves the
                // lists, banner and pager as they were.
                if (homeBean.getCode().equals("00000")) {
                    // Cleared before refilling, so a reload replaces the previous city's data
                    // instead of appending to it.
                    entrustlist_dataurl.clear();
                    bannerlist_dataurl.clear();
                    bannerlist_id.clear();

                    HomeBean.DataBean data = homeBean.getData();
                     // Kept in the static fields so that the banner click listener can read link
                     // urls from the same lists the images came from.
                     bannerList = data.getBannerList();
                     entrustList = data.getEntrustList();

                    // Urls and ids are appended in the same loop, so index i in both lists refers
                    // to bannerList item i.
                    for (int i = 0; i < bannerList.size(); i++) {
                        bannerlist_dataurl.add(bannerList.get(i).getUrl());
                        bannerlist_id.add(bannerList.get(i).getId());

                        if (activity != null) {
                            Glide.with(activity).load(bannerList.get(i).getFloatPictureUrl()).into(home_icon1);
                        }
                    }
                    for (int i = 0; i < entrustList.size(); i++) {
                        entrustlist_dataurl.add(entrustList.get(i).getUrl());
                        if (activity != null) {
                            Glide.with(activity).load(entrustList.get(i).getFloatPictureUrl()).into(home_icon2);
                        }
                    }



                    // Makes the pager refresh its pages after a new city's data arrives.
                    homeViewPagerAdapter.notifyDataSetChanged();

                    // This setup is repeated in the radio listener. The banner restarts with the
                    // list of the page the radio listener showed, the rental list on page 0 and
                    // the entrust list on page 1, so a tap reads the list it shows.
                    banner_home.setImageLoader(new GlideImageLoader());
                    if (home_viewpager.getCurrentItem() == 0) {
                        banner_home.setImages(bannerlist_dataurl);
                    } else {
                        banner_home.setImages(entrustlist_dataurl);
                    }
                    banner_home.setIndicatorGravity(BannerConfig.RIGHT);
                    banner_home.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                    banner_home.setDelayTime(2000);
                    banner_home.start();
                    //图片,整租，合租的数据

                    HomeBean.DataBean.SmallRentalBean smallRental = data.getSmallRental();
                    HomeBean.DataBean.StraightRentBean straightRent = data.getStraightRent();

                    if (smallRental == null && straightRent == null) {
                        home_not_listdata.setVisibility(View.VISIBLE);
                        home_viewpager.setVisibility(View.GONE);
                    } else {
                        home_not_listdata.setVisibility(View.GONE);
                        home_viewpager.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The dialog has already been dismissed above, so a failed answer leaves only
                    // the toast.
                    ToastUtil.showMessage(activity, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (activity == null) {
                    return;
                }
                progressDialog.dismiss();
                ToastUtil.showMessage(activity, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                if (activity == null) {
                    return;
                }
                progressDialog.dismiss();
                ToastUtil.showMessage(activity, "网络异常");
            }
        });
    }

    /**
     * Each tab moves the pager, swaps the backgrounds of both buttons and text_viewpager, resets
     * the pager height for that page index, and restarts the banner with that page's url list.
     * getResources needs the fragment to be attached.
     */
    private void setRadioListener() {
        home_radioGruop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.home_btn_rental:
                        home_viewpager.setCurrentItem(0);
                        home_btn_rental.setBackground(getResources().getDrawable((R.drawable.btn_home1)));
                        home_btn_tube.setBackground(getResources().getDrawable((R.drawable.btn_home2)));
                        text_viewpager.setBackground(getResources().getDrawable((R.drawable.radio_home)));
                        home_viewpager.resetHeight(0);
                        banner_home.setImageLoader(new GlideImageLoader());
                        // Uses whatever the last successful answer left in the list; before any
                        // answer, the list is empty.
                        banner_home.setImages(bannerlist_dataurl);
                        banner_home.setIndicatorGravity(BannerConfig.RIGHT);
                        banner_home.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                        banner_home.setDelayTime(2000);
                        banner_home.start();
                        break;
                    case R.id.home_btn_tube:
                        home_viewpager.setCurrentItem(1);
                        home_btn_rental.setBackground(getResources().getDrawable((R.drawable.btn2_home1)));
                        home_btn_tube.setBackground(getResources().getDrawable((R.drawable.btn2_home2)));
                        text_viewpager.setBackground(getResources().getDrawable((R.drawable.radio_home2)));
                        home_viewpager.resetHeight(1);
                        banner_home.setImageLoader(new GlideImageLoader());
                        banner_home.setImages(entrustlist_dataurl);
                        banner_home.setIndicatorGravity(BannerConfig.RIGHT);
                        banner_home.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                        banner_home.setDelayTime(2000);
                        banner_home.start();
                        break;
                }


            }
        });
    }

    @Override
    public void onClick(View v) {
        // The two city views in each pair open CityActivity with request code 100. The city icons
        // and the search views open SearchActivity without expecting a result.
        final int id = v.getId();
        switch (id) {

            case R.id.start_city:
            case R.id.city_homeFragment:
                Intent intent = new Intent(activity, CityActivity.class);
                // The current label text, trimmed, is passed as "city". Both city cases read
                // city_homeFragment, which always matches home_linear_city.
                intent.putExtra("city",city_homeFragment.getText().toString().trim());
                // 100 is the request code onActivityResult checks.
                startActivityForResult(intent, 100);
                break;
            case R.id.city_homeFragment_icon:
                Intent intentsearch2_icon = new Intent(activity, SearchActivity.class);
                startActivity(intentsearch2_icon);
                break;
            case R.id.start_search:
            case R.id.home_search:
                Intent intentsearch = new Intent(activity, SearchActivity.class);
                startActivity(intentsearch);

                break;


            case R.id.start_city2:
            case R.id.home_linear_city:
                Intent intent2 = new Intent(activity, CityActivity.class);
                intent2.putExtra("city",city_homeFragment.getText().toString().trim());
                startActivityForResult(intent2, 100);
                break;
            case R.id.home_linear_city_icon:
                Intent intentsearch_icon = new Intent(activity, SearchActivity.class);
                startActivity(intentsearch_icon);
                break;
            case R.id.start_search2:
            case R.id.home_linear_search:
                Intent intentsearch2 = new Intent(activity, SearchActivity.class);
                startActivity(intentsearch2);
                break;
        }

    }

    // 从城市选择页面返回主界面，得到返回的城市
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 200 for request 100 is handled. Any other result, such as leaving
        // CityActivity without choosing, keeps the current city and sends no request.
        if (requestCode == 100 && resultCode == 200) {
            String myCity = data.getStringExtra("myCity");

            // The located city and county are read from the "location" preferences. An empty
            // string is used when they are absent, so the county is then only sent if the chosen
            // city is empty too.
            SharedPreferences location = activity.getSharedPreferences("location", Activity.MODE_PRIVATE);
            String city = location.getString("city","");
            String county = location.getString("county","");

            // Saved under the same file and key initData reads, so the chosen city is also used
            // the next time the fragment starts. apply writes in the background.
            SharedPreferences myCitys = activity.getSharedPreferences("myCity", Activity.MODE_PRIVATE);
            SharedPreferences.Editor edit = myCitys.edit();
            edit.putString("city", myCity);
            edit.apply();

            city_homeFragment.setText(myCity);
            home_linear_city.setText(myCity);
            Map<String,String> map = new HashMap<>();
            map.put("osType","1");
            map.put("cityName",myCity);
            // When the chosen city equals the located one, the located county is also sent as
            // countyName.
            if (city.equals(myCity)){
                map.put("countyName",county);
            }

            startNetWorkRequest(map);
        }
    }

    //通过BroadcastReceiver接收定位广播
    public static class CityReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String city = intent.getStringExtra("city");
            String county = intent.getStringExtra("county");

            // A null city only shows a toast here; the request below then falls back to the
            // default city.
            if (city == null) {
                if (activity != null) {
                    ToastUtil.showMessage(activity, "定位不到当前城市");
                }

            } else {
                // The views are null if the broadcast arrives before any HomeFragment has bound its
                // views or after onDestroy. The city is saved to preferences either way.
                if (city_homeFragment != null && home_linear_city != null) {
                    city_homeFragment.setText(city);
                    home_linear_city.setText(city);
                }
                // Uses the application context, so the city is saved even when no fragment is
                // alive.
                SharedPreferences myCitys = App.appContext.getSharedPreferences("myCity", Activity.MODE_PRIVATE);
                SharedPreferences.Editor edit = myCitys.edit();
                edit.putString("city", city);
                edit.apply();

            }

            // No request is made before initView has run or after onDestroy, since the callback
            // needs the dialog and views.
            if (activity != null) {

                // The default city is the same one initData falls back to, sent without a county.
                if (city == null) {
                    Map<String,String> map = new HashMap<>();
                    map.put("osType","1");
                    map.put("cityName","莱芜市");
                    startNetWorkRequest(map);
                }else {
                    Map<String,String> map = new HashMap<>();
                    map.put("osType","1");
                    map.put("cityName",city);
                    // The county extra is sent as received, together with the located city.
                    map.put("countyName",county);
                    startNetWorkRequest(map);
                }
            }
        }
    }

    /**
     * Only the fields tied to this instance's activity are cleared. The url and id lists,
     * bannerList and entrustList keep the last answer until the next successful answer clears
     * them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static fields would otherwise keep this destroyed activity, its views and its dialog.
        activity = null;
        homeViewPagerAdapter = null;
        progressDialog = null;
        home_linear_city = null;
        banner_home = null;
        home_not_listdata = null;
        home_viewpager = null;
        city_homeFragment = null;
        home_icon1 = null;
        home_icon2 = null;
    }
}
