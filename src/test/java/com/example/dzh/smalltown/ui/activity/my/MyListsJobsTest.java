/*
 * Checks the My tab's collection and rent-plan lists, and how the screens behind them react to a
 * stale login, against the reset test server. Data is seeded directly through TestSupport.post,
 * using the tenant's user id "2" and the token that TestSupport.login left in the "user"
 * preferences. The screen under test is then reached from a freshly built MainActivity by
 * fromMyTab. The expired-login case instead writes a bad token into those preferences and builds
 * each screen directly.
 */
package com.example.dzh.smalltown.ui.activity.my;

import static com.example.dzh.smalltown.TestSupport.follow;
import static com.example.dzh.smalltown.TestSupport.settle;
import static com.example.dzh.smalltown.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestServer;
import com.example.dzh.smalltown.TestSupport;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.ui.activity.pay.Pay_PlanActivity;
import com.example.dzh.smalltown.ui.activity.setup.SetUp_MyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class MyListsJobsTest {

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.reset();
    }

    /**
     * Returns the token saved by the last login, or "" when none is stored.
     */
    private static String token() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");
    }

    /** The tenant's My tab, the row tapped, the screen it opened. */
    private static <T extends Activity> T fromMyTab(int row, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_my).performClick();
        settle();
        // row is the id of a view on the My tab. follow gives back the activity of class screen
        // that the tap started.
        main.findViewById(row).performClick();
        return follow(main, screen);
    }

    /**
     * The short class name is relative to the app package and so starts with a dot, giving for
     * example ".ui.activity.details.DetailsActivity 1".
     */
    private static String started(Activity from, String extra) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next.getComponent().getShortClassName() + " " + next.getStringExtra(extra);
    }

    @Test
    public void collectionOpensAHouseAndDeletesOnLongPress() throws Exception {
        TestSupport.login(TestSupport.TENANT);
        // Houses 3 and 1 are collected in that order. With this data, list position 1 holds house
        // 1.
        for (String house : new String[]{"3", "1"})
            TestSupport.post(Urls.ADD_COLLECTION, "userId", "2", "auth", token(), "houseId", house);
        CollectionActivity collection = fromMyTab(R.id.collection_layout, CollectionActivity.class);
        ListView list = collection.findViewById(R.id.collection_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        settle();
        TestSupport.screenshot(collection, "collection");
        // Tapping position 1 opens DetailsActivity with id extra "1".
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(".ui.activity.details.DetailsActivity 1", started(collection, "id"));

        // The long-click listener is called directly for position 0, which is house 3. It opens a
        // confirm popup, fetched as the application's latest popup window.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ask.getContentView().findViewById(R.id.popup_collection_determine).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        // The list is read back from the server to show that the delete reached the server as well
        // as the adapter.
        assertEquals(1, TestSupport.post(Urls.GET_COLLECTION_LIST, "userId", "2", "auth", token())
                .getAsJsonArray("data").size());
    }

    @Test
    public void rentPlanListsOrdersInProgressAndOpensThePayPlan() throws Exception {
        TestSupport.login(TestSupport.TENANT);
        // Builds the start date from today with the month and day unpadded.
        String start = LocalDate.now().getYear() + "-" + LocalDate.now().getMonthValue() + "-" + LocalDate.now().getDayOfMonth();
        TestSupport.post(Urls.SUBMIT_ORDER, "userId", "2", "auth", token(), "houseId", "1", "agreeFlag", "1",
                "paymentMethod", "1", "period", "3", "payInterval", "1", "startTime", start);
        // With the server reset, the tenant's first in-progress order is the one just submitted.
        // Its id is the one expected in the pay-plan intent.
        String orderId = TestSupport.post(Urls.GETORDER_LIST, "userId", "2", "auth", token(), "orderStatus", "1", "userType", "0")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("orderId").getAsString();
        Payment_RecordActivity plan = fromMyTab(R.id.payplan_layout, Payment_RecordActivity.class);
        ListView list = plan.findViewById(R.id.payment_record_list);
        // The rent-plan list loads asynchronously, and its single row is that order.
        waitFor(() -> list.getAdapter().getCount() == 1);
        settle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(plan).getNextStartedActivity();
        assertEquals(Pay_PlanActivity.class.getName(), next.getComponent().getClassName());
        // Pay_PlanActivity receives the order id under the lowercase extra "orderid".
        assertEquals(orderId, next.getStringExtra("orderid"));
    }

    @Test
    public void anExpiredLoginClosesTheScreensAndLogsOut() {
        for (Class<? extends Activity> screen : new Class[]{CollectionActivity.class, Payment_RecordActivity.class, SetUp_MyActivity.class}) {
            // The preferences are rewritten on every pass because the previous pass's screen
            // cleared the token. commit() writes them before the screen is built.
            RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                    .putString("id", "2").putString("token", "expired").commit();
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Each screen finishes itself after the server refuses the token, shows the toast and
            // clears the stored token.
            waitFor(activity::isFinishing);
            assertEquals("登录状态异常", ShadowToast.getTextOfLatestToast());
            assertEquals("", token());
        }
    }
}
