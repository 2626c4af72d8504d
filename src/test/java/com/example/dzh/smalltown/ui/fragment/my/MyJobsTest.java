/*
 * Robolectric tests of the My tab of MainActivity, run against TestServer: each test builds the
 * activity, clicks the tab button and then taps rows, checking which activity each tap starts,
 * which toast appears and which header block is visible. Login state comes either from
 * TestSupport.login before the tab is built or from the "user" shared preferences written
 * directly, as the expired-session test does. The helpers myTab, opens and text are shared by the
 * tests. opens pairs each tap with the next queued started intent, so every row it taps is
 * expected to start an activity.
 */
package com.example.dzh.smalltown.ui.fragment.my;

import static com.example.dzh.smalltown.TestSupport.settle;
import static com.example.dzh.smalltown.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestServer;
import com.example.dzh.smalltown.TestSupport;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.ui.activity.house_master.House_MasterActivity;
import com.example.dzh.smalltown.ui.activity.login.LoginActivity;
import com.example.dzh.smalltown.ui.activity.my.CollectionActivity;
import com.example.dzh.smalltown.ui.activity.my.Common_ProblemActivity;
import com.example.dzh.smalltown.ui.activity.my.MessagerActivity;
import com.example.dzh.smalltown.ui.activity.my.Payment_RecordActivity;
import com.example.dzh.smalltown.ui.activity.realname.MyRealNameActivity;
import com.example.dzh.smalltown.ui.activity.setup.Opinon_FeedBackActivity;
import com.example.dzh.smalltown.ui.activity.setup.SetUpActivity;
import com.example.dzh.smalltown.ui.activity.setup.SetUp_MyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The qualifiers fix the screen size and density bucket that Robolectric resolves layouts against,
 * so every test sees the same layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class MyJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from a started and reset TestServer whatever
        // the previous test submitted.
        TestServer.start();
        TestServer.reset();
    }

    /**
     * setup() takes the activity through create, start and resume to visible. settle() is called
     * after the tab click and before the activity is returned, so callers read views only after
     * it.
     */
    private static MainActivity myTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_my).performClick();
        settle();
        return main;
    }

    /** Taps the row and returns the name of the screen it opened. */
    private static String opens(MainActivity main, int row) {
        main.findViewById(row).performClick();
        // getNextStartedActivity removes the intent it returns from Robolectric's queue. A tap
        // that starts nothing would pair this call with an older intent or null, so the loops
        // below rely on one started activity per tap.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutTheHeaderOffersLoginAndGatedRowsOpenIt() {
        MainActivity main = myTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_loginno).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_loginyes).getVisibility());
        // None of these seven rows opens its own screen without a session; each click queues a
        // LoginActivity intent, which opens consumes before the next click.
        for (int row : new int[]{R.id.user_loginno, R.id.my_logintext, R.id.user_headportrait, R.id.collection_layout,
                R.id.messager_layout, R.id.payplan_layout, R.id.feedback_layout})
            assertEquals(LoginActivity.class.getName(), opens(main, row));
        // The switch row starts no activity when logged out (when logged in it opens
        // House_MasterActivity), so a toast is checked here instead of calling opens.
        main.findViewById(R.id.my_switch).performClick();
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInTheHeaderShowsTheProfileAndTheRowsOpenTheirScreens() throws Exception {
        TestSupport.login(TestSupport.LANDLORD);
        MainActivity main = myTab();
        // The profile header is checked only once my_userName holds the landlord's name, after
        // which the authentication badges are read.
        waitFor(() -> text(main, R.id.my_userName).equals("王房东"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_authentication_yes).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_authentication_no).getVisibility());
        TestSupport.screenshot(main, "my_tab");
        // screens and rows are parallel arrays of nine: the row at index i must open screens[i].
        // SetUp_MyActivity appears twice because both the head portrait and the signature row open
        // it.
        Class<?>[] screens = {CollectionActivity.class, MessagerActivity.class, Payment_RecordActivity.class,
                Common_ProblemActivity.class, Opinon_FeedBackActivity.class, SetUpActivity.class, SetUp_MyActivity.class,
                SetUp_MyActivity.class, House_MasterActivity.class};
        int[] rows = {R.id.collection_layout, R.id.messager_layout, R.id.payplan_layout, R.id.common_problem_layout,
                R.id.feedback_layout, R.id.my_setup, R.id.user_headportrait, R.id.my_userAutograph, R.id.my_switch};
        for (int i = 0; i < rows.length; i++) assertEquals(screens[i].getName(), opens(main, rows[i]));

        // The verified badge opens the real-name screen, which must show the name and certificate
        // id held for the landlord account.
        main.findViewById(R.id.user_authentication_yes).performClick();
        MyRealNameActivity realName = TestSupport.follow(main, MyRealNameActivity.class);
        assertEquals("王建国", ((TextView) realName.findViewById(R.id.myrealname_name)).getText().toString());
        assertEquals("370102198001011234", ((TextView) realName.findViewById(R.id.myrealname_certid)).getText().toString());
    }

    @Test
    public void invitingSharesThroughTheStandInAndContactUsDials() {
        MainActivity main = myTab();
        Application app = RuntimeEnvironment.getApplication();
        main.findViewById(R.id.paylnviting_layout).performClick();
        // getLatestPopupWindow returns the last popup Robolectric recorded for the application,
        // here the share sheet opened by the inviting row.
        PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.share_WX).performClick();
        // The toast must begin with the share-failure text followed by the error message, and
        // tapping a share target must also dismiss the sheet.
        assertEquals("分享失败no share service here", ShadowToast.getTextOfLatestToast());
        assertEquals(false, sheet.isShowing());

        // CALL_PHONE is granted before tapping contact_us, so the check below sees the ACTION_CALL
        // intent started with the permission in place.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.contact_us).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    /**
     * The activity is built without myTab so that the session can be changed after startup and
     * before the My tab is first shown.
     */
    @Test
    public void anExpiredLoginLogsOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // the session expires while the app runs; the My tab finds out when it shows
        main.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("id", "2").putString("token", "expired").commit();
        main.findViewById(R.id.rl_my).performClick();
        waitFor(() -> "用户登陆状态失效 请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_loginno).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_loginyes).getVisibility());
        // A cleared session must leave "id" empty in the same preferences file, not just switch
        // the header back to the login block.
        assertEquals("", main.getSharedPreferences("user", Context.MODE_PRIVATE).getString("id", ""));
    }
}
