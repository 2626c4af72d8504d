/*
 * Checks Stay_PayOrder_DetailsActivity for fresh, overdue, paid, under-review and staged payment
 * items, along with its links to the house, to payment and back to the main screen's orders tab.
 * Items are created with OrderJobsTest.submit, whose int result is passed as the tradeInfoId
 * extra. The next id up is read as the following item of the same order. A MainActivity is kept
 * alive through each test so that mainTab can report which pager page is current after the screen
 * sends the user back, and tearDown takes it down. Views are read from the decor view with the
 * shared decor and text helpers.
 */
package com.example.dzh.smalltown.ui.activity.order;

import static com.example.dzh.smalltown.TestSupport.TENANT;
import static com.example.dzh.smalltown.TestSupport.waitFor;
import static com.example.dzh.smalltown.ui.fragment.order.OrderJobsTest.decor;
import static com.example.dzh.smalltown.ui.fragment.order.OrderJobsTest.submit;
import static com.example.dzh.smalltown.ui.fragment.order.OrderJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestServer;
import com.example.dzh.smalltown.TestSupport;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.ui.activity.details.DetailsActivity;
import com.example.dzh.smalltown.ui.activity.pay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class Stay_PayOrder_DetailsActivityTest {
    /**
     * Built in setUp and left resumed so tests can read its pager after the screen under test
     * sends the user back.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.reset();
        TestSupport.login(TENANT);
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Takes the main activity built in setUp through pause, stop and destroy.
        main.pause().stop().destroy();
    }

    /** The screen as the program opens it (sign "1" after submitting), loaded. */
    private Stay_PayOrder_DetailsActivity open(int tradeInfoId, String sign) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Stay_PayOrder_DetailsActivity.class)
                .putExtra("tradeInfoId", "" + tradeInfoId).putExtra("sign", sign);
        final Stay_PayOrder_DetailsActivity stay = Robolectric.buildActivity(Stay_PayOrder_DetailsActivity.class, intent).setup().get();
        waitFor(() -> !text(decor(stay), R.id.stay_payorder_houseaddress).isEmpty());
        return stay;
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private int mainTab() {
        return ((ViewPager) main.get().findViewById(R.id.viewPager_main)).getCurrentItem();
    }

    @Test
    public void afterSubmittingItShowsTheItemAndAsksBeforeGoingToTheOrdersTab() throws Exception {
        // The item is due today, so it is not yet overdue: the deadline shows today's date and the
        // pay button is enabled.
        int id = submit("1", "1", "1", "0", LocalDate.now());
        Stay_PayOrder_DetailsActivity stay = open(id, "1");
        View v = decor(stay);
        assertEquals("支付", text(v, R.id.return_waitforpay_title));
        // The pattern yyyy-M-d gives an unpadded month and day.
        assertEquals("请在" + LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-M-d")) + "之前支付", text(v, R.id.pay_order_stay_endtime));
        assertEquals("去支付", text(v, R.id.stay_payorder_btn));
        assertTrue(v.findViewById(R.id.stay_payorder_btn).isEnabled());
        assertEquals("¥3000", text(v, R.id.stay_payorderdetails_thispayment_text));

        v.findViewById(R.id.stay_pay_houseinfor).performClick();
        Intent house = shadowOf(stay).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), house.getComponent().getClassName());
        assertEquals("1", house.getStringExtra("id"));
        v.findViewById(R.id.stay_payorder_btn).performClick();
        Intent pay = shadowOf(stay).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("" + id, pay.getStringExtra("tradeInfoId"));

        // With sign "1", the back button asks first. Confirming starts MainActivity and leaves the
        // kept main screen's pager on page 1.
        v.findViewById(R.id.return_waitforpay_orderdetails).performClick();
        PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        prompt.getContentView().findViewById(R.id.popup_waitforpay_prompt_determine).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(stay).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, mainTab());

        // Cancelling the same prompt just finishes the screen.
        v.findViewById(R.id.return_waitforpay_orderdetails).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_waitforpay_prompt_cancel).performClick();
        assertTrue(stay.isFinishing());
    }

    @Test
    public void overdueItemShowsItsPanelAndItsPopupGoesToTheOrdersTab() throws Exception {
        // Due yesterday and opened without sign, the item is overdue: its panel shows and the
        // button is disabled.
        Stay_PayOrder_DetailsActivity stay = open(submit("1", "1", "1", "0", LocalDate.now().minusDays(1)), null);
        View v = decor(stay);
        assertEquals("逾期支付", text(v, R.id.return_waitforpay_title));
        assertTrue(shown(v, R.id.order_be_overdue));
        assertEquals("支付逾期", text(v, R.id.stay_payorder_btn));
        assertTrue(!v.findViewById(R.id.stay_payorder_btn).isEnabled());

        // The overdue popup is already open once loading ends, with no tap needed. Its button
        // finishes the screen and leaves main on page 1.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_beoverdue_btn).performClick();
        assertTrue(stay.isFinishing());
        assertEquals(1, mainTab());
    }

    @Test
    public void tradeStatusAndTypePickThePanelsTitleAndRows() throws Exception {
        // Three orders are created with different submit arguments, and stage's first item is
        // marked paid on the server before any screen opens.
        int full = submit("1", "2", "3", "1", LocalDate.now());
        int stage = submit("2", "1", "1", "0", LocalDate.now());
        int first = submit("4", "1", "1", "1", LocalDate.now());
        TestServer.markPaid(stage);

        // full's first item shows the down-payment panel with ¥1500.
        View v = decor(open(full, null));
        assertTrue(shown(v, R.id.stay_payorderdetails_downpayment_layout));
        assertEquals("¥1500", text(v, R.id.stay_payorderdetails_down_payment));
        // The item after full's first one awaits review: the review panel shows, while the pay
        // button and the down-payment panel are hidden.
        v = decor(open(full + 1, null));
        assertEquals("待支付详情", text(v, R.id.return_waitforpay_title));
        assertTrue(shown(v, R.id.pay_order_toexamine_layout) && !shown(v, R.id.stay_payorder_btn));
        assertTrue(!shown(v, R.id.stay_payorderdetails_downpayment_layout));

        // The paid item shows the paid-off panel and the paid amount in place of this payment, and
        // it is stage 1 with a deposit row. stage + 1 is stage 2 and has no deposit row.
        v = decor(open(stage, null));
        assertEquals("支付详情", text(v, R.id.return_waitforpay_title));
        assertTrue(shown(v, R.id.order_payoff_layout) && shown(v, R.id.stay_payorderdetails_amount_of_payment));
        assertTrue(!shown(v, R.id.stay_payorderdetails_thispayment_layout));
        assertEquals("1期款项", text(v, R.id.stay_payorderdetails_bystages_currentnum));
        assertTrue(shown(v, R.id.stay_payorderdetails_deposit_layout));
        v = decor(open(stage + 1, null));
        assertEquals("2期款项", text(v, R.id.stay_payorderdetails_bystages_currentnum));
        assertTrue(!shown(v, R.id.stay_payorderdetails_deposit_layout));

        // For first, the item after the first one is labelled as the remainder of the first
        // payment and has no deposit row.
        v = decor(open(first + 1, null));
        assertEquals("首期剩余款项", text(v, R.id.stay_payorderdetails_bystages_currentnum));
        assertTrue(!shown(v, R.id.stay_payorderdetails_deposit_layout));
    }
}
