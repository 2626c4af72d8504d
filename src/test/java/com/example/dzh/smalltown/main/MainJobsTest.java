/*
 * Robolectric tests of the main screen at a fixed 360x720 dp size. Each test starts the server,
 * resets it, and opens the main screen through TestSupport.startMain, which waits for the loading
 * dialog to close and then lets the home tab's first answers land. The tests cover tab switching
 * and its icons, order events that jump to the orders tab, asking again for a location permission
 * denied earlier, the double-back exit, and the update popup that appears only when the served
 * version is newer.
 */
package com.example.dzh.smalltown.main;

import static com.example.dzh.smalltown.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestServer;
import com.example.dzh.smalltown.TestSupport;
import com.example.dzh.smalltown.entity.event.DataSynEvent;
import com.example.dzh.smalltown.ui.activity.home.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/**
 * The qualifier fixes the screen size, so laid-out heights such as the home pager's are nonzero
 * and the same from one run to the next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class MainJobsTest {

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.reset();
    }

    /**
     * Gives the resource id the ImageView's drawable was created from, so a tab icon can be
     * compared with an R.drawable or R.mipmap id.
     */
    int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsSwitchPagesAndIcons_andOrderEventsShowTheOrdersTab() {
        MainActivity main = startMain();
        ViewPager pager = main.findViewById(R.id.viewPager_main);
        // The home pager's height is recorded now so that, after the tabs are switched and home is
        // shown again, the rebuilt view can be checked to lay out the same.
        int housesHeight = main.findViewById(R.id.home_viewpager).getHeight();
        assertTrue(housesHeight > 0);
        // settle lets the pager's page change finish before the page and both icons are checked;
        // selecting one tab turns it to its colour icon and the home icon to grey.
        main.rl_dingdan.performClick();
        TestSupport.settle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.ordercolor, icon(main.img_dingdan));
        assertEquals(R.mipmap.rentahousegray, icon(main.img_home));
        main.rl_my.performClick();
        TestSupport.settle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.drawable.minecolor, icon(main.img_my));
        assertEquals(R.mipmap.ordergray, icon(main.img_dingdan));
        // No settle is needed here: the page and the home icon are already updated when the click
        // returns.
        main.rl_home.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.rentahousecolor, icon(main.img_home));
        TestSupport.settle(); // the home tab's view was rebuilt; its house lists show as before
        assertEquals(housesHeight, main.findViewById(R.id.home_viewpager).getHeight());

        // An event carrying 20 leaves the pager on home, while 21, 22 and 23 each switch it to the
        // orders tab. Each loop pass first goes back to home, so every switch is seen on its own.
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
    public void aPermissionDeniedOnAnEarlierLaunchIsAskedForAgain_andGrantingItStartsLocation() {
        // Marking fine location as needing a rationale makes it look denied on an earlier launch.
        // The request startMain then triggers must use code 127.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        MainActivity main = startMain();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(127, asked.requestCode);
        // new int[n] is all zeros, which is PERMISSION_GRANTED for each permission. The location
        // result arrives on the main looper, so the test waits for the "定位不到当前城市" toast instead of
        // asserting at once.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        TestSupport.waitFor(() -> "定位不到当前城市".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesEveryActivity() throws InterruptedException {
        MainActivity main = startMain();
        // The search screen is opened on top of main so the test can check that the exit also
        // finishes it.
        main.findViewById(R.id.home_search).performClick();
        SearchActivity search = TestSupport.follow(main, SearchActivity.class);
        // The first back press only shows the toast. The 2.1 s sleep runs past the two-second
        // window, so the next press counts as a first press again: toast, not finishing.
        // ShadowToast.reset makes sure that assertion sees a new toast, and the third press within
        // the window finishes both activities.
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
        // With the default served version no popup is shown. After serveVersion("2", "2.0") a
        // fresh main screen shows the popup, and its version line is built from the second
        // argument.
        startMain();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        TestServer.serveVersion("2", "2.0");
        startMain();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("新版本：2.0", ((TextView) popup.getContentView().findViewById(R.id.upda_popup_version)).getText());
    }
}
