/*
 * Robolectric tests that drive the payment screens end to end against the test server, starting
 * each time from the orders tab with a reset server and the tenant logged in. Each step taps a
 * view, follows the activity it starts and waits on views filled from server responses. The first
 * test checks how the payment plan splits an order's instalments into unpaid and paid lists and
 * where each row leads. The second pays at the cashier twice: first while the server still reports
 * the order unpaid, then after marking it paid. It then checks the orders tab, the refreshed order
 * details and the receipt.
 */
package com.example.dzh.smalltown.ui.activity.pay;

import static com.example.dzh.smalltown.TestSupport.TENANT;
import static com.example.dzh.smalltown.TestSupport.follow;
import static com.example.dzh.smalltown.TestSupport.waitFor;
import static com.example.dzh.smalltown.ui.fragment.order.OrderJobsTest.decor;
import static com.example.dzh.smalltown.ui.fragment.order.OrderJobsTest.items;
import static com.example.dzh.smalltown.ui.fragment.order.OrderJobsTest.ordersTab;
import static com.example.dzh.smalltown.ui.fragment.order.OrderJobsTest.row;
import static com.example.dzh.smalltown.ui.fragment.order.OrderJobsTest.submit;
import static com.example.dzh.smalltown.ui.fragment.order.OrderJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestServer;
import com.example.dzh.smalltown.TestSupport;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.ui.activity.order.Order_DetailsActivity;
import com.example.dzh.smalltown.ui.activity.order.Stay_PayOrder_DetailsActivity;
import com.example.dzh.smalltown.ui.fragment.order.OrderJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class PayJobsTest {

    @Before
    public void setUp() throws Exception {
        // Reset runs after start and before login, so the login works on the reset server state;
        // both tests count exactly one order row, which depends on no order being left from an
        // earlier test.
        TestServer.start();
        TestServer.reset();
        TestSupport.login(TENANT);
    }

    @After
    public void tearDown() {
        // Closes the main activity that ordersTab opened in each test, so the next test does not
        // inherit it.
        OrderJobsTest.closeMain();
    }

    /**
     * If id is not in root's subtree, findViewById returns null and the tap fails with a
     * NullPointerException.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    private static String started(android.app.Activity from, String extra) {
        // getNextStartedActivity removes the intent it returns, so each call reads the next start
        // in tap order; if nothing was started, next is null and the following line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Gives the short class name, a space and one string extra, e.g.
        // ".ui.activity.pay.PayActivity 11"; a missing extra prints as "null".
        return next.getComponent().getShortClassName() + " " + next.getStringExtra(extra);
    }

    /** What a pull-to-refresh ends in: the layout calls its listener (no frames run its spinner here). */
    private static void pull(View v) throws Exception {
        // Reaches the private listener by reflection because the refresh is wanted without running
        // the spinner; get returns null when no listener is set, and onRefresh would then throw.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(v)).onRefresh();
    }

    @Test
    public void planListsUnpaidAndPaidItemsThatOpenTheItemAndTheCashier() throws Exception {
        // The order is submitted dated today and marked paid, and the plan below is expected to
        // show one paid instalment and two unpaid ones.
        int id = submit("1", "1", "1", "0", LocalDate.now());
        TestServer.markPaid(id);
        MainActivity main = ordersTab();
        final View mv = decor(main);
        waitFor(() -> items(mv, R.id.recycler_order_havein) == 1);
        click(row(mv, R.id.recycler_order_havein, 0), R.id.order_havein_layout);
        final Order_DetailsActivity details = follow(main, Order_DetailsActivity.class);
        // A non-empty order code shows the details have loaded before the pay-plan button is
        // tapped.
        waitFor(() -> !text(decor(details), R.id.order_details_ordercode).isEmpty());
        click(decor(details), R.id.corderdetails_payplan);
        Pay_PlanActivity plan = follow(details, Pay_PlanActivity.class);
        final View v = decor(plan);
        // Both counts sit in one condition because the two lists may fill from separate responses,
        // and either alone could pass too early.
        waitFor(() -> items(v, R.id.recycler_plan_notpay) == 2 && items(v, R.id.recycler_plan_alreadypay) == 1);

        View due = row(v, R.id.recycler_plan_notpay, 0), later = row(v, R.id.recycler_plan_notpay, 1);
        // Only the first unpaid instalment is due: status "待支付", amount 1500 and a visible pay
        // button. The next one reads "未开启" and hides its button.
        assertEquals("2期 待支付 1500", text(due, R.id.payplan_notpay_title) + " " + text(due, R.id.payplan_notpay_status)
                + " " + text(due, R.id.payplan_notpay_waitof_money));
        assertEquals(View.VISIBLE, due.findViewById(R.id.payplan_notpay_btn).getVisibility());
        assertEquals("3期 未开启", text(later, R.id.payplan_notpay_title) + " " + text(later, R.id.payplan_notpay_status));
        assertEquals(View.GONE, later.findViewById(R.id.payplan_notpay_btn).getVisibility());
        View paid = row(v, R.id.recycler_plan_alreadypay, 0);
        assertEquals("1期 支付成功 3000", text(paid, R.id.payplan_alreadypay_title) + " " + text(paid, R.id.payplan_alreadypay_status)
                + " " + text(paid, R.id.payplan_alreadypay_money));
        // Only the date prefix is compared, because the time after it varies from run to run.
        assertTrue(text(paid, R.id.payplan_alreadypay_time).startsWith("支付时间:" + LocalDate.now()));

        click(due, R.id.payplan_notpay_btn);
        // The due instalment's tradeInfoId is expected to be id + 1, e.g. order 10 gives 11, while
        // the paid first instalment keeps id itself.
        assertEquals(".ui.activity.pay.PayActivity " + (id + 1), started(plan, "tradeInfoId"));
        // Tapping the row rather than its button opens the unpaid order details for the same
        // instalment.
        due.performClick();
        assertEquals(".ui.activity.order.Stay_PayOrder_DetailsActivity " + (id + 1), started(plan, "tradeInfoId"));
        click(paid, R.id.payplan_alreadypay_item_layout);
        assertEquals(".ui.activity.order.Stay_PayOrder_DetailsActivity " + id, started(plan, "tradeInfoId"));
    }

    @Test
    public void payingAtTheCashierGoesToTheOrdersTabAndThenShowsThePaidItem() throws Exception {
        // The order is not marked paid yet, so the first attempt at the cashier has to fail.
        int id = submit("1", "2", "3", "0", LocalDate.now());
        MainActivity main = ordersTab();
        final View mv = decor(main);
        waitFor(() -> items(mv, R.id.recycler_order_havein) == 1);
        click(row(mv, R.id.recycler_order_havein, 0), R.id.order_havein_gopay);
        Stay_PayOrder_DetailsActivity stay = follow(main, Stay_PayOrder_DetailsActivity.class);
        final View sv = decor(stay);
        // "支付" is the title in the unpaid state; after payment and a refresh the same view reads
        // "支付详情".
        waitFor(() -> "支付".equals(text(sv, R.id.return_waitforpay_title)));
        click(sv, R.id.stay_payorder_btn);
        final PayActivity pay = follow(stay, PayActivity.class);
        final View v = decor(pay);
        waitFor(() -> !text(v, R.id.pay_amount).isEmpty());
        // Checks the cashier's address, item and amount together; "全款" with ¥5400 is the full
        // payment for this order.
        assertEquals("莱城区鹏泉街道文化路18号 全款 ¥5400", text(v, R.id.pay_houseaddress) + " " + text(v, R.id.pay_item) + " " + text(v, R.id.pay_amount));

        click(v, R.id.pay_btn);
        // While the server reports the order unpaid, the pay button shows the toast "未支付" and the
        // cashier stays open.
        waitFor(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!pay.isFinishing());

        TestServer.markPaid(id);
        // Main is moved to the home tab first, so the later check that the pager sits on item 1
        // shows that payment itself switched it to the orders tab.
        click(mv, R.id.rl_home);
        // Choosing WeChat here is what the receipt later reports as "支付方式:微信".
        click(v, R.id.pay_wxpay);
        click(v, R.id.pay_btn);
        waitFor(pay::isFinishing);
        // The cashier restarts MainActivity with no tradeInfoId extra.
        assertEquals(".main.MainActivity null", started(pay, "tradeInfoId"));
        assertEquals(1, ((ViewPager) mv.findViewById(R.id.viewPager_main)).getCurrentItem());

        // The details screen is still open under the cashier and shows the old state until a
        // pull-to-refresh reloads it.
        pull(sv.findViewById(R.id.swipe_stayorder));
        waitFor(() -> "支付详情".equals(text(sv, R.id.return_waitforpay_title)));
        click(sv, R.id.stay_payorderdetails_amount_of_payment);
        Pay_DetailsActivity receipt = follow(stay, Pay_DetailsActivity.class);
        final View rv = decor(receipt);
        waitFor(() -> !text(rv, R.id.pay_details_amount).isEmpty());
        assertEquals("¥5400", text(rv, R.id.pay_details_amount));
        assertEquals("支付方式:微信", text(rv, R.id.pay_details_method));
        assertTrue(text(rv, R.id.pay_details_time).startsWith("支付时间:" + LocalDate.now()));
        // Only the pattern is checked: "XC" followed by digits, since the number comes from the
        // server.
        assertTrue(text(rv, R.id.pay_details_ordernum).matches("订单编号:XC\\d+"));
    }
}
