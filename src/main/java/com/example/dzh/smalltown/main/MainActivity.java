/*
 * Main screen that hosts three tabbed fragments in a ViewPager and runs the start-up jobs around
 * them. Getting the layout id stores this activity in App.appContext and, on Android 6.0 and
 * later, checks runtime permissions first, so the location client starts from init only once
 * permissions are in place; earlier versions start it straight away. Each location fix is saved to
 * shared preferences and sent out as an ordered broadcast, and a fix without a city shows a dialog
 * that points to the location settings. initData posts the installed version code to the update
 * service, and tab clicks or EventBus events switch the pager page and the three tab icons
 * together.
 */
package com.example.dzh.smalltown.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.main.MainViewPagerAdapter;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.base.BaseActivity;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.UP_Data;
import com.example.dzh.smalltown.entity.event.DataSynEvent;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.fragment.home.HomeFragment;
import com.example.dzh.smalltown.ui.fragment.my.MyFragment;
import com.example.dzh.smalltown.ui.fragment.order.OrderFragment;
import com.example.dzh.smalltown.utils.PermissionUtil;
import com.example.dzh.smalltown.utils.PopupUtils;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.view.CommomDialog;
import com.umeng.socialize.utils.Log;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.UpdateAppUtils;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    public RelativeLayout rl_home, rl_my, rl_dingdan, rl_fangyuan, rl_msg, rl_find;

    /**
     * Page order fixes the tab indices: 0 home, 1 order, 2 my. onClick and onDataSynEvent both
     * rely on these indices.
     */
    private List<Fragment> listFragment = new ArrayList<>();
    public ImageView img_home, img_my, img_dingdan, img_fangyuan, img_msg, img_find;
    private ViewPager viewPager_main;


    private Intent intent;
    private PopupWindow popWindow;
    public LocationClient mLocationClient = null;
    private MyLocationListener myListener = new MyLocationListener();
    /**
     * locationSp keeps the last city and county; locationCitySp keeps a "location" flag that is
     * true only after a fix that had no city.
     */
    private SharedPreferences locationSp, locationCitySp;

    private UpdateAppUtils updateAppUtils;
    /**
     * Time of the last back press that showed the exit hint, in milliseconds; it is 0 until the
     * first press.
     */
    private long mExitTime;
    /**
     * Set from the server's forceFlag in testVersion and passed to UpdateAppUtils as isForce.
     */
    boolean forceUpdateFlag;

    @Override
    protected void initData() {
        testVersion();

    }

    @Override
    protected void initView() {
        // Paired with the unregister call in onDestroy; onDataSynEvent receives DataSynEvent only
        // while this registration is active.
        EventBus.getDefault().register(this);

        locationSp = getSharedPreferences("location", Context.MODE_PRIVATE);
        locationCitySp = getSharedPreferences("city", Context.MODE_PRIVATE);

        rl_home = (RelativeLayout) findViewById(R.id.rl_home);
        rl_home.setOnClickListener(this);

        rl_my = (RelativeLayout) findViewById(R.id.rl_my);
        rl_my.setOnClickListener(this);

        rl_dingdan = (RelativeLayout) findViewById(R.id.rl_dingdan);
        rl_dingdan.setOnClickListener(this);

        viewPager_main = (ViewPager) findViewById(R.id.viewPager_main);

        img_home = (ImageView) findViewById(R.id.img_home);
        img_my = (ImageView) findViewById(R.id.img_my);
        img_dingdan = (ImageView) findViewById(R.id.img_dingdan);

        // Added in pager order, so index 1 must stay OrderFragment for the event handler and the
        // rl_dingdan tab.
        listFragment.add(new HomeFragment());
        listFragment.add(new OrderFragment());
        listFragment.add(new MyFragment());
        MainViewPagerAdapter mainViewPagerAdapter = new MainViewPagerAdapter(this, listFragment, getSupportFragmentManager());
        viewPager_main.setAdapter(mainViewPagerAdapter);


    }

    @Override
    protected int getLayoutId() {
        // App.appContext is set before the permission check so the location listener can reach the
        // "myCity" preferences through it.
        App.appContext = this;
        // On Android 6.0 (M) and later, permissions are granted at run time, so location waits for
        // checkPermissions; below that, init runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        } else {
            init();
        }
        return R.layout.activity_main;
    }

    public void checkPermissions() {
        // Location starts only when all four permissions are already granted; any one missing
        // sends the flow to askForPermissions.
        if (ActivityCompat.checkSelfPermission(MainActivity.this, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(MainActivity.this, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(MainActivity.this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(MainActivity.this, READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            init();
        } else {
            askForPermissions();
        }
    }


    private void askForPermissions() {
        // The request is made whether or not a permission wants a rationale, so a permission
        // denied on an earlier launch is asked for again.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, ACCESS_COARSE_LOCATION) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, ACCESS_FINE_LOCATION) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, WRITE_EXTERNAL_STORAGE) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, READ_PHONE_STATE)) {

            ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, REQUEST_PERMISSIONS);

        } else {
            ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, REQUEST_PERMISSIONS);
        }
    }

    /**
     * Request code that ties the requestPermissions call to its result in
     * onRequestPermissionsResult.
     */
    int REQUEST_PERMISSIONS = 127;

    /**
     * Five permissions are requested, one more than checkPermissions tests: INTERNET is asked for
     * too, but its absence alone never triggers a request.
     */
    String[] PERMISSIONS = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE, Manifest.permission.INTERNET};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only REQUEST_PERMISSIONS (127) is handled here; other codes go to the superclass.
        if (requestCode == REQUEST_PERMISSIONS) {
            // When the check passes, location starts; otherwise nothing else runs, so this launch
            // has no location updates and shows no dialog.
            if (PermissionUtil.verifyPermissions(grantResults)) {
                init();

            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    private void init() {
        intent = getIntent();


        //定位
        mLocationClient = new LocationClient(getApplicationContext());
        // The listener is registered before start so the first fix reaches onReceiveLocation.
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        // Asks for address details, which the listener reads as city and district.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    @Override
    public void onClick(View view) {
        // Each tab shows its page, sets its own icon to the colored drawable and sets the other
        // two to gray mipmaps; these icon sets must match those in onDataSynEvent.
        switch (view.getId()) {
            case R.id.rl_home:
                viewPager_main.setCurrentItem(0);
                img_home.setImageDrawable(getResources().getDrawable(R.drawable.rentahousecolor));
                img_my.setImageDrawable(getResources().getDrawable(R.mipmap.minegray));
                img_dingdan.setImageDrawable(getResources().getDrawable(R.mipmap.ordergray));
                break;

            case R.id.rl_dingdan:
                viewPager_main.setCurrentItem(1);

                img_home.setImageDrawable(getResources().getDrawable(R.mipmap.rentahousegray));
                img_my.setImageDrawable(getResources().getDrawable(R.mipmap.minegray));
                img_dingdan.setImageDrawable(getResources().getDrawable(R.drawable.ordercolor));
                break;


            case R.id.rl_my:

                viewPager_main.setCurrentItem(2);

                img_home.setImageDrawable(getResources().getDrawable(R.mipmap.rentahousegray));
                img_my.setImageDrawable(getResources().getDrawable(R.drawable.minecolor));
                img_dingdan.setImageDrawable(getResources().getDrawable(R.mipmap.ordergray));
                break;


        }
    }


    /**
     * 双击退出程序
     */
    @Override
    public void onBackPressed() {
        // A press within 2000 ms of the last hint exits. For example, presses at 10000 and 11500
        // differ by 1500, so the second one closes all activities through App.closeActivity. A
        // later press only shows the hint again and resets the timer.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            ToastUtil.showMessage(this, "再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        } else {
            App.closeActivity();
            super.onBackPressed();
        }
    }


    /**
     * Receives each fix from the location client, writes it to three preference files and then
     * broadcasts it.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            String addr = bdLocation.getAddrStr();    //获取详细地址信息
            String country = bdLocation.getCountry();
            String province = bdLocation.getProvince();    //获取省份
            String city = bdLocation.getCity();    //获取城市
            String district = bdLocation.getDistrict();    //获取区县
            String street = bdLocation.getStreet();    //获取街道信息

            Log.e("addr", addr);
            // The broadcast carries "city" and "county" with the action "cityreceiver". It is sent
            // at the end whether or not a city was found, so receivers can get a null city.
            Intent intent = new Intent();
            intent.setAction("cityreceiver");
            intent.putExtra("city", city);
            intent.putExtra("county", district);


            SharedPreferences.Editor edit = locationSp.edit();
            edit.putString("city", city);
            edit.putString("county", district);
            edit.apply();


            // Reached through App.appContext, which is set in getLayoutId; the located city is
            // stored under both "city" and "locationCity".
            SharedPreferences myCitys = App.appContext.getSharedPreferences("myCity", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit1 = myCitys.edit();
            edit1.putString("city", city);
            edit1.putString("locationCity", city);
            edit1.putString("county", district);
            edit1.apply();


            // The flag is reset to false on every fix and set back to true below when the fix has
            // no city, so it follows the latest result.
            SharedPreferences.Editor editb = locationCitySp.edit();
            editb.putBoolean("location", false);
            editb.apply();
            // A null city means the fix had no address: the flag goes true, the user is told,
            // start is called again and the no-argument showPopup offers the settings page.
            if (city == null) {
                SharedPreferences.Editor edit2 = locationCitySp.edit();
                edit2.putBoolean("location", true);
                edit2.apply();
                Log.e("addr", "定位不到");
                ToastUtil.showMessage(MainActivity.this, "定位不到当前城市");

                mLocationClient.start();
                showPopup();
            }

            // An ordered broadcast is delivered to receivers one at a time in priority order; the
            // null permission means receivers need no permission to get it.
            sendOrderedBroadcast(intent, null);

        }


    }

    /**
     * 版本检测
     */
    private void testVersion() {
        Map<String, String> map = new HashMap<>();
        // Installed versionCode, or 0 when it can't be read, which makes any positive server
        // version look newer.
        final int version = getVersion();
        // Both values are sent as strings; osVersion is the version code, so a code of 12 is sent
        // as "12".
        map.put("osType", "1");
        map.put("osVersion", version + "");

        // onError and onFail do nothing, so a failed request just skips the update check for this
        // launch.
        HttpFactory.createOK().post(Urls.UPDATA, map, new NetWorkCallBack<UP_Data>() {
            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onFail(String netOff) {

            }

            @Override
            public void onSuccess(UP_Data up_data) {
                // Only code "00000" counts as success; any other code ends here without a prompt.
                if (up_data.getCode().equals("00000")) {
                    UP_Data.DataBean data = up_data.getData();

                    int newFlag = data.getNewFlag();
                    String osVersion = data.getOsVersion();
                    int forceFlag = data.getForceFlag();

                    if (forceFlag == 1) {
                        forceUpdateFlag = true;
                    } else {
                        forceUpdateFlag = false;
                    }

                    // Versions are compared as integers: a local 12 against a server "15" gives 12
                    // < 15 and shows an update prompt, while an equal or lower server version
                    // shows nothing.
                    int serverVersion = Integer.parseInt(osVersion);
                    if (version < serverVersion) {
                        // On Android 8.0 (O) and later, the prompt goes through PopupUtils.updata
                        // with the download URL and display version. Below that, UpdateAppUtils
                        // gets both version values, the APK URL, the update text and the force
                        // flag.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            PopupUtils.updata(MainActivity.this, data.getUrl(),data.getShowVersion());
                        } else {
                            String showVersion = data.getShowVersion();
                            String content = data.getContent();
                            int osVersions = Integer.parseInt(osVersion);
                            updateAppUtils = UpdateAppUtils
                                    .from(MainActivity.this)
                                    .serverVersionCode(osVersions)
                                    .serverVersionName(showVersion)
                                    .apkPath(data.getUrl())
                                    .updateInfo(content)
                                    .isForce(forceUpdateFlag);
                            updateAppUtils.update();
                        }
                    }
                }
            }
        });


    }


    /**
     * Full-screen popup with a no and an ok button, where forceFlag 1 hides no and leaves only ok.
     * The window is dimmed to alpha 0.7 while the popup shows and set back to 1 on dismiss.
     */
    private void showPopup(int forceFlag) {

        //寻找跟视图
        View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        //创建弹窗视图
        View popView = View.inflate(getApplicationContext(), R.layout.popup_to_updata, null);
        //获取屏幕宽度与高度
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        //创建并设置弹窗
        popWindow = new PopupWindow(popView, widthPixels, heightPixels);
        //不获取焦点
        popWindow.setFocusable(false);
        //设置是否能够被以外触发
        popWindow.setOutsideTouchable(false);
        //设置背景
        popWindow.setBackgroundDrawable(null);
        //居中显示
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        //设置屏幕透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        //设置消失监听
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置屏幕透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1;
                getWindow().setAttributes(lp);
            }
        });

        //设置popwindow点击事件

        TextView no = (TextView) popView.findViewById(R.id.upda_popup_no);
        TextView ok = (TextView) popView.findViewById(R.id.upda_popup_ok);

        // These listeners are replaced by the anonymous ones set just below, so in the end both
        // buttons only dismiss the popup.
        no.setOnClickListener(this);
        ok.setOnClickListener(this);
        if (forceFlag == 1) {
            no.setVisibility(View.GONE);

        }

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();


            }
        });

    }


    /**
     * Returns the installed versionCode; any exception, such as an unknown package name, is
     * printed and gives 0.
     */
    public int getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush gets paired resume and pause calls that follow this activity's lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown undoes initView and init: the popup is dismissed, EventBus is unregistered,
        // Glide requests are paused, and the location listener is removed and the client stopped.
        // mLocationClient stays null when init never ran, which is why it is checked.
        if (popWindow != null) {
            popWindow.dismiss();
        }
        EventBus.getDefault().unregister(this);
        Glide.with(getApplicationContext()).pauseRequests();
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }

    }

    /**
     * Runs on the main thread because it changes views. Counts 21, 22 and 23 select the order tab
     * (index 1) with the same icons as tapping rl_dingdan; any other count is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)//编写接收方法并且声明线程，声明很重要，是个枚举类型
    public void onDataSynEvent(DataSynEvent event) {
        int count = event.getCount();
        if (count == 21 || count == 22 || count == 23) {
            viewPager_main.setCurrentItem(1);
            img_home.setImageDrawable(getResources().getDrawable(R.mipmap.rentahousegray));
            img_my.setImageDrawable(getResources().getDrawable(R.mipmap.minegray));
            img_dingdan.setImageDrawable(getResources().getDrawable(R.drawable.ordercolor));
        }
    }

    /**
     * Shown when a fix has no city; a confirm of true opens the system location settings, and for
     * false nothing is done here.
     */
    private void showPopup() {

        new CommomDialog(MainActivity.this, R.style.dialog, "请检查网络或定位是否开启", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {

                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }
            }
        }).setPositiveButton("设置").setNegativeButton("知道了").show();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
