/*
 * Robolectric tests of the screens reached from the My tab: feedback, password change, logout and
 * profile editing. Each test begins with a reset test server, the tenant logged in and main
 * showing the My tab. A test taps through to a screen, checks its input toasts one rule at a time,
 * submits and waits for the screen to finish. Where a change is stored on the server, the test
 * reads it back with a direct API post rather than through the UI.
 */
package com.example.dzh.smalltown.ui.activity.setup;

import static com.example.dzh.smalltown.TestSupport.follow;
import static com.example.dzh.smalltown.TestSupport.settle;
import static com.example.dzh.smalltown.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestServer;
import com.example.dzh.smalltown.TestSupport;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.utils.MD5Util;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class SetUpJobsTest {

    /**
     * Kept so a test can pause and resume main, which makes the My tab reload the user.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** The tenant, logged in, on the My tab. */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.reset();
        TestSupport.login(TestSupport.TENANT);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.rl_my).performClick();
        // Lets the tab switch and its loads run before any test reads the tab.
        settle();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the latest toast even if this click showed none, so an old toast could be read.
     */
    private static String toastAfter(Activity a, int id) {
        a.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndSubmits() {
        main.findViewById(R.id.feedback_layout).performClick();
        Opinon_FeedBackActivity feedback = follow(main, Opinon_FeedBackActivity.class);
        assertEquals("请输入您的意见", toastAfter(feedback, R.id.feedback_submit));
        type(feedback, R.id.feedback_edit, "希望多一些整租房源");
        feedback.findViewById(R.id.feedback_submit).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("提交成功,感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordChangeIsCheckedCountsDownAndSaves() throws Exception {
        main.findViewById(R.id.my_setup).performClick();
        SetUpActivity setUp = follow(main, SetUpActivity.class);
        setUp.findViewById(R.id.setup_updatapwd).performClick();
        SetUp_UserPwdActivity pwd = follow(setUp, SetUp_UserPwdActivity.class);
        // This number has ten digits, so the code request and the submit both refuse it, each with
        // its own toast.
        type(pwd, R.id.updatapwd_phone_edit, "1390000000");
        assertEquals("请输入正确的手机号", toastAfter(pwd, R.id.updatapwd_getVerification));
        assertEquals("手机号码格式不正确", toastAfter(pwd, R.id.setup_userpwd_btn));
        type(pwd, R.id.updatapwd_phone_edit, TestSupport.TENANT);
        type(pwd, R.id.updata_newpdw_edit, "newpass99");
        // With a valid phone and password but an empty code, the submit reports the code, so the
        // phone check runs first.
        assertEquals("验证码格式不正确", toastAfter(pwd, R.id.setup_userpwd_btn));
        type(pwd, R.id.updatapwd_verification_edit, "123456");
        // "short" has five characters, under the eight that the toast demands.
        type(pwd, R.id.updata_newpdw_edit, "short");
        assertEquals("密码最少为8位", toastAfter(pwd, R.id.setup_userpwd_btn));

        // Requesting a code starts a countdown: the button is relabelled "重新获取…" and stops taking
        // clicks.
        pwd.findViewById(R.id.updatapwd_getVerification).performClick();
        // Waits until the server has recorded a code for the number; that code is typed back so
        // verification passes.
        waitFor(() -> TestServer.smsCode(TestSupport.TENANT) != null);
        assertTrue(text(pwd, R.id.updatapwd_getVerification).startsWith("重新获取"));
        assertFalse(pwd.findViewById(R.id.updatapwd_getVerification).isClickable());
        type(pwd, R.id.updatapwd_verification_edit, TestServer.smsCode(TestSupport.TENANT));
        type(pwd, R.id.updata_newpdw_edit, "newpass99");
        pwd.findViewById(R.id.setup_userpwd_btn).performClick();
        waitFor(pwd::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Logs in through the API with the MD5 of the new password; "00000" is the success code
        // this test expects.
        JsonObject login = TestSupport.post(Urls.LOGIN, "phoneNum", TestSupport.TENANT, "passwd", MD5Util.md5Code("newpass99"));
        assertEquals("00000", login.get("code").getAsString());
    }

    @Test
    public void logoutClearsTheUserAndTheHeader() {
        main.findViewById(R.id.my_setup).performClick();
        SetUpActivity setUp = follow(main, SetUpActivity.class);
        setUp.findViewById(R.id.setup_signout).performClick();
        waitFor(setUp::isFinishing);
        waitFor(() -> main.findViewById(R.id.user_loginno).getVisibility() == View.VISIBLE);
        // After logout the token reads as "" from the "user" preferences; an absent key reads the
        // same through this default.
        assertEquals("", main.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", ""));
    }

    @Test
    public void profileNicknameAndAvatarAreSavedAndShownOnTheMyTab() throws Exception {
        // The profile is opened only after the My tab shows the tenant's loaded nickname.
        waitFor(() -> text(main, R.id.my_userName).equals("小李"));
        main.findViewById(R.id.user_loginyes).performClick();
        SetUp_MyActivity profile = follow(main, SetUp_MyActivity.class);
        LinearLayout portraits = profile.findViewById(R.id.setup_my_portraits);
        // Both the three portrait choices and the current nickname must be loaded before a choice
        // is made.
        waitFor(() -> portraits.getChildCount() == 3 && text(profile, R.id.setup_my_nickname).equals("小李"));
        // Selects the second of the three portraits, which the server is then expected to return
        // as the user's portrait.
        portraits.getChildAt(1).performClick();
        type(profile, R.id.setup_my_nickname, "阿李");
        settle();
        TestSupport.screenshot(profile, "profile");
        profile.findViewById(R.id.setup_my_save).performClick();
        waitFor(profile::isFinishing);

        // Pause and resume make main reload the user, so the My tab shows the saved nickname.
        controller.pause().resume();
        waitFor(() -> text(main, R.id.my_userName).equals("阿李"));
        // Reads the user back by id "2" with the saved token and compares the stored portrait URL.
        JsonObject user = TestSupport.post(Urls.GET_USER_INFORMATION, "userId", "2", "authToken",
                main.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", ""));
        assertEquals("http://img.town.example/p2.png", user.getAsJsonObject("data").get("portrait").getAsString());
    }
}
