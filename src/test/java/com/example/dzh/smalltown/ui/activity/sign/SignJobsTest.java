/*
 * Robolectric tests of signing for a house. From the details page the sign button leads either
 * through the steward screen or straight to the contract upload. The upload screen passes the
 * name, ID number and photo URIs on to the order form. The public static pick and fill helpers can
 * be called from other test classes. A third test builds the upload screen on its own and checks
 * that it refuses to go on while photos are missing.
 */
package com.example.dzh.smalltown.ui.activity.sign;

import static com.example.dzh.smalltown.TestSupport.follow;
import static com.example.dzh.smalltown.TestSupport.login;
import static com.example.dzh.smalltown.TestSupport.waitFor;
import static com.example.dzh.smalltown.ui.activity.details.DetailsJobsTest.fromSearch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestServer;
import com.example.dzh.smalltown.TestSupport;
import com.example.dzh.smalltown.ui.activity.details.DetailsActivity;
import com.example.dzh.smalltown.ui.activity.order.Order_Room_SubmitActivity;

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
public class SignJobsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.reset();
        login(TestSupport.TENANT);
    }

    /** Answers the system picker that the view's tap opened with the given image. */
    public static void pick(Activity activity, int id, String image) {
        // The picker intent is consumed here, so each pick needs its own tap; this screen's picker
        // uses ACTION_GET_CONTENT, not ACTION_PICK.
        activity.findViewById(id).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.parse(image)));
    }

    /** Fills the upload screen with name, ID number, both ID photos and two contract pages. */
    public static void fill(Upload_ContractActivity upload) {
        ((TextView) upload.findViewById(R.id.upload_name)).setText("李小明");
        ((TextView) upload.findViewById(R.id.upload_idcode)).setText("370102199001011234");
        pick(upload, R.id.upload_front, "content://media/external/images/media/1");
        pick(upload, R.id.upload_back, "content://media/external/images/media/2");
        // Tapping add-contract twice appends two pages in pick order; the button label then shows
        // how many pages have been added.
        pick(upload, R.id.upload_addcontract, "content://media/external/images/media/3");
        pick(upload, R.id.upload_addcontract, "content://media/external/images/media/4");
    }

    @Test
    public void withAStewardSigningGoesThroughTheStewardAndTheUploadToTheOrderForm() {
        // Reaches the details page of the titled house through a brand "0" search; this house has
        // a steward whose name and phone the sign screen shows.
        DetailsActivity details = fromSearch("0", "整租·鹏泉花园 2室1厅 南北通透");
        details.findViewById(R.id.details_sign_button).performClick();
        SignActivity sign = follow(details, SignActivity.class);
        // Waits for the steward name because the sign screen fills it from a server response.
        waitFor(() -> ((TextView) sign.findViewById(R.id.sign_name)).getText().toString().equals("张管家"));
        assertEquals("13700000001", ((TextView) sign.findViewById(R.id.sign_code)).getText().toString());
        sign.findViewById(R.id.upload_contract).performClick();
        Upload_ContractActivity upload = follow(sign, Upload_ContractActivity.class);
        fill(upload);
        // After the two contract picks in fill, the label reports 2.
        assertEquals("已添加2张合同照片，继续添加", ((TextView) upload.findViewById(R.id.upload_addcontract)).getText().toString());
        upload.findViewById(R.id.upload_next).performClick();
        Order_Room_SubmitActivity order = follow(upload, Order_Room_SubmitActivity.class);
        Intent in = order.getIntent();
        // roomid "1" is carried from the details of this house through the sign and upload
        // screens.
        assertEquals("1", in.getStringExtra("roomid"));
        // ID photos are joined front then back, and contract pages in pick order, each list
        // separated by a comma.
        assertEquals("content://media/external/images/media/1,content://media/external/images/media/2", in.getStringExtra("idurl"));
        assertEquals("content://media/external/images/media/3,content://media/external/images/media/4", in.getStringExtra("roomurl"));
        // The phone is filled from the logged-in user and arrives later, so it is waited for; the
        // name and ID number must match what was typed on the upload screen.
        waitFor(() -> ((TextView) order.findViewById(R.id.order_userphonenum)).getText().toString().equals(TestSupport.TENANT));
        assertEquals("李小明", ((TextView) order.findViewById(R.id.order_username)).getText().toString());
        assertEquals("370102199001011234", ((TextView) order.findViewById(R.id.order_useridcode)).getText().toString());
    }

    @Test
    public void withoutAStewardTheSignButtonOpensTheUploadStraightAway() {
        DetailsActivity details = fromSearch("1", "整租·汶河别墅 3室2厅 独栋带院");
        // Without a steward the contact button is hidden, and sign opens the upload screen
        // directly with roomid "3".
        assertEquals(View.GONE, details.findViewById(R.id.details_contact_button).getVisibility());
        details.findViewById(R.id.details_sign_button).performClick();
        assertEquals("3", follow(details, Upload_ContractActivity.class).getIntent().getStringExtra("roomid"));
    }

    @Test
    public void theUploadRefusesToGoOnWithoutEveryPhoto() {
        // Built directly with roomid "1", so the upload's checks are tested without the details
        // flow.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Upload_ContractActivity.class).putExtra("roomid", "1");
        Upload_ContractActivity upload = Robolectric.buildActivity(Upload_ContractActivity.class, intent).setup().get();
        ((TextView) upload.findViewById(R.id.upload_name)).setText("李小明");
        ((TextView) upload.findViewById(R.id.upload_idcode)).setText("370102199001011234");
        // The back photo is left out and only one contract page is given.
        pick(upload, R.id.upload_front, "content://media/external/images/media/1");
        pick(upload, R.id.upload_addcontract, "content://media/external/images/media/3");
        upload.findViewById(R.id.upload_next).performClick();
        assertEquals("请填写姓名、身份证号并上传身份证和合同照片", ShadowToast.getTextOfLatestToast());
        // No started activity shows the check stopped the flow before the order form.
        assertNull(shadowOf(upload).getNextStartedActivity());
    }
}
