/*
 * Exercises Order_Room_SubmitActivity, the order form reached from the contract upload screen. It
 * covers picking a start day from a calendar popup, choosing a lease in a popup, the payment
 * options each house allows, the refusals on submit and the payment screen that a submit opens.
 * setUp resets the test server and logs in the tenant. open then reaches the form as the app does,
 * by filling and advancing Upload_ContractActivity with SignJobsTest.fill, and waits until the
 * user's phone and the house position are shown. The helpers pick today, confirm a lease and tick
 * payment choices, reading each popup as the application's latest popup window.
 */
package com.example.dzh.smalltown.ui.activity.order;

import static com.example.dzh.smalltown.TestSupport.follow;
import static com.example.dzh.smalltown.TestSupport.login;
import static com.example.dzh.smalltown.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestServer;
import com.example.dzh.smalltown.TestSupport;
import com.example.dzh.smalltown.ui.activity.agreement.AgreementActivity;
import com.example.dzh.smalltown.ui.activity.sign.SignJobsTest;
import com.example.dzh.smalltown.ui.activity.sign.Upload_ContractActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class Order_Room_SubmitActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.reset();
        login(TestSupport.TENANT);
    }

    /** The order form as the upload screen opens it for the house, with house and user loaded. */
    private static Order_Room_SubmitActivity open(String roomid) {
        // roomid is the house id that the upload screen carries on to the order form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Upload_ContractActivity.class).putExtra("roomid", roomid);
        Upload_ContractActivity upload = Robolectric.buildActivity(Upload_ContractActivity.class, intent).setup().get();
        SignJobsTest.fill(upload);
        upload.findViewById(R.id.upload_next).performClick();
        Order_Room_SubmitActivity order = follow(upload, Order_Room_SubmitActivity.class);
        // The form is used only after both the user's phone and the house position have arrived
        // from the server.
        waitFor(() -> text(order, R.id.order_userphonenum).length() > 0 && text(order, R.id.order_house_positon).length() > 0);
        return order;
    }

    private static String text(Order_Room_SubmitActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View popup() {
        // Only valid right after the tap that opened the popup, since it returns whichever popup
        // was shown last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Depth-first search for the first checked CheckedTextView under v, returning null when there
     * is none. pickToday uses it to find the day the calendar opens on.
     */
    private static View checkedDay(View v) {
        if (v instanceof CheckedTextView && ((CheckedTextView) v).isChecked()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = checkedDay(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** Taps today, the day the calendar opens on (the server's houses are free from today). */
    private static void pickToday(Order_Room_SubmitActivity order) {
        order.findViewById(R.id.action_time).performClick();
        // Idling the main looper lets the calendar popup build its day views before checkedDay
        // searches them.
        shadowOf(Looper.getMainLooper()).idle();
        checkedDay(popup()).performClick();
    }

    /** Confirms the lease popup with a preset (radio id) or typed months. */
    private static View lease(Order_Room_SubmitActivity order, int preset, String months) {
        // preset is a radio button id in the lease popup. When months is non-null, preset is
        // ignored and the month count is typed instead, which is why callers pass 0 in that case.
        order.findViewById(R.id.cycletime).performClick();
        View pop = popup();
        if (months == null) pop.findViewById(preset).performClick();
        else ((TextView) pop.findViewById(R.id.cycletiem_edit)).setText(months);
        pop.findViewById(R.id.cycletiem_btnok).performClick();
        // The popup is returned so a caller can inspect it after confirming, for example to see
        // which presets are disabled.
        return pop;
    }

    /**
     * setChecked rather than a click, so the option ends up ticked even if it was already ticked,
     * where a click would toggle it.
     */
    private static void check(Order_Room_SubmitActivity order, int id) {
        ((CompoundButton) order.findViewById(id)).setChecked(true);
    }

    private static boolean shown(Order_Room_SubmitActivity order, int id) {
        return order.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Fills every choice the submit checks ask for: today, the cycletime_radiobtn2 preset, payment
     * style one and full first payment. It then clicks the agreement box, which enables the submit
     * button.
     */
    private static void fillAndSubmit(Order_Room_SubmitActivity order) {
        pickToday(order);
        lease(order, R.id.cycletime_radiobtn2, null);
        check(order, R.id.pay_style_one);
        check(order, R.id.pay_fullpayment);
        order.findViewById(R.id.read_checkbox).performClick();
        order.findViewById(R.id.order_submit_btn).performClick();
    }

    @Test
    public void submittingCreatesTheOrderAndOpensItsFirstPayment() {
        Order_Room_SubmitActivity order = open("1");
        // The agreement link opens AgreementActivity, and the form is still submitted normally
        // afterwards.
        order.findViewById(R.id.agreement_submitorder).performClick();
        follow(order, AgreementActivity.class);
        fillAndSubmit(order);
        // The request URL is logged under the tag "orderurl" with the auth value masked as ***.
        // The name, id number and phone shown on the form must not appear in it.
        String logged = ShadowLog.getLogsForTag("orderurl").get(0).msg;
        assertTrue(logged.contains("houseId=1&") && logged.contains("auth=***&"));
        for (int id : new int[]{R.id.order_username, R.id.order_useridcode, R.id.order_userphonenum})
            assertFalse(logged.contains(text(order, id)));
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so it is raised by 1 to match the form's unpadded
        // year-month-day label.
        assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH), text(order, R.id.action_time));
        waitFor(order::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Stay_PayOrder_DetailsActivity pay = follow(order, Stay_PayOrder_DetailsActivity.class);
        // The payment screen gets sign "1" when it is opened after a submit.
        assertEquals("1", pay.getIntent().getStringExtra("sign"));
        TextView amount = pay.findViewById(R.id.stay_payorderdetails_down_payment);
        // With house 1, the radiobtn2 lease and full first payment, the down payment shown is
        // ¥3000.
        waitFor(() -> amount.getText().toString().equals("¥3000"));
    }

    @Test
    public void paymentOptionsAndFirstPaymentFollowTheHouseTerms() {
        // House 2 offers only styles one and five, with full first payment and no minimum. House 1
        // shows styles two to four and the minimum option, but style two is disabled before any
        // lease is chosen.
        Order_Room_SubmitActivity two = open("2");
        assertTrue(shown(two, R.id.pay_style_one) && shown(two, R.id.pay_style_five));
        assertFalse(shown(two, R.id.pay_style_two) || shown(two, R.id.pay_style_three) || shown(two, R.id.pay_style_four));
        assertTrue(shown(two, R.id.pay_fullpayment));
        assertFalse(shown(two, R.id.pay_minimum));

        Order_Room_SubmitActivity one = open("1");
        assertTrue(shown(one, R.id.pay_style_two) && shown(one, R.id.pay_style_three) && shown(one, R.id.pay_style_four));
        assertTrue(shown(one, R.id.pay_fullpayment) && shown(one, R.id.pay_minimum));
        assertFalse(one.findViewById(R.id.pay_style_two).isEnabled());
    }

    @Test
    public void theLeaseKeepsToTheHouseMinimumAndNarrowsThePaymentOptions() {
        Order_Room_SubmitActivity yearly = open("5");
        // House 5 needs at least a year. A typed 6 months is refused with a toast, the half-year
        // preset is disabled and the lease label keeps its placeholder.
        View pop = lease(yearly, 0, "6");
        assertFalse(pop.findViewById(R.id.cycletime_radiobtn1).isEnabled());
        assertEquals("起租期最少一年", ShadowToast.getTextOfLatestToast());
        assertEquals("选择租期", text(yearly, R.id.cycletime));
        // 18 months is accepted, shows style four and enables style two.
        lease(yearly, 0, "18");
        assertEquals("18个月", text(yearly, R.id.cycletime));
        assertTrue(shown(yearly, R.id.pay_style_four) && yearly.findViewById(R.id.pay_style_two).isEnabled());

        Order_Room_SubmitActivity monthly = open("1");
        // For house 1, the visible styles narrow as the lease shortens. The half-year preset hides
        // four and keeps three, 4 months hides three and keeps five, and 2 months hides five and
        // keeps one and two.
        lease(monthly, R.id.cycletime_radiobtn1, null);
        assertEquals("半年期", text(monthly, R.id.cycletime));
        assertFalse(shown(monthly, R.id.pay_style_four));
        assertTrue(shown(monthly, R.id.pay_style_three));
        lease(monthly, 0, "4");
        assertFalse(shown(monthly, R.id.pay_style_three));
        assertTrue(shown(monthly, R.id.pay_style_five));
        lease(monthly, 0, "2");
        assertFalse(shown(monthly, R.id.pay_style_five));
        assertTrue(shown(monthly, R.id.pay_style_one) && shown(monthly, R.id.pay_style_two));

        Order_Room_SubmitActivity quarterly = open("2");
        // House 2's minimum lease is three months, so 2 months is refused.
        lease(quarterly, 0, "2");
        assertEquals("起租期最少3个月", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionTwoPaysOverTheLeaseConfirmedLast() {
        Order_Room_SubmitActivity order = open("1");
        pickToday(order);
        // Style two is chosen under the half-year lease, and then the lease is changed to
        // radiobtn2. The payment screen shows ×12, so the instalments follow the lease confirmed
        // last.
        lease(order, R.id.cycletime_radiobtn1, null);
        check(order, R.id.pay_style_two);
        lease(order, R.id.cycletime_radiobtn2, null);
        check(order, R.id.pay_fullpayment);
        order.findViewById(R.id.read_checkbox).performClick();
        order.findViewById(R.id.order_submit_btn).performClick();
        waitFor(order::isFinishing);
        Stay_PayOrder_DetailsActivity pay = follow(order, Stay_PayOrder_DetailsActivity.class);
        TextView months = pay.findViewById(R.id.stay_payorderdetails_bystages_month);
        waitFor(() -> months.getText().toString().equals("×12"));
    }

    @Test
    public void withoutTheHouseTheFormStillTakesTaps() {
        // House 99 does not exist on the server, so loading fails with a toast. The date tap then
        // leaves the placeholder label, while the house-info link and the lease popup still work
        // using only the id from the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Order_Room_SubmitActivity.class).putExtra("roomid", "99");
        Order_Room_SubmitActivity order = Robolectric.buildActivity(Order_Room_SubmitActivity.class, intent).setup().get();
        waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        order.findViewById(R.id.action_time).performClick();
        assertEquals("选择日期", text(order, R.id.action_time));
        order.findViewById(R.id.order_submit_houseinfor).performClick();
        assertEquals("99", shadowOf(order).getNextStartedActivity().getStringExtra("id"));
        lease(order, R.id.cycletime_radiobtn2, null);
        assertEquals("1年期", text(order, R.id.cycletime));
    }

    @Test
    public void eachMissingChoiceIsRefusedWithItsToast() {
        Order_Room_SubmitActivity order = open("1");
        View submit = order.findViewById(R.id.order_submit_btn);
        // Submit stays disabled until the agreement box is ticked. A missing start day or lease
        // gives one toast, and missing payment choices give another.
        assertFalse(submit.isEnabled());
        order.findViewById(R.id.read_checkbox).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals("请选择入住时间和租期", ShadowToast.getTextOfLatestToast());
        pickToday(order);
        submit.performClick();
        assertEquals("请选择入住时间和租期", ShadowToast.getTextOfLatestToast());
        lease(order, R.id.cycletime_radiobtn2, null);
        submit.performClick();
        assertEquals("请选择支付方式和首期付款方式", ShadowToast.getTextOfLatestToast());
        check(order, R.id.pay_style_one);
        // Clearing the toasts makes the repeated text below prove that a new toast was shown when
        // style one was picked without a first-payment choice.
        ShadowToast.reset();
        submit.performClick();
        assertEquals("请选择支付方式和首期付款方式", ShadowToast.getTextOfLatestToast());
        // A second click unticks the box and disables submit again.
        order.findViewById(R.id.read_checkbox).performClick();
        assertFalse(submit.isEnabled());
    }

    @Test
    public void aSecondOrderForTheSameHouseIsRefused() {
        // After a first order for house 2, the server refuses a second order from the same tenant.
        // The refusal toast arrives asynchronously and the form stays open.
        Order_Room_SubmitActivity first = open("2");
        fillAndSubmit(first);
        waitFor(first::isFinishing);
        Order_Room_SubmitActivity second = open("2");
        fillAndSubmit(second);
        waitFor(() -> "您已对此房源下过订单".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
    }
}
