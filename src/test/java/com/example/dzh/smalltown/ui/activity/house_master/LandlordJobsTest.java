/*
 * Robolectric tests that drive the app's landlord screens against a local TestServer, whose data
 * is reset before each test. Helpers log in through TestSupport and place tenant orders with
 * direct HTTP posts. Screens are then reached either by clicking through from MainActivity or by
 * building an activity directly, and each asynchronous reply is awaited with waitFor or settle.
 * State shared across steps lives in the "user" SharedPreferences (id and token) and in the server
 * data, which persists within a test. Calling TestServer.reset after a login is how the tests make
 * the stored token stale.
 */
package com.example.dzh.smalltown.ui.activity.house_master;

import static com.example.dzh.smalltown.TestSupport.LANDLORD;
import static com.example.dzh.smalltown.TestSupport.TENANT;
import static com.example.dzh.smalltown.TestSupport.follow;
import static com.example.dzh.smalltown.TestSupport.settle;
import static com.example.dzh.smalltown.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestServer;
import com.example.dzh.smalltown.TestSupport;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.ui.activity.On_LineEntrustActivity;
import com.example.dzh.smalltown.ui.activity.details.DetailsActivity;
import com.example.dzh.smalltown.ui.activity.house_master.bankcard.BankCard_AddActivity;
import com.example.dzh.smalltown.ui.activity.house_master.master_order.Master_OrderActivity;
import com.example.dzh.smalltown.ui.activity.house_master.plan.Master_ReceivablesPlanActivity;
import com.example.dzh.smalltown.ui.activity.order.Order_DetailsActivity;
import com.example.dzh.smalltown.ui.activity.realname.Real_NameActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every test runs on a 360dp by 720dp screen, so the rows that row() asks for are laid out and
 * bound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class LandlordJobsTest {

    @Before
    public void setUp() {
        // The server is started before every test, so no test depends on another to bring it up.
        TestServer.start();
        // Clears orders, house statuses and cards left by earlier tests, so each test begins from
        // the server's seeded data.
        TestServer.reset();
    }

    /**
     * The preferences file the tests read the logged-in user's "id" and "token" from, to check
     * that an expired login clears the token.
     */
    private static SharedPreferences user() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Casts the view to TextView. A CheckBox is a TextView, so this also reads the switch's label.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole decor view of the activity.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static View row(RecyclerView list, int position) {
        // A view holder exists only once the adapter has bound that position and layout has run,
        // so the method waits before dereferencing it.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The tenant orders the house as Order_Room_SubmitActivity sends it (monthly, one month a payment); returns {orderId, first tradeInfoId}. */
    private static int[] order(int houseId, LocalDate start, int months) throws Exception {
        // Both values default to empty strings if no one is logged in.
        String id = user().getString("id", ""), token = user().getString("token", "");
        // The start date is formatted without leading zeros on month and day, with one deposit, an
        // interval of one, and empty image URLs.
        JsonObject r = TestSupport.post(Urls.SUBMIT_ORDER, "userId", id, "auth", token, "houseId", houseId + "", "name", "李明",
                "certId", "370102199001011234", "phoneNum", TENANT, "paymentMethod", "1", "startTime",
                start.format(DateTimeFormatter.ofPattern("yyyy-M-d")), "period", months + "", "pledgeNum", "1",
                "payInterval", "1", "agreeFlag", "1", "frontUrl", "", "backUrl", "");
        // Lists the tenant's orders (userType 0, orderStatus 1) and relies on the newest order
        // being the last entry.
        JsonArray list = TestSupport.post(Urls.GETORDER_LIST, "userId", id, "auth", token, "orderStatus", "1", "userType", "0").getAsJsonArray("data");
        // The order id comes from the list, and the first trade id comes from the submit reply.
        return new int[]{list.get(list.size() - 1).getAsJsonObject().get("orderId").getAsInt(),
                r.getAsJsonObject("data").get("tradeInfoId").getAsInt()};
    }

    /**
     * Four tenant orders on the landlord's houses: 7 just begun, 3 begun two months ago with its first
     * month paid (in progress), 8 paid in full and paid out (complete), 4 refused (closed).
     */
    private static void placeOrders() throws Exception {
        // Orders are placed as the tenant. The landlord logs in later, when centre() or the tests
        // call login.
        TestSupport.login(TENANT);
        LocalDate today = LocalDate.now();
        // House 7 starts today and runs three months, with nothing paid.
        order(7, today, 3);
        // House 3 starts two months back, so some of its stages are already due. Houses 8 and 4
        // each get a one-month order.
        int[] late = order(3, today.minusMonths(2), 3), paid = order(8, today, 1), refused = order(4, today, 1);
        // Pays the first stage of the late order, using the trade id that order() returned.
        TestServer.markPaid(late[1]);
        TestServer.markPaid(paid[1]);
        // The transfer id is derived as orderId * 100 + 1. For example, order 5 gives 501.
        TestServer.markTransferred(paid[0] * 100 + 1);
        // Refuses the order on house 4, which moves it to the closed tab.
        TestServer.refuseOrder(refused[0]);
    }

    /** Logged in, MainActivity's My tab, its switch: the landlord centre once the profile is shown. */
    private static House_MasterActivity centre(String phone, String name) throws Exception {
        // Each call logs in again, so one test can open the centre as the landlord and then as the
        // tenant.
        TestSupport.login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the My tab. settle() lets its content appear before the switch is clicked.
        main.findViewById(R.id.rl_my).performClick();
        settle();
        main.findViewById(R.id.my_switch).performClick();
        // follow returns the House_MasterActivity that main started.
        House_MasterActivity centre = follow(main, House_MasterActivity.class);
        // The profile loads asynchronously, so the method waits until the displayed name matches
        // the expected one.
        waitFor(() -> text(centre, R.id.mastermy_userName).equals(name));
        return centre;
    }

    @Test
    public void centreShowsTheProfileAndEntrustAsksUnverifiedUsersForTheirRealName() throws Exception {
        House_MasterActivity landlord = centre(LANDLORD, "王房东");
        // The landlord account is verified, so only the verified marker shows.
        assertEquals(View.VISIBLE, landlord.findViewById(R.id.master_authentication_yes).getVisibility());
        assertEquals(View.GONE, landlord.findViewById(R.id.master_authentication_no).getVisibility());
        landlord.findViewById(R.id.master_entrust).performClick();
        // A verified user's entrust click goes straight to On_LineEntrustActivity.
        assertEquals(On_LineEntrustActivity.class.getName(), shadowOf(landlord).getNextStartedActivity().getComponent().getClassName());

        House_MasterActivity tenant = centre(TENANT, "小李");
        // The tenant account is unverified, so the opposite marker shows.
        assertEquals(View.VISIBLE, tenant.findViewById(R.id.master_authentication_no).getVisibility());
        assertEquals(View.GONE, tenant.findViewById(R.id.master_authentication_yes).getVisibility());
        tenant.findViewById(R.id.master_entrust).performClick();
        // peek leaves the intent queued, so follow below can still start Real_NameActivity from
        // it.
        Intent next = shadowOf(tenant).peekNextStartedActivity();
        assertEquals(1, next.getIntExtra("label", 0));
        follow(tenant, Real_NameActivity.class);
    }

    @Test
    public void myHousesListSwitchesStatusOnTheServerCallsTheStewardAndOpenTheHouse() throws Exception {
        House_MasterActivity centre = centre(LANDLORD, "王房东");
        centre.findViewById(R.id.master_myhouse_layout).performClick();
        Master_MyHouseActivity houses = follow(centre, Master_MyHouseActivity.class);
        RecyclerView list = houses.findViewById(R.id.recycler_master_myhouse);
        // The landlord owns four houses. The list is filled by a server reply, so the test waits
        // for it.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        TestSupport.screenshot(houses, "landlord_houses");
        assertEquals("整租·汶河别墅 3室2厅 独栋带院", text(row(list, 0), R.id.master_house_address));
        assertEquals("暂不出租", text(row(list, 1), R.id.master_house_housetype));
        assertEquals("已出租", text(row(list, 3), R.id.master_house_housetype));
        // The rented house, at position 3, hides its status switch.
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.master_house_switch).getVisibility());

        // Toggling sends the change to the server. The row label updates only after the reply,
        // hence the wait.
        row(list, 1).findViewById(R.id.master_house_switch).performClick();
        waitFor(() -> text(row(list, 1), R.id.master_house_housetype).equals("可租"));
        row(list, 2).findViewById(R.id.master_house_switch).performClick();
        waitFor(() -> text(row(list, 2), R.id.master_house_housetype).equals("暂不出租"));
        // The switch's own text offers the opposite state.
        assertEquals("切换为可租", text(row(list, 2), R.id.master_house_switch));

        // The contact button opens a popup holding the steward's name and number.
        row(list, 2).findViewById(R.id.master_house_contact).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("确定拨打电话: 13700000002", text(popup.getContentView(), R.id.details_phone_popup));
        assertEquals("刘管家", text(popup.getContentView(), R.id.details_name_popup));
        // The permission is granted first, so confirming starts an ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        popup.getContentView().findViewById(R.id.details_ok_popup).performClick();
        Intent call = shadowOf(houses).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000002", call.getDataString());

        // Clicking the row itself opens DetailsActivity with the house id as a string.
        row(list, 2).performClick();
        Intent details = shadowOf(houses).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("7", details.getStringExtra("id"));

        // Reopening the screen fetches the houses again, so the checked states prove the server
        // kept both switches.
        centre.findViewById(R.id.master_myhouse_layout).performClick();
        RecyclerView again = follow(centre, Master_MyHouseActivity.class).findViewById(R.id.recycler_master_myhouse);
        waitFor(() -> again.getAdapter().getItemCount() == 4);
        assertTrue(((CheckBox) row(again, 1).findViewById(R.id.master_house_switch)).isChecked());
        assertEquals("可租", text(row(again, 1), R.id.master_house_housetype));
        assertFalse(((CheckBox) row(again, 2).findViewById(R.id.master_house_switch)).isChecked());
    }

    private static Master_OrderActivity orders() throws Exception {
        // Uses the same click path from the profile as the real app.
        House_MasterActivity centre = centre(LANDLORD, "王房东");
        centre.findViewById(R.id.master_myorder_layout).performClick();
        return follow(centre, Master_OrderActivity.class);
    }

    /** Shows the tab and waits for its list to hold the given number of orders. */
    private static RecyclerView tab(Master_OrderActivity orders, int tab, int list, int count) {
        // A tab's list may not exist until its tab is clicked, so the null check comes first.
        orders.findViewById(tab).performClick();
        // The adapter reports one item beyond the orders, so an empty tab reports 1.
        waitFor(() -> orders.findViewById(list) != null && ((RecyclerView) orders.findViewById(list)).getAdapter().getItemCount() == count + 1);
        return orders.findViewById(list);
    }

    @Test
    public void ordersInThreeTabsOpenTheLandlordFormOfTheOrder() throws Exception {
        placeOrders();
        Master_OrderActivity orders = orders();
        // Two orders are in progress: house 7 and the late order on house 3.
        RecyclerView havein = tab(orders, R.id.master_order_havein, R.id.recycler_master_orderhavein, 2);
        assertEquals("分期待付", text(row(havein, 0), R.id.orderlist_complete_orderstate));
        assertEquals("3200元/月", text(row(havein, 1), R.id.orderlist_complete_housemoney));
        RecyclerView complete = tab(orders, R.id.master_order_complete, R.id.recycler_master_ordercomplete, 1);
        assertEquals("支付完成", text(row(complete, 0), R.id.orderlist_complete_orderstate));
        RecyclerView close = tab(orders, R.id.master_order_close, R.id.recycler_master_orderclose, 1);
        assertEquals("订单审核失败", text(row(close, 0), R.id.orderlist_complete_orderstate));
        // After the click, the close tab's text takes the selected colour.
        assertEquals(0xffec385a, ((TextView) orders.findViewById(R.id.master_order_close)).getCurrentTextColor());
        // the refused order's row, recycled for an order in progress, shows its details button again
        RecyclerView.ViewHolder recycled = close.findViewHolderForAdapterPosition(0);
        // In the close tab, the refused order hides its details button.
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.order_look_orderdetails_btn).getVisibility());
        ((RecyclerView.Adapter) havein.getAdapter()).onBindViewHolder(recycled, 0);
        // Binding the same holder with the in-progress adapter must make the button visible again,
        // so a recycled row does not keep the hidden state.
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.order_look_orderdetails_btn).getVisibility());

        // Switches back to the in-progress tab before clicking, so the clicked row is on screen.
        tab(orders, R.id.master_order_havein, R.id.recycler_master_orderhavein, 2);
        row(havein, 1).performClick();
        Order_DetailsActivity details = follow(orders, Order_DetailsActivity.class);
        waitFor(() -> details.findViewById(R.id.order_details_layout).getVisibility() == View.VISIBLE);
        // The landlord form of the order shows the receivables plan, not the tenant's pay plan.
        assertEquals(View.VISIBLE, details.findViewById(R.id.corderdetails_receivable_plan).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.corderdetails_payplan).getVisibility());

        // once no order is in progress, a refresh shows the placeholder and no old row
        for (JsonElement order : TestSupport.asUser(Urls.GETORDER_LIST, "orderStatus", "1", "userType", "1").getAsJsonArray("data"))
            TestServer.refuseOrder(order.getAsJsonObject().get("orderId").getAsInt());
        ((XRecyclerView) havein).refresh();
        // After the refresh, the placeholder appears, and the count of 1 below means no order row
        // remains.
        waitFor(() -> orders.findViewById(R.id.order_master_havein_notorderlist).getVisibility() == View.VISIBLE);
        assertEquals(1, havein.getAdapter().getItemCount());
    }

    @Test
    public void theLandlordFormMasksAnEmptyNameAndAShortIdNumber() throws Exception {
        TestSupport.login(TENANT);
        // An empty name and a one-character id number exercise the masking edge cases.
        TestSupport.asUser(Urls.SUBMIT_ORDER, "houseId", "7", "name", "", "certId", "3", "phoneNum", TENANT, "paymentMethod", "1",
                "startTime", LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-M-d")), "period", "1", "pledgeNum", "1",
                "payInterval", "1", "agreeFlag", "1", "frontUrl", "", "backUrl", "");
        // The tenant has a single order here, so the first entry is it.
        String orderId = TestSupport.asUser(Urls.GETORDER_LIST, "orderStatus", "1", "userType", "0")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("orderId").getAsString();
        TestSupport.login(LANDLORD);
        // The "master" extra of 1 opens the landlord form directly, without going through the
        // lists.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Order_DetailsActivity.class).putExtra("orderid", orderId).putExtra("master", 1);
        Order_DetailsActivity details = Robolectric.buildActivity(Order_DetailsActivity.class, intent).setup().get();
        // The order code fills in once the reply arrives.
        waitFor(() -> !text(details, R.id.order_details_ordercode).isEmpty());
        // An empty name still shows as two stars.
        assertEquals("**", text(details, R.id.order_details_username));
        // A one-character id keeps that character and adds 16 stars, 17 characters in all.
        assertEquals("3****************", text(details, R.id.order_details_userid));
        // The phone number keeps its first two digits, and the other nine are starred.
        assertEquals("13*********", text(details, R.id.order_details_userphonenum));
    }

    /** From the order's row: its landlord form, its receivables plan, then each payout; the statuses as shown on both. */
    private static List<String> payouts(Master_OrderActivity orders, RecyclerView list, int position) {
        // Each call starts from the order's row, so it works for any tab's list.
        row(list, position).performClick();
        Order_DetailsActivity details = follow(orders, Order_DetailsActivity.class);
        details.findViewById(R.id.corderdetails_receivable_plan).performClick();
        Master_ReceivablesPlanActivity plan = follow(details, Master_ReceivablesPlanActivity.class);
        RecyclerView stages = plan.findViewById(R.id.recycler_master_plan);
        // Waits for the plan's stages to load before counting them.
        waitFor(() -> stages.getAdapter().getItemCount() > 0);
        List<String> shown = new ArrayList<>();
        // One payout screen is opened per stage, in stage order.
        for (int i = 0; i < stages.getAdapter().getItemCount(); i++) {
            row(stages, i).performClick();
            Master_ReceivablesOrderActivity payout = follow(plan, Master_ReceivablesOrderActivity.class);
            waitFor(() -> text(payout, R.id.master_order_current_leaseterm).endsWith("期租期"));
            // The amount on the plan row must match the amount on the payout screen.
            assertEquals(text(row(stages, i), R.id.payplan_notpay_waitof_money), text(payout, R.id.master_order_current_receivables_money));
            // Records each stage as "plan status/payout status".
            shown.add(text(row(stages, i), R.id.payplan_notpay_status) + "/" + text(payout, R.id.master_order_wait_pay_text));
        }
        return shown;
    }

    @Test
    public void receivablesPlanAndOnePayoutForEachStatus() throws Exception {
        placeOrders();
        Master_OrderActivity orders = orders();
        RecyclerView havein = tab(orders, R.id.master_order_havein, R.id.recycler_master_orderhavein, 2);
        // The house 7 order has three stages: the first is awaiting the tenant, and the later two
        // are not open.
        assertEquals(Arrays.asList("房客待支付/等待房客支付", "未开放/暂未开放", "未开放/暂未开放"), payouts(orders, havein, 0));
        // For the late order, the paid first stage awaits transfer, the second is overdue, and the
        // third is not open.
        assertEquals(Arrays.asList("房客已支付,待转账/待转账", "已逾期/已逾期", "未开放/暂未开放"), payouts(orders, havein, 1));
        RecyclerView complete = tab(orders, R.id.master_order_complete, R.id.recycler_master_ordercomplete, 1);
        // The one-month order, paid and transferred, has a single transferred stage.
        assertEquals(Arrays.asList("已转账/已转账"), payouts(orders, complete, 0));
        RecyclerView close = tab(orders, R.id.master_order_close, R.id.recycler_master_orderclose, 1);
        // The refused order's single stage shows as closed on both screens.
        assertEquals(Arrays.asList("已关闭/已关闭"), payouts(orders, close, 0));
    }

    private static ImageView logo(ListView cards) {
        // Reads the icon of the first visible card row.
        return cards.getChildAt(0).findViewById(R.id.bank_icon);
    }

    @Test
    public void bankCardsListWithLogoAndLastDigitsUnbindAfterConfirmAndAdd() throws Exception {
        House_MasterActivity centre = centre(LANDLORD, "王房东");
        centre.findViewById(R.id.master_bankcard_administration_layout).performClick();
        MasterBankCard_AdministrationActivity cards = follow(centre, MasterBankCard_AdministrationActivity.class);
        ListView list = cards.findViewById(R.id.list_master_bankcard);
        // The landlord has one card bound at the start.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("1234", text(list.getChildAt(0), R.id.bank_latterfour));
        // The logo is chosen by the bank and checked by its drawable resource.
        assertEquals(R.drawable.jianshe_icon, shadowOf(logo(list).getDrawable()).getCreatedFromResId());
        // The add button stays hidden while a card is bound.
        assertEquals(View.GONE, cards.findViewById(R.id.master_bankcard_add).getVisibility());

        // The long-press listener is invoked directly to open the unbind confirmation popup.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        View confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("您确定要解绑该银行卡吗?", text(confirm, R.id.textView5));
        confirm.findViewById(R.id.popup_collection_determine).performClick();
        // The toast appears once the server confirms the delete. settle() then lets the list
        // redraw empty.
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(0, list.getChildCount());

        cards.findViewById(R.id.master_bankcard_add).performClick();
        BankCard_AddActivity add = follow(cards, BankCard_AddActivity.class);
        ((EditText) add.findViewById(R.id.bankcard_add_name)).setText("王建国");
        ((EditText) add.findViewById(R.id.bankcard_add_bankname)).setText("招商银行");
        ((EditText) add.findViewById(R.id.bankcard_add_number)).setText("6225880000005678");
        add.findViewById(R.id.bankcard_add_btn).performClick();
        // The add screen finishes once the server accepts the card.
        waitFor(add::isFinishing);
        // Resuming the list screen makes it fetch the cards again.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(cards);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("5678", text(list.getChildAt(0), R.id.bank_latterfour));
        assertEquals(R.drawable.zhaoshang_icon, shadowOf(logo(list).getDrawable()).getCreatedFromResId());
        TestSupport.screenshot(cards, "landlord_bankcards");

        // back on the screen once the card is gone: the add button and no stale row
        String cardId = TestSupport.asUser(Urls.QUERY_CARDINFO).getAsJsonObject("data").get("id").getAsString();
        TestSupport.asUser(Urls.DELETE_BANKCARD, "cardId", cardId);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(cards);
        waitFor(() -> cards.findViewById(R.id.master_bankcard_add).getVisibility() == View.VISIBLE);
        settle();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aReplyThatComesAfterTheScreenClosedLoadsNoImage() throws Exception {
        placeOrders();
        TestSupport.login(LANDLORD);
        int orderId = TestSupport.asUser(Urls.GETORDER_LIST, "orderStatus", "1", "userType", "1").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("orderId").getAsInt();
        // The transfer id uses the same orderId * 100 + 1 rule as placeOrders.
        Intent payout = new Intent().putExtra("transferId", orderId * 100 + 1 + "");
        // the server answers only once both screens are closed
        synchronized (ClassLoader.getSystemClassLoader().loadClass("townserver.TownServer")) {
            Robolectric.buildActivity(House_MasterActivity.class).setup().pause().stop().destroy();
            Robolectric.buildActivity(Master_ReceivablesOrderActivity.class, payout).setup().pause().stop().destroy();
        }
        // Lets the delayed replies arrive after destruction. The test passes if handling them does
        // not fail.
        settle();
    }

    @Test
    public void anExpiredLoginClearsItAndClosesEachLandlordScreen() throws Exception {
        // The same intent serves every screen. Only the plan screen reads its orderId.
        Intent plan = new Intent().putExtra("orderId", "1");
        for (Class<? extends Activity> screen : Arrays.asList(House_MasterActivity.class, Master_MyHouseActivity.class,
                MasterBankCard_AdministrationActivity.class, Master_ReceivablesPlanActivity.class)) {
            TestSupport.login(LANDLORD);
            // Resetting after the login makes the stored token stale for the screen's first
            // request.
            TestServer.reset();
            Activity activity = Robolectric.buildActivity(screen, plan).setup().get();
            waitFor(activity::isFinishing);
            // The screen's name is the assertion message, so a failure shows which screen kept the
            // token.
            assertEquals(screen.getName(), "", user().getString("token", ""));
        }
        TestSupport.login(LANDLORD);
        TestServer.reset();
        BankCard_AddActivity add = Robolectric.buildActivity(BankCard_AddActivity.class).setup().get();
        // Submitting the empty form still reaches the server, which refuses the stale login.
        add.findViewById(R.id.bankcard_add_btn).performClick();
        waitFor(add::isFinishing);
        assertEquals("", user().getString("token", ""));

        TestSupport.login(LANDLORD);
        TestServer.reset();
        // The payout screen reports the stale login with a toast, but stays open and keeps no
        // finish call.
        Activity payout = Robolectric.buildActivity(Master_ReceivablesOrderActivity.class, new Intent().putExtra("transferId", "10001")).setup().get();
        waitFor(() -> "登录状态异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(payout.isFinishing());
    }

    @Test
    public void aRefusedStatusSwitchPutsTheRowBack() throws Exception {
        TestSupport.login(LANDLORD);
        Master_MyHouseActivity houses = Robolectric.buildActivity(Master_MyHouseActivity.class).setup().get();
        RecyclerView list = houses.findViewById(R.id.recycler_master_myhouse);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The list is already loaded. Resetting now makes the next status change be refused.
        TestServer.reset();
        CheckBox rentable = row(list, 0).findViewById(R.id.master_house_switch);
        rentable.performClick();
        // The switch flips at once, before the server answers.
        assertFalse(rentable.isChecked());
        // The refusal closes the screen. settle() then lets the row be bound again.
        waitFor(houses::isFinishing);
        settle();
        // The row returns to its earlier checked, rentable state.
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.master_house_switch)).isChecked());
        assertEquals("可租", text(row(list, 0), R.id.master_house_housetype));
    }

    @Test
    public void bankCardRefusalsShowTheServersReason() throws Exception {
        TestSupport.login(LANDLORD);
        BankCard_AddActivity add = Robolectric.buildActivity(BankCard_AddActivity.class).setup().get();
        // With empty fields, the server's refusal reason is shown as a toast and the screen stays
        // open.
        add.findViewById(R.id.bankcard_add_btn).performClick();
        waitFor(() -> "请填写完整的银行卡信息".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        MasterBankCard_AdministrationActivity cards = Robolectric.buildActivity(MasterBankCard_AdministrationActivity.class).setup().get();
        ListView list = cards.findViewById(R.id.list_master_bankcard);
        waitFor(() -> list.getChildCount() == 1);
        // Deletes card 1 behind the screen as user "1", so the later unbind finds no card.
        TestSupport.post(Urls.DELETE_BANKCARD, "userId", "1", "auth", user().getString("token", ""), "cardId", "1");
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_collection_determine).performClick();
        waitFor(() -> "没有找到该银行卡".equals(ShadowToast.getTextOfLatestToast()));
        // After that refusal, the row remains in the list.
        assertEquals(1, list.getCount());

        // The reset makes the token stale, so the next unbind closes the screen and clears the
        // token.
        TestServer.reset();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_collection_determine).performClick();
        waitFor(cards::isFinishing);
        assertEquals("", user().getString("token", ""));
    }
}
