/*
 * Robolectric test of real-name verification as a gate before entrusting a house. An unverified
 * tenant taps entrust in the landlord centre and is sent to the real-name form, which rejects the
 * input one check at a time. Once it is submitted, the entrust form opens with the name, ID number
 * and both photo URIs. After the main activity pauses and resumes, the My tab and the landlord
 * centre show the verified state, and entrust opens the form directly.
 */
package com.example.dzh.smalltown.ui.activity.realname;

import static com.example.dzh.smalltown.TestSupport.follow;
import static com.example.dzh.smalltown.TestSupport.settle;
import static com.example.dzh.smalltown.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestServer;
import com.example.dzh.smalltown.TestSupport;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.ui.activity.On_LineEntrustActivity;
import com.example.dzh.smalltown.ui.activity.house_master.House_MasterActivity;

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
public class RealNameJobsTest {

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.reset();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * If the click shows no toast, this returns whatever toast came last, possibly from an earlier
     * step.
     */
    private static String toastAfter(Activity a, int id) {
        a.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the photo and answers the system picker with the image. */
    private static void pick(Real_NameActivity realName, int id, String image) {
        // The picker must use ACTION_PICK. Its intent is consumed here, so each pick needs its own
        // tap before receiveResult hands back the image URI with RESULT_OK.
        realName.findViewById(id).performClick();
        Intent picker = shadowOf(realName).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(realName).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(image)));
    }

    /**
     * Pass the _no or _yes view to wait until the centre has loaded the unverified or verified
     * state.
     */
    private static House_MasterActivity landlordCentre(MainActivity main, int shown) {
        main.findViewById(R.id.my_switch).performClick();
        House_MasterActivity centre = follow(main, House_MasterActivity.class);
        waitFor(() -> centre.findViewById(shown).getVisibility() == View.VISIBLE);
        return centre;
    }

    @Test
    public void entrustingUnverifiedAsksForTheRealNameThenGoesOnVerified() throws Exception {
        TestSupport.login(TestSupport.TENANT);
        // Kept as a controller so main can be paused and resumed later, which reloads the My tab
        // after verification.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.rl_my).performClick();
        waitFor(() -> main.findViewById(R.id.user_authentication_no).getVisibility() == View.VISIBLE);

        House_MasterActivity centre = landlordCentre(main, R.id.master_authentication_no);
        centre.findViewById(R.id.master_entrust).performClick();
        Real_NameActivity realName = follow(centre, Real_NameActivity.class);
        // The checks fire in order: missing name, then ID number, then photos, each stopping the
        // submit with its own toast.
        assertEquals("请输入真实姓名", toastAfter(realName, R.id.realname_submit));
        type(realName, R.id.realname_name, "李明");
        // Seventeen digits, one short of the eighteen in the accepted number, trigger the ID
        // format toast.
        type(realName, R.id.realname_cardnum, "37010219900101123");
        assertEquals("请输入正确的身份证号", toastAfter(realName, R.id.realname_submit));
        type(realName, R.id.realname_cardnum, "370102199001011234");
        pick(realName, R.id.realname_front, "content://media/external/images/media/7");
        assertEquals("请上传身份证正反面照片", toastAfter(realName, R.id.realname_submit));
        pick(realName, R.id.realname_back, "content://media/external/images/media/8");
        // Settles pending work so the screenshot shows both chosen photos.
        settle();
        TestSupport.screenshot(realName, "real_name");
        realName.findViewById(R.id.realname_submit).performClick();
        waitFor(realName::isFinishing);

        On_LineEntrustActivity entrust = follow(realName, On_LineEntrustActivity.class);
        assertEquals("李明", ((TextView) entrust.findViewById(R.id.online_name)).getText().toString());
        assertEquals("370102199001011234", entrust.getIntent().getStringExtra("cardNum"));
        // The front and back URIs are joined by a comma, front first, in the cardUrl extra.
        assertEquals("content://media/external/images/media/7,content://media/external/images/media/8",
                entrust.getIntent().getStringExtra("cardUrl"));

        // Pausing and resuming main makes the My tab reload the user, which is now verified.
        controller.pause().resume();
        waitFor(() -> main.findViewById(R.id.user_authentication_yes).getVisibility() == View.VISIBLE);
        House_MasterActivity verified = landlordCentre(main, R.id.master_authentication_yes);
        verified.findViewById(R.id.master_entrust).performClick();
        follow(verified, On_LineEntrustActivity.class);
    }
}
