/*
 * Robolectric tests of the home tab and the city picker. They cover location after permissions are
 * granted, banners, icons and pager height switching with the two home buttons, the two house
 * lists and where their rows lead, the login gate on entrust, and choosing a city. Location fixes
 * are fed through location.* system properties, which the @After method clears so no fix reaches
 * the next test. City state is read back from the myCity, city and location shared preferences.
 * Lists are compared as ;-terminated title strings, so one assertEquals checks both content and
 * order.
 */
package com.example.dzh.smalltown.ui.fragment.home;

import static com.example.dzh.smalltown.TestSupport.follow;
import static com.example.dzh.smalltown.TestSupport.settle;
import static com.example.dzh.smalltown.TestSupport.startMain;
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
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestServer;
import com.example.dzh.smalltown.TestSupport;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.ui.activity.On_LineEntrustActivity;
import com.example.dzh.smalltown.ui.activity.WebActivityActivity;
import com.example.dzh.smalltown.ui.activity.details.DetailsActivity;
import com.example.dzh.smalltown.ui.activity.home.CityActivity;
import com.example.dzh.smalltown.ui.activity.home.SearchActivity;
import com.example.dzh.smalltown.ui.activity.login.LoginActivity;
import com.example.dzh.smalltown.view.CommomDialog;
import com.example.dzh.smalltown.view.IndexViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class HomeJobsTest {
    /**
     * Granted as a set in grant, in the same order as the five results passed to
     * onRequestPermissionsResult.
     */
    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET};
    /**
     * Upper-list titles for the default city, in order and ;-terminated as houses builds them.
     */
    static final String SMALL = "整租·鹏泉花园 2室1厅 南北;合租·凤城小区 主卧带阳台;整租·艾山名苑 2室2厅 电梯;合租·里辛小区 次卧;";
    /**
     * Lower-list titles for the default city, in the same format.
     */
    static final String WHOLE = "整租·汶河别墅 3室2厅 独栋;整租·钢城花园 3室1厅;";
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.reset();
    }

    @After
    public void clearLocation() {
        // Clears all four fix properties, including ones a test never set, so a later test starts
        // without any fix.
        for (String key : new String[]{"province", "city", "district", "addr"}) System.clearProperty("location." + key);
    }

    /** The titles of a home house list as its rows show them, "-" when the list is hidden. */
    static String houses(MainActivity main, int list) {
        RecyclerView view = main.findViewById(list);
        // A hidden list reads as "-", which keeps it apart from a visible empty list that reads as
        // "".
        if (view.getVisibility() != View.VISIBLE) return "-";
        RecyclerView.Adapter adapter = view.getAdapter();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binds every adapter position into a fresh view-type-0 holder, so the result covers
            // all items, not only the rows laid out on screen.
            RecyclerView.ViewHolder row = adapter.createViewHolder(view, 0);
            adapter.bindViewHolder(row, i);
            titles.append(((TextView) row.itemView.findViewById(R.id.horlist_title)).getText()).append(';');
        }
        return titles.toString();
    }

    /** The user allows what the main screen asks for: location then starts. */
    void grant(MainActivity main) {
        // 127 must be the request code main used. The test then grants the permissions and answers
        // as if the user allowed all of them.
        assertEquals(127, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Each 0 is PackageManager.PERMISSION_GRANTED, one for each of the five permissions.
        main.onRequestPermissionsResult(127, PERMISSIONS, new int[]{0, 0, 0, 0, 0});
    }

    String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    Intent started(MainActivity main) {
        // Removes and returns the next started intent, or null if there is none, so each tap's
        // intent is read only once.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aFixWithACityIsStoredAndBroadcast_andBothHomePartsReloadForItsCounty() {
        // The saved city is 济南市 and the fix is in 莱芜市 钢城区. Before the grant, home shows the saved
        // city and keeps the upper list hidden.
        app.getSharedPreferences("myCity", Context.MODE_PRIVATE).edit().putString("city", "济南市").commit();
        System.setProperty("location.province", "山东省");
        System.setProperty("location.city", "莱芜市");
        System.setProperty("location.district", "钢城区");
        MainActivity main = startMain();
        assertEquals("-", houses(main, R.id.home_horlistview));
        assertEquals("济南市", text(main, R.id.city_homeFragment));

        grant(main);
        // Waits on the lower list, then settles so the upper list's reload finishes too.
        waitFor(() -> houses(main, R.id.home_horlistview2).equals("整租·钢城花园 3室1厅;"));
        settle();
        // For 钢城区 only two of the four default upper titles and one of the two lower ones remain.
        assertEquals("整租·艾山名苑 2室2厅 电梯;合租·里辛小区 次卧;", houses(main, R.id.home_horlistview));
        assertEquals("莱芜市", text(main, R.id.city_homeFragment));
        assertEquals("莱芜市", text(main, R.id.home_linear_city));
        SharedPreferences myCity = app.getSharedPreferences("myCity", Context.MODE_PRIVATE);
        // The fix overwrites the saved city and records it as locationCity, stores the county, and
        // sets city/location to false.
        assertEquals("莱芜市", myCity.getString("city", null));
        assertEquals("莱芜市", myCity.getString("locationCity", null));
        assertEquals("钢城区", app.getSharedPreferences("location", Context.MODE_PRIVATE).getString("county", null));
        assertFalse(app.getSharedPreferences("city", Context.MODE_PRIVATE).getBoolean("location", true));
        // The fix is broadcast on "cityreceiver" with the county. No settings dialog shows when
        // the fix has a city.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("cityreceiver", sent.getAction());
        assertEquals("钢城区", sent.getStringExtra("county"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommomDialog);
    }

    @Test
    public void aFixWithoutACityAsksForTheSettingsAndTheHomeLoadsTheDefaultCity() {
        app.getSharedPreferences("myCity", Context.MODE_PRIVATE).edit().putString("city", "济南市").commit();
        // No location properties are set, so the fix comes without a city.
        MainActivity main = startMain();
        grant(main);
        // Both lists fall back to the full default lists.
        waitFor(() -> houses(main, R.id.home_horlistview2).equals(WHOLE));
        assertEquals(SMALL, houses(main, R.id.home_horlistview));
        assertEquals("定位不到当前城市", ShadowToast.getTextOfLatestToast());
        // city/location is true here, the opposite of the case where the fix has a city.
        assertTrue(app.getSharedPreferences("city", Context.MODE_PRIVATE).getBoolean("location", false));
        // The broadcast is still sent, but without a city extra.
        assertNull(shadowOf(app).getBroadcastIntents().get(0).getStringExtra("city"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请检查网络或定位是否开启", ((TextView) dialog.findViewById(R.id.dialog_commom_content)).getText());
        // The positive button opens the location settings and closes the dialog.
        dialog.findViewById(R.id.dialog_commom_positive).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started(main).getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLocationBroadcastAfterTheMainScreenIsGoneLeavesItsHomeViewsAlone() {
        // Built through a controller so the activity can be destroyed before the broadcast.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(() -> houses(main, R.id.home_horlistview2).equals(WHOLE));
        TextView city = main.findViewById(R.id.city_homeFragment);
        RecyclerView lower = main.findViewById(R.id.home_horlistview2);
        // After destroy, a city broadcast must leave the kept views unchanged: the city text and
        // the lower list's visibility stay as they were.
        controller.pause().stop().destroy();
        app.sendBroadcast(new Intent("cityreceiver").putExtra("city", "济南市"));
        settle();
        assertEquals("莱芜市", city.getText().toString());
        assertEquals(View.VISIBLE, lower.getVisibility());
    }

    @Test
    public void bannersAndIconsFollowTheRadio_andABannerOpensItsOwnLink() {
        MainActivity main = startMain();
        // The banner widget's first child is its ViewPager, whose adapter count is the number of
        // banners.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_home)).getChildAt(0);
        IndexViewPager pager = main.findViewById(R.id.home_viewpager);
        // Both icons holding Glide drawables shows the home's image loads have run before the
        // banners are checked.
        waitFor(() -> ((ImageView) main.findViewById(R.id.home_icon1)).getDrawable() instanceof GlideDrawable
                && ((ImageView) main.findViewById(R.id.home_icon2)).getDrawable() instanceof GlideDrawable);
        assertEquals(2, banner.getAdapter().getCount());
        // Each banner page opens WebActivityActivity with its own image URL, page 1 the second and
        // page 0 the first.
        banner.getChildAt(1).performClick();
        Intent web = started(main);
        assertEquals(WebActivityActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://img.town.example/b2.png", web.getStringExtra("url"));
        banner.getChildAt(0).performClick();
        assertEquals("http://img.town.example/b1.png", started(main).getStringExtra("url"));
        // The rental-side pager height, kept to compare after the switch.
        int smallHeight = pager.getHeight();

        // The tube button moves the pager to page 1, shows one banner and gives a shorter pager.
        main.findViewById(R.id.home_btn_tube).performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, banner.getAdapter().getCount());
        assertTrue(pager.getHeight() < smallHeight);
        banner.getChildAt(0).performClick();
        assertEquals("http://img.town.example/e1.png", started(main).getStringExtra("url"));

        // The rental button restores page 0, two banners and the first height.
        main.findViewById(R.id.home_btn_rental).performClick();
        settle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(smallHeight, pager.getHeight());

        // Back on tube, a city broadcast reloads the banners. A new adapter object proves the
        // reload happened, and the count is still the tube's one.
        main.findViewById(R.id.home_btn_tube).performClick();
        Object shown = banner.getAdapter();
        app.sendBroadcast(new Intent("cityreceiver").putExtra("city", "莱芜市"));
        waitFor(() -> banner.getAdapter() != shown);
        assertEquals(1, banner.getAdapter().getCount());
    }

    @Test
    public void bothHouseListsOpenTheirHousesAndTheirWholeSearch() {
        MainActivity main = startMain();
        waitFor(() -> houses(main, R.id.home_horlistview2).equals(WHOLE));
        assertEquals(SMALL, houses(main, R.id.home_horlistview));
        assertEquals("小城直租", text(main, R.id.toplist_title));
        assertEquals("房东直租 免中介费", text(main, R.id.lowerlist_text));
        RecyclerView top = main.findViewById(R.id.home_horlistview), lower = main.findViewById(R.id.home_horlistview2);
        // Reads the rent format "¥ 1500/ 月" from the first laid-out upper row.
        assertEquals("¥ 1500/ 月", ((TextView) top.getChildAt(0).findViewById(R.id.horlist_text)).getText());
        // Row 1 in each list opens DetailsActivity with that house's id: "2" above and "7" below.
        top.getChildAt(1).performClick();
        Intent details = started(main);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("id"));
        lower.getChildAt(1).performClick();
        assertEquals("7", started(main).getStringExtra("id"));

        // Each "look" link opens SearchActivity with its list's brand: "0" for the upper list and
        // "1" for the lower one.
        main.findViewById(R.id.toplist_look).performClick();
        Intent search = started(main);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("0", search.getStringExtra("brand"));
        main.findViewById(R.id.lowerlist_look).performClick();
        assertEquals("1", started(main).getStringExtra("brand"));
    }

    @Test
    public void theEntrustButtonOpensTheFormOnlyWhenLoggedIn() throws Exception {
        MainActivity main = startMain();
        // The entrust button is reached on the tube page. While logged out it toasts and opens
        // LoginActivity instead of the form.
        main.findViewById(R.id.home_btn_tube).performClick();
        main.findViewById(R.id.home_online_entrust).performClick();
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());

        // Logging in after main is up still counts, so the check reads the login state at tap
        // time.
        TestSupport.login(TestSupport.TENANT);
        main.findViewById(R.id.home_online_entrust).performClick();
        assertEquals(On_LineEntrustActivity.class.getName(), started(main).getComponent().getClassName());
    }

    /** The rows of the city list: index titles and cities, in order. */
    static String rows(CityActivity city) {
        // The sticky index view's first child holds one TextView per row, with index headers and
        // cities alike.
        ViewGroup list = (ViewGroup) ((ViewGroup) city.findViewById(R.id.indexStickyView)).getChildAt(0);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) rows.append(((TextView) list.getChildAt(i)).getText()).append(';');
        return rows.toString();
    }

    @Test
    public void aCitySearchTappedBeforeTheListHasLoadedWaitsForItsAnswer() {
        // Only created, so the search is tapped before start and resume and before the list has
        // loaded; the test shows its result still arrives.
        ActivityController<CityActivity> controller = Robolectric.buildActivity(CityActivity.class).create();
        CityActivity city = controller.get();
        ((EditText) city.findViewById(R.id.edit_select_city)).setText("济南");
        city.findViewById(R.id.search_select_city).performClick();
        controller.start().resume().visible();
        waitFor(() -> rows(city).contains("济南市"));
    }

    @Test
    public void theDefaultCityOrOneChosenByNameComesBackToTheHomeTab() {
        // city/location true makes the current-city row read "(默认)".
        app.getSharedPreferences("city", Context.MODE_PRIVATE).edit().putBoolean("location", true).commit();
        MainActivity main = startMain();
        main.findViewById(R.id.city_homeFragment).performClick();
        CityActivity byDefault = follow(main, CityActivity.class);
        waitFor(() -> rows(byDefault).equals("当前城市;莱芜市 (默认);J;济南市;L;莱芜市;"));
        ((ViewGroup) ((ViewGroup) byDefault.findViewById(R.id.indexStickyView)).getChildAt(0)).getChildAt(1).performClick();
        // Finishes the picker back to main so the chosen city reaches the home tab.
        TestSupport.finishTo(main, byDefault);
        assertEquals("莱芜市", text(main, R.id.city_homeFragment));

        app.getSharedPreferences("city", Context.MODE_PRIVATE).edit().putBoolean("location", false).commit();
        main.findViewById(R.id.city_homeFragment).performClick();
        CityActivity city = follow(main, CityActivity.class);
        waitFor(() -> rows(city).equals("当前城市;莱芜市;J;济南市;L;莱芜市;"));
        // An empty search is refused with a toast.
        city.findViewById(R.id.search_select_city).performClick();
        assertEquals("请输入搜索的城市", ShadowToast.getTextOfLatestToast());
        ((EditText) city.findViewById(R.id.edit_select_city)).setText(" 济南 ");
        city.findViewById(R.id.search_select_city).performClick();
        waitFor(() -> rows(city).equals("J;济南市;"));

        ((ViewGroup) ((ViewGroup) city.findViewById(R.id.indexStickyView)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals("以选择当前城市为济南市", ShadowToast.getTextOfLatestToast());
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_home)).getChildAt(0);
        Object shown = banner.getAdapter();
        TestSupport.finishTo(main, city);
        assertEquals("济南市", text(main, R.id.city_homeFragment));
        assertEquals("济南市", text(main, R.id.home_linear_city));
        assertEquals("济南市", app.getSharedPreferences("myCity", Context.MODE_PRIVATE).getString("city", null));
        // Choosing a different city also reloads the banners, seen as a new adapter object.
        waitFor(() -> banner.getAdapter() != shown);
    }
}
