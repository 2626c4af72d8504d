package com.example.dzh.smalltown.main;

import static com.example.dzh.smalltown.TestSupport.settle;
import static com.example.dzh.smalltown.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestServer;
import com.example.dzh.smalltown.TestSupport;
import com.example.dzh.smalltown.entity.event.DataSynEvent;
import com.example.dzh.smalltown.ui.activity.home.SearchActivity;
import com.example.dzh.smalltown.view.CommomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class MainJobsTest {
    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET};
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.reset();
    }

    @After
    public void clearLocation() {
        for (String key : new String[]{"province", "city", "district", "addr"}) System.clearProperty("location." + key);
    }

    /** The main screen as launched, once the home tab shows its first answers (the permission prompt still open). */
    MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !houses(main, R.id.home_horlistview).isEmpty() || houses(main, R.id.home_horlistview).equals("-"));
        settle();
        return main;
    }

    /** The titles of a home house list, "-" when the list is hidden. */
    static String houses(MainActivity main, int list) {
        RecyclerView view = main.findViewById(list);
        if (view.getVisibility() != android.view.View.VISIBLE) return "-";
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++)
            titles.append(((TextView) view.getChildAt(i).findViewById(R.id.horlist_title)).getText()).append(';');
        return titles.toString();
    }

    void grant(MainActivity main) {
        assertEquals(127, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(PERMISSIONS);
        main.onRequestPermissionsResult(127, PERMISSIONS, new int[]{0, 0, 0, 0, 0});
    }

    int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsSwitchPagesAndIcons_andOrderEventsShowTheOrdersTab() {
        MainActivity main = start();
        ViewPager pager = main.findViewById(R.id.viewPager_main);
        main.rl_my.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.drawable.minecolor, icon(main.img_my));
        assertEquals(R.mipmap.rentahousegray, icon(main.img_home));
        main.rl_dingdan.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.ordercolor, icon(main.img_dingdan));
        assertEquals(R.mipmap.minegray, icon(main.img_my));
        main.rl_home.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.rentahousecolor, icon(main.img_home));

        EventBus.getDefault().post(new DataSynEvent(20));
        assertEquals(0, pager.getCurrentItem());
        for (int count : new int[]{21, 22, 23}) {
            main.rl_home.performClick();
            EventBus.getDefault().post(new DataSynEvent(count));
            assertEquals(1, pager.getCurrentItem());
            assertEquals(R.drawable.ordercolor, icon(main.img_dingdan));
            assertEquals(R.mipmap.rentahousegray, icon(main.img_home));
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesEveryActivity() throws InterruptedException {
        MainActivity main = start();
        main.findViewById(R.id.home_search).performClick();
        SearchActivity search = TestSupport.follow(main, SearchActivity.class);
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the screen reads the wall clock
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(search.isFinishing());
    }

    @Test
    public void versionCheckShowsTheUpdatePopupOnlyForANewerVersion() {
        start();
        assertNull(shadowOf(app).getLatestPopupWindow());

        TestServer.serveVersion("2", "2.0");
        start();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("新版本：2.0", ((TextView) popup.getContentView().findViewById(R.id.upda_popup_version)).getText());
    }

    @Test
    public void aFixWithACityIsStoredAndBroadcast_andBothHomePartsReloadForItsCounty() {
        app.getSharedPreferences("myCity", Context.MODE_PRIVATE).edit().putString("city", "济南市").commit();
        System.setProperty("location.province", "山东省");
        System.setProperty("location.city", "莱芜市");
        System.setProperty("location.district", "钢城区");
        MainActivity main = start();
        assertEquals("-", houses(main, R.id.home_horlistview));
        assertEquals("济南市", ((TextView) main.findViewById(R.id.city_homeFragment)).getText());

        grant(main);
        waitFor(() -> houses(main, R.id.home_horlistview2).equals("整租·钢城花园 3室1厅;"));
        settle();
        assertEquals("整租·艾山名苑 2室2厅 电梯;合租·里辛小区 次卧;", houses(main, R.id.home_horlistview));
        assertEquals("莱芜市", ((TextView) main.findViewById(R.id.city_homeFragment)).getText());
        assertEquals("莱芜市", ((TextView) main.findViewById(R.id.home_linear_city)).getText());
        SharedPreferences myCity = app.getSharedPreferences("myCity", Context.MODE_PRIVATE);
        assertEquals("莱芜市", myCity.getString("city", null));
        assertEquals("莱芜市", myCity.getString("locationCity", null));
        assertEquals("钢城区", app.getSharedPreferences("location", Context.MODE_PRIVATE).getString("county", null));
        assertFalse(app.getSharedPreferences("city", Context.MODE_PRIVATE).getBoolean("location", true));
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("cityreceiver", sent.getAction());
        assertEquals("钢城区", sent.getStringExtra("county"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommomDialog);
    }

    @Test
    public void aFixWithoutACityAsksForTheSettingsAndTheHomeLoadsTheDefaultCity() {
        app.getSharedPreferences("myCity", Context.MODE_PRIVATE).edit().putString("city", "济南市").commit();
        MainActivity main = start();
        grant(main);
        waitFor(() -> houses(main, R.id.home_horlistview2).equals("整租·汶河别墅 3室2厅 独栋;整租·钢城花园 3室1厅;"));
        assertEquals("定位不到当前城市", ShadowToast.getTextOfLatestToast());
        assertTrue(app.getSharedPreferences("city", Context.MODE_PRIVATE).getBoolean("location", false));
        assertNull(shadowOf(app).getBroadcastIntents().get(0).getStringExtra("city"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请检查网络或定位是否开启", ((TextView) dialog.findViewById(R.id.dialog_commom_content)).getText());
        dialog.findViewById(R.id.dialog_commom_positive).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }
}
