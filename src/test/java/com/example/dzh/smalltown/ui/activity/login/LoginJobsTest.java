/*
 * Drives the login, register and forgotten-password screens through Robolectric against the local
 * test server, starting every case from the main screen's My tab. setUp starts and resets the
 * server, builds MainActivity and opens the My tab, so each test begins from the same server data.
 * Small helpers type into fields, tap views, read the latest toast and read the "user" shared
 * preferences. Each test checks what the screen shows, and after a successful login or reset it
 * also checks what was stored in those preferences.
 */
package com.example.dzh.smalltown.ui.activity.login;

import static com.example.dzh.smalltown.TestSupport.follow;
import static com.example.dzh.smalltown.TestSupport.settle;
import static com.example.dzh.smalltown.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestServer;
import com.example.dzh.smalltown.TestSupport;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.view.IndexViewPager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class LoginJobsTest {

    /**
     * Built in setUp. openLogin starts from its My tab header, and header() reads its logged-in
     * view.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.reset();
        // setup() takes the activity through create, start and resume, so its views exist before
        // the My tab is clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_my).performClick();
        // Lets the tab switch finish so openLogin can find the header views of the My tab.
        settle();
    }

    /** From the My tab's header to the login screen. */
    private LoginActivity openLogin() {
        // user_loginno is the header view tapped to reach the login screen, and follow gives back
        // the LoginActivity that this tap started.
        main.findViewById(R.id.user_loginno).performClick();
        return follow(main, LoginActivity.class);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Meant for input checks that toast on the tap itself, with no server round trip. If the tap
     * makes no toast, the text of an earlier toast is returned instead.
     */
    private static String toastAfter(Activity a, int id) {
        tap(a, id);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The getString default means a missing key reads as "", so an empty result shows that nothing
     * was stored under that key.
     */
    private static String prefs(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Tests wait for this to become VISIBLE to see the My tab reflect a login.
     */
    private int header() {
        return main.findViewById(R.id.user_loginyes).getVisibility();
    }

    @Test
    public void registersWithTheSmsCodeAndIsLoggedIn() throws Exception {
        LoginActivity login = openLogin();
        IndexViewPager2 pager = login.findViewById(R.id.login_viewpager);
        // register_btn moves the login pager to page 1, the register page. Page 0 is the login
        // page, as the next test's wait shows.
        tap(login, R.id.register_btn);
        assertEquals(1, pager.getCurrentItem());
        type(login, R.id.register_phone, "13900000009");
        // Asking for a code makes TestServer hold a code for this number, and the test reads it
        // back below. The reply arrives asynchronously, hence the wait for the success toast
        // before the button label is checked.
        tap(login, R.id.register_getcode);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((TextView) login.findViewById(R.id.register_getcode)).getText().toString().startsWith("重新获取"));
        type(login, R.id.register_code, TestServer.smsCode("13900000009"));
        type(login, R.id.register_pwd, "abcd1234");
        settle();
        TestSupport.screenshot(login, "register");
        // Registering with the server's code finishes LoginActivity, updates the My tab header and
        // saves a non-empty token.
        tap(login, R.id.register_submit);
        waitFor(login::isFinishing);
        waitFor(() -> header() == View.VISIBLE);
        assertFalse(prefs("token").isEmpty());
    }

    @Test
    public void registeringAKnownPhoneSwitchesToTheLoginPage() {
        LoginActivity login = openLogin();
        IndexViewPager2 pager = login.findViewById(R.id.login_viewpager);
        tap(login, R.id.register_btn);
        // TENANT is a number the server already has, so the server refuses it. The pager goes back
        // to page 0 and LoginActivity stays open.
        type(login, R.id.register_phone, TestSupport.TENANT);
        type(login, R.id.register_code, "123456");
        type(login, R.id.register_pwd, "12345678");
        tap(login, R.id.register_submit);
        waitFor(() -> pager.getCurrentItem() == 0);
        assertEquals("该手机号已注册,请登录", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void logsInAndRefusesBadInput() throws Exception {
        LoginActivity login = openLogin();
        // A 10-digit number fails the phone format check even though the password is valid.
        type(login, R.id.login_phone, "1390000000");
        type(login, R.id.login_pwd, "12345678");
        assertEquals("手机号码格式不正确", toastAfter(login, R.id.login_submit));
        type(login, R.id.login_phone, TestSupport.TENANT);
        // The phone is now valid, so the empty password is the check that fails next.
        type(login, R.id.login_pwd, "");
        assertEquals("请输入密码", toastAfter(login, R.id.login_submit));

        // A wrong password gets as far as the server. Its refusal arrives asynchronously, the
        // screen stays open and no id is saved.
        type(login, R.id.login_pwd, "wrong-password");
        tap(login, R.id.login_submit);
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", prefs("id"));

        type(login, R.id.login_pwd, TestSupport.PASSWORD);
        TestSupport.screenshot(login, "login");
        tap(login, R.id.login_submit);
        waitFor(login::isFinishing);
        // "2" is the tenant's user id, the same id the other tests pass as userId.
        assertEquals("2", prefs("id"));
        waitFor(() -> header() == View.VISIBLE);
    }

    @Test
    public void forgottenPasswordIsCheckedResetAndLogsIn() {
        LoginActivity login = openLogin();
        type(login, R.id.login_phone, TestSupport.TENANT);
        // The phone typed on the login page is carried over into Back_PassWordActivity's phone
        // field.
        tap(login, R.id.login_forget_pwd);
        Back_PassWordActivity back = follow(login, Back_PassWordActivity.class);
        assertEquals(TestSupport.TENANT, ((TextView) back.findViewById(R.id.backpwd_edit_phone)).getText().toString());

        // A 5-digit code with matching 9-character passwords and a valid phone fails only on the
        // code.
        type(back, R.id.backpwd_edit_code, "12345");
        type(back, R.id.backpwd_edit_pwd, "newpass99");
        type(back, R.id.backpwd_edit_pwd2, "newpass99");
        assertEquals("验证码格式不正确", toastAfter(back, R.id.backpwd_btn_login));
        type(back, R.id.backpwd_edit_code, "123456");
        type(back, R.id.backpwd_edit_pwd2, "newpass98");
        assertEquals("两次密码不一致", toastAfter(back, R.id.backpwd_btn_login));
        // pwd2 still holds "newpass98", so both the length and the match are wrong here. The toast
        // shows that the length is checked before the match.
        type(back, R.id.backpwd_edit_pwd, "short");
        assertEquals("密码最少为8位", toastAfter(back, R.id.backpwd_btn_login));
        // The short and mismatched passwords are still there, so this toast shows that the phone
        // format is checked ahead of both.
        type(back, R.id.backpwd_edit_phone, "139");
        assertEquals("手机号码格式不正确", toastAfter(back, R.id.backpwd_btn_login));
        // The get-code button checks the phone on its own and uses a different message.
        assertEquals("请输入正确的手机号", toastAfter(back, R.id.backpwd_get_cerification_code));

        type(back, R.id.backpwd_edit_phone, TestSupport.TENANT);
        tap(back, R.id.backpwd_get_cerification_code);
        // The code request is asynchronous, so the test waits until the server holds a code for
        // TENANT.
        waitFor(() -> TestServer.smsCode(TestSupport.TENANT) != null);
        type(back, R.id.backpwd_edit_code, TestServer.smsCode(TestSupport.TENANT));
        type(back, R.id.backpwd_edit_pwd, "newpass99");
        type(back, R.id.backpwd_edit_pwd2, "newpass99");
        tap(back, R.id.backpwd_btn_login);
        // After the reset the screen finishes, starts MainActivity and stores the tenant's id, so
        // a successful reset also logs the user in.
        waitFor(back::isFinishing);
        Intent next = shadowOf(back).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", prefs("id"));
    }
}
