/*
 * Robolectric tests of the orders tab of MainActivity and of the order screens it leads to, run
 * against TestServer with the tenant logged in before each test. Orders are created over HTTP
 * through submit and sometimes moved on with TestServer.markPaid or refuseOrder; only then is the
 * tab built with ordersTab, which keeps its controller in the static field main. tearDown destroys
 * that controller through closeMain, so each test here calls ordersTab. Rows are read with row,
 * which binds a new holder from the list's adapter instead of reading laid-out children, and items
 * counts the rows a list holds.
 */
package com.example.dzh.smalltown.ui.fragment.order;

import static com.example.dzh.smalltown.TestSupport.TENANT;
import static com.example.dzh.smalltown.TestSupport.follow;
import static com.example.dzh.smalltown.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestServer;
import com.example.dzh.smalltown.TestSupport;
import com.example.dzh.smalltown.adapter.order.Order_CompleteRecyclerAdapter;
import com.example.dzh.smalltown.adapter.order.Order_HaveinRecyclerAdapter;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.GetOrderListBean;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.ui.activity.order.Order_DetailedActivity;
import com.example.dzh.smalltown.ui.activity.order.Order_DetailsActivity;
import com.example.dzh.smalltown.ui.activity.order.SeeContractActivity;
import com.example.dzh.smalltown.ui.activity.pay.Pay_PlanActivity;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class OrderJobsTest {
    /**
     * Holds the controller from the latest ordersTab call. It is static so that the static helpers
     * and tearDown reach it, and tests use main.get() to follow activities the orders tab starts.
     */
    private static ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.reset();
        // The login happens before any activity is built, so MainActivity starts with the tenant's
        // session already stored; the logged-out test clears it afterwards.
        TestSupport.login(TENANT);
    }

    @After
    public void tearDown() {
        closeMain();
    }

    /** Destroys the MainActivity of ordersTab, so that it leaves the event bus. */
    public static void closeMain() {
        // Runs the lifecycle in Android's order. Calling destroy alone on a resumed activity would
        // skip onPause and onStop. Needs a controller from ordersTab.
        main.pause().stop().destroy();
    }

    /** A 3-month order as Order_Room_SubmitActivity sends it; returns its first trade info. */
    public static int submit(String houseId, String paymentMethod, String payInterval, String firstPayType, LocalDate start) throws Exception {
        // The start date uses "yyyy-M-d", which drops leading zeros (month 3, day 5 end in
        // "-3-5"). period 3 and pledgeNum 1 are fixed, and frontUrl and backUrl are sent empty.
        // The result is data.tradeInfoId, the value TestServer.markPaid takes; a response without
        // data fails here.
        return TestSupport.asUser(Urls.SUBMIT_ORDER, "houseId", houseId, "paymentMethod", paymentMethod, "payInterval", payInterval,
                "firstPayType", firstPayType, "startTime", start.format(DateTimeFormatter.ofPattern("yyyy-M-d")),
                "period", "3", "pledgeNum", "1", "name", "李明", "certId", "370102199001011234", "phoneNum", TENANT,
                "contractUrls", "http://img.town.example/h1.png,http://img.town.example/h2.png",
                "frontUrl", "", "backUrl", "", "agreeFlag", "1").getAsJsonObject("data").get("tradeInfoId").getAsInt();
    }

    /** The id of the one order in progress, as the orders list gives it. */
    private static int inProgressOrderId() throws Exception {
        // Asks for orderStatus 1 as userType 0 and takes the first entry's orderId; an empty data
        // array makes JsonArray.get throw.
        return TestSupport.asUser(Urls.GETORDER_LIST, "orderStatus", "1", "userType", "0")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("orderId").getAsInt();
    }

    private static SharedPreferences prefs() {
        // The same "user" preferences file the app keeps its id and token in.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** MainActivity as the launcher leaves it, switched to the orders tab. */
    public static MainActivity ordersTab() {
        // setup() runs create, start and resume to visible before the tab is clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rl_dingdan).performClick();
        // The tab click must move the main pager to page 1 at once; otherwise the test stops
        // before any list is read.
        assertEquals(1, ((ViewPager) main.get().findViewById(R.id.viewPager_main)).getCurrentItem());
        return main.get();
    }

    /** Row pos of a list, bound as the list binds it. */
    public static View row(View root, int list, int pos) {
        RecyclerView rv = (RecyclerView) root.findViewById(list);
        RecyclerView.Adapter a = rv.getAdapter();
        // The holder is created and bound straight from the adapter with the item's own view type,
        // so a row can be read whether or not the list has laid it out. The returned view is not
        // attached to the list, though the tests still click views in it.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(pos));
        a.bindViewHolder(h, pos);
        return h.itemView;
    }

    /** The rows of a list (a pull-to-refresh list adds its footer). */
    public static int items(View root, int list) {
        RecyclerView rv = (RecyclerView) root.findViewById(list);
        // An XRecyclerView's adapter count includes one extra row: a count of 3 gives 2 rows,
        // while a plain RecyclerView's count is taken as is.
        return rv.getAdapter().getItemCount() - (rv instanceof XRecyclerView ? 1 : 0);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static View decor(android.app.Activity a) {
        // The decor view lets findViewById reach views in the fragments inside the ViewPager as
        // well as views of a started activity.
        return a.getWindow().getDecorView();
    }

    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    private static PopupWindow popup() {
        // The latest popup recorded for the application, whichever view opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void inProgressOrderShowsItsRowTheStewardAndTheTenantDetails() throws Exception {
        // One order for house 1, submitted with paymentMethod 1 and starting today, which the row
        // must show as an instalment order paid monthly.
        submit("1", "1", "1", "0", LocalDate.now());
        final View v = decor(ordersTab());
        waitFor(() -> items(v, R.id.recycler_order_havein) == 1);
        assertEquals(View.GONE, visibility(v, R.id.order_havein_notorderlist));
        View r = row(v, R.id.recycler_order_havein, 0);
        // Formatted with the same pattern submit uses, so the deadline and period texts can be
        // compared as strings.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-M-d"));
        assertEquals("莱城区鹏泉街道文化路18号", text(r, R.id.orderlist_havein_houseaddress));
        assertEquals("分期待付", text(r, R.id.orderlist_havein_orderstate));
        assertEquals("押一付一", text(r, R.id.orderlist_havein_paytype));
        assertEquals("1500元/月", text(r, R.id.orderlist_havein_housemoney));
        assertEquals("请在" + today + "之前完成支付,否则订单将逾期关闭", text(r, R.id.order_havein_auditlayout));

        r.findViewById(R.id.order_havein_contact).performClick();
        PopupWindow popup = popup();
        assertEquals("张管家", text(popup.getContentView(), R.id.details_name_popup));
        assertEquals("确定拨打电话: 13700000001", text(popup.getContentView(), R.id.details_phone_popup));
        // The popup's cancel button must dismiss it without dialling.
        popup.getContentView().findViewById(R.id.details_no_popup).performClick();
        assertTrue(!popup.isShowing());

        r.findViewById(R.id.order_havein_layout).performClick();
        final Order_DetailsActivity d = follow(main.get(), Order_DetailsActivity.class);
        // The other detail fields are read only once the order code has been filled in.
        waitFor(() -> !text(decor(d), R.id.order_details_ordercode).isEmpty());
        View dv = decor(d);
        assertEquals("分期待付", text(dv, R.id.order_details_orderstatus));
        assertEquals("押一付一", text(dv, R.id.order_details_orderpaytype));
        assertEquals("1500元/月", text(dv, R.id.order_details_housemoney));
        assertTrue(text(dv, R.id.order_details_ordertime).startsWith(today + "至"));
        // The expected total of 6000 is four times the 1500 monthly rent.
        assertEquals("6000", text(dv, R.id.order_details_orderallmoney));
        assertEquals("李明", text(dv, R.id.order_details_username));
        assertEquals("370102199001011234", text(dv, R.id.order_details_userid));
        assertEquals(TENANT, text(dv, R.id.order_details_userphonenum));
        assertEquals(View.GONE, visibility(dv, R.id.corderdetails_receivable_plan));

        dv.findViewById(R.id.corderdetails_lookdetailed).performClick();
        assertEquals("¥6000", text(decor(follow(d, Order_DetailedActivity.class)), R.id.order_detailed_amount));
        dv.findViewById(R.id.corderdetails_payplan).performClick();
        // Intents started by the details screen are queued on d, not on main.
        Intent plan = shadowOf(d).getNextStartedActivity();
        assertEquals(Pay_PlanActivity.class.getName(), plan.getComponent().getClassName());
        assertTrue(plan.getStringExtra("orderid").matches("\\d+"));
        dv.findViewById(R.id.corderdetails_contract_preservation).performClick();
        Intent contract = shadowOf(d).getNextStartedActivity();
        assertEquals(SeeContractActivity.class.getName(), contract.getComponent().getClassName());
        // The contract screen gets the same comma-joined contractUrls string that submit sent.
        assertEquals("http://img.town.example/h1.png,http://img.town.example/h2.png", contract.getStringExtra("contractUrls"));
    }

    @Test
    public void paidOrderIsCompleteAndRefusedOrderIsClosed() throws Exception {
        // The first order is marked paid before the second is submitted. inProgressOrderId is then
        // called while only the second order is in progress, as the empty in-progress list
        // asserted below confirms, so the refusal hits the second order.
        TestServer.markPaid(submit("2", "2", "3", "0", LocalDate.now()));
        submit("5", "1", "1", "0", LocalDate.now());
        TestServer.refuseOrder(inProgressOrderId());
        final View v = decor(ordersTab());
        v.findViewById(R.id.order_btn_complete).performClick();
        // The complete tab button moves the inner order pager to its page 1.
        assertEquals(1, ((ViewPager) v.findViewById(R.id.order_viewpager)).getCurrentItem());
        // Both lists are filled by their own requests, so the test waits until each holds its one
        // order.
        waitFor(() -> items(v, R.id.recycler_order_complete) == 1 && items(v, R.id.recycler_order_close) == 1);
        assertEquals(View.VISIBLE, visibility(v, R.id.order_havein_notorderlist));

        View done = row(v, R.id.recycler_order_complete, 0);
        assertEquals("支付完成", text(done, R.id.orderlist_complete_orderstate));
        assertEquals("押一付清", text(done, R.id.orderlist_complete_paytype));
        assertEquals(View.VISIBLE, visibility(done, R.id.order_look_orderdetails_btn));
        // A completed row's details button opens the same steward popup that the contact button of
        // an in-progress row does.
        done.findViewById(R.id.order_look_orderdetails_btn).performClick();
        assertEquals("张管家", text(popup().getContentView(), R.id.details_name_popup));

        View closed = row(v, R.id.recycler_order_close, 0);
        assertEquals("已关闭", text(closed, R.id.orderlist_close_orderstate));
        assertEquals("钢城区艾山街道府前大街20号", text(closed, R.id.orderlist_close_houseaddress));
        closed.performClick();
        // Clicking the closed row opens the details screen, where a refused order shows its
        // failed-review status.
        final Order_DetailsActivity d = follow(main.get(), Order_DetailsActivity.class);
        waitFor(() -> !text(decor(d), R.id.order_details_ordercode).isEmpty());
        assertEquals("审核失败", text(decor(d), R.id.order_details_orderstatus));
    }

    @Test
    public void inProgressRowsLabelEachOrderStateAndPayType() throws Exception {
        // Seven orders are listed in the order they were submitted, so row i is checked against
        // the i-th submit: for example, row 3 comes from paymentMethod 4 and must show types[3].
        // The three paid orders stay in the in-progress list as rows 4 to 6.
        submit("1", "2", "3", "0", LocalDate.now());
        submit("2", "2", "3", "1", LocalDate.now());
        submit("4", "3", "1", "0", LocalDate.now());
        submit("5", "4", "1", "1", LocalDate.now());
        TestServer.markPaid(submit("6", "2", "3", "1", LocalDate.now()));
        TestServer.markPaid(submit("7", "5", "1", "1", LocalDate.now()));
        TestServer.markPaid(submit("8", "1", "1", "0", LocalDate.now()));
        final View v = decor(ordersTab());
        waitFor(() -> items(v, R.id.recycler_order_havein) == 7);
        String[] states = {"全款待付", "全款分期待付", "分期待付", "分期待付定金", "全款待付尾款", "分期待付尾款", "分期中"};
        String[] types = {"押一付清", "押一付清", "押一付六", "押一付十二", "押一付清", "押一付三", "押一付一"};
        for (int i = 0; i < states.length; i++) {
            View r = row(v, R.id.recycler_order_havein, i);
            assertEquals(states[i], text(r, R.id.orderlist_havein_orderstate));
            assertEquals(types[i], text(r, R.id.orderlist_havein_paytype));
        }
    }

    /** An order as the list request answers it. */
    private static GetOrderListBean.DataBean order(String json) {
        // Gson leaves fields missing from the JSON at their Java defaults, so each test order sets
        // only the fields its binding branches on.
        return new Gson().fromJson(json, GetOrderListBean.DataBean.class);
    }

    @Test
    public void aRecycledRowShowsWhatAFreshRowShowsForItsOrder() {
        // The tab supplies only a Context and a parent for the holders; tearDown still destroys
        // it.
        MainActivity a = ordersTab();
        RecyclerView parent = a.findViewById(R.id.recycler_order_havein);
        Order_HaveinRecyclerAdapter havein = new Order_HaveinRecyclerAdapter(a, Arrays.asList(
                order("{\"stewardStatus\": 2, \"status\": 0, \"payDeadlineTime\": \"2030-1-1\"}"), order("{\"stewardStatus\": 1}")));
        Order_HaveinRecyclerAdapter.MyHolder fresh = havein.createViewHolder(parent, 0), recycled = havein.createViewHolder(parent, 0);
        // fresh is bound once to order 1; recycled is bound to order 0 first and then to order 1,
        // as a RecyclerView reuses a holder.
        havein.bindViewHolder(fresh, 1);
        havein.bindViewHolder(recycled, 0);
        havein.bindViewHolder(recycled, 1);
        for (int id : new int[]{R.id.order_havein_auditlayout, R.id.order_havein_gopay, R.id.orderlist_havein_orderstate})
            assertEquals(text(fresh.itemView, id), text(recycled.itemView, id));

        Order_CompleteRecyclerAdapter complete = new Order_CompleteRecyclerAdapter(a, Arrays.asList(
                order("{\"stewardStatus\": 2, \"status\": 10}"), order("{\"stewardStatus\": 0}")));
        Order_CompleteRecyclerAdapter.MyHolder freshDone = complete.createViewHolder(parent, 0), recycledDone = complete.createViewHolder(parent, 0);
        complete.bindViewHolder(freshDone, 1);
        complete.bindViewHolder(recycledDone, 0);
        complete.bindViewHolder(recycledDone, 1);
        assertEquals(visibility(freshDone.itemView, R.id.order_look_orderdetails_btn), visibility(recycledDone.itemView, R.id.order_look_orderdetails_btn));
    }

    @Test
    public void pullToRefreshShowsANewOrder() throws Exception {
        final View v = decor(ordersTab());
        // The test waits for the empty-list view before submitting, so the new order can reach the
        // list only through refresh().
        waitFor(() -> visibility(v, R.id.order_havein_notorderlist) == View.VISIBLE);
        submit("1", "1", "1", "0", LocalDate.now());
        ((XRecyclerView) v.findViewById(R.id.recycler_order_havein)).refresh();
        waitFor(() -> items(v, R.id.recycler_order_havein) == 1);
        assertEquals(View.GONE, visibility(v, R.id.order_havein_notorderlist));
    }

    @Test
    public void loggedOutSeesEmptyListsAndAStaleLoginIsCleared() throws Exception {
        // The order is submitted while the tenant is still logged in from setUp; clearing the
        // preferences afterwards leaves the server holding an order that a tab without a session
        // must not show.
        submit("1", "1", "1", "0", LocalDate.now());
        prefs().edit().clear().commit();
        View v = decor(ordersTab());
        // Read without waiting: with no session, the list is expected to be empty as soon as the
        // tab is built.
        assertEquals(0, items(v, R.id.recycler_order_havein));
        assertEquals(View.VISIBLE, visibility(v, R.id.order_havein_notorderlist));

        prefs().edit().putString("id", "2").putString("token", "stale").commit();
        // pause().resume() runs onResume again with the stale token now stored; the test then
        // waits until the app has removed the token key.
        main.pause().resume();
        waitFor(() -> !prefs().contains("token"));
        assertTrue(ShadowToast.showedToast("登录状态已失效,请重新登录"));
        // The list stays empty after the stale session is cleared.
        assertEquals(0, items(v, R.id.recycler_order_havein));
    }
}
