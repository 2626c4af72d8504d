/*
 * Tests the house details screen, most often reached the way a user gets there: a SearchActivity
 * is built with a brand extra, the row with a given title is tapped, and the test waits for the
 * price to show. The tests check the fields shown from the server's record and the failure panel
 * for an unknown id. They also cover the compact header on scroll, the data handed to each
 * sub-screen, and equipment codes that are dropped. Further tests cover the steward call popup,
 * collecting and uncollecting on the server, the share sheet, and sending a guest to login.
 */
package com.example.dzh.smalltown.ui.activity.details;

import static com.example.dzh.smalltown.TestSupport.follow;
import static com.example.dzh.smalltown.TestSupport.login;
import static com.example.dzh.smalltown.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestServer;
import com.example.dzh.smalltown.TestSupport;
import com.example.dzh.smalltown.ui.activity.MapActivity;
import com.example.dzh.smalltown.ui.activity.home.SearchActivity;
import com.example.dzh.smalltown.ui.activity.login.LoginActivity;
import com.example.dzh.smalltown.ui.activity.my.CollectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class DetailsJobsTest {
    /**
     * Title of the house most tests open. It is listed under brand "0", and edits to house 1 show
     * up on it.
     */
    static final String PENGQUAN = "整租·鹏泉花园 2室1厅 南北通透";

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.reset();
    }

    /** Opens the search list as the home tab's 查看更多 does and taps the row with the title. */
    public static DetailsActivity fromSearch(String brand, String title) {
        // SearchActivity is built directly with the "brand" extra rather than through the main
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("brand", brand);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView list = search.findViewById(R.id.xrecycler_search);
        // Both lists load by request. The test waits until the titled row is bound before
        // clicking, then waits until the price starts with "¥", which shows the detail answer has
        // been applied.
        waitFor(() -> row(list, title) != null);
        row(list, title).performClick();
        DetailsActivity details = follow(search, DetailsActivity.class);
        waitFor(() -> text(details, R.id.details_price).startsWith("¥"));
        return details;
    }

    /**
     * Only attached children are scanned, so a row scrolled out of view is not found and waitFor
     * times out.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.search_list_title);
            if (t != null && t.getText().toString().equals(title)) return list.getChildAt(i);
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Gives the popup shown most recently in the app, so after each new show it refers to that
     * one.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static int icon(Activity activity, int id) {
        return shadowOf(((android.widget.ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aSearchRowOpensTheHouseAsTheServerHasIt() {
        // The expected strings are the server's fields for this house with the screen's prefixes
        // and units added, such as "5层" and "85㎡".
        DetailsActivity d = fromSearch("0", PENGQUAN);
        assertEquals("¥ 1500元/月", text(d, R.id.details_price));
        assertEquals(PENGQUAN, text(d, R.id.details_name));
        assertEquals("小城直租", text(d, R.id.details_lebelone));
        assertEquals("近地铁", text(d, R.id.details_lebeltwo));
        assertEquals("85㎡", text(d, R.id.details_roommeasure));
        assertEquals("5层", text(d, R.id.details_roomlayer));
        assertEquals("电梯:有", text(d, R.id.details_room_elevator));
        assertEquals("起租期:月租", text(d, R.id.details_room_carport));
        assertEquals("小区名称:鹏泉花园", text(d, R.id.community_name));
        assertEquals("张管家", text(d, R.id.details_steward_name));
        assertEquals(View.VISIBLE, d.findViewById(R.id.details_contact_button).getVisibility());
        assertEquals("立即签约", text(d, R.id.details_sign_button));
        assertTrue(d.findViewById(R.id.details_sign_button).isEnabled());
    }

    @Test
    public void aHouseTheServerDoesNotKnowShowsTheFailurePanel() {
        // Id "99" is not a known house. The request fails, a toast is shown, and the failure panel
        // replaces the details layout.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("id", "99");
        DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        waitFor(() -> d.findViewById(R.id.details_networkerror).getVisibility() == View.VISIBLE);
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, d.findViewById(R.id.details_layout).getVisibility());
    }

    @Test
    public void scrollingPastAThirdOfTheBannerShowsTheCompactHeader() {
        // Scrolling by the banner's full height goes far past the one-third point. The compact
        // header appears and the plain return button is hidden, and scrolling back to 0 reverses
        // this.
        DetailsActivity d = fromSearch("0", PENGQUAN);
        View scroll = d.findViewById(R.id.details_scroll);
        scroll.scrollTo(0, d.findViewById(R.id.details_banner).getHeight());
        assertEquals(View.VISIBLE, d.findViewById(R.id.details_head).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.details_return).getVisibility());
        scroll.scrollTo(0, 0);
        assertEquals(View.GONE, d.findViewById(R.id.details_head).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.collection_icon).getVisibility());
    }

    @Test
    public void theSubScreensShowWhatTheDetailGaveThem() {
        // follow reads the latest started intent, so each sub-screen must be followed before the
        // next click starts another.
        DetailsActivity d = fromSearch("0", PENGQUAN);
        d.findViewById(R.id.look_pay_type).performClick();
        DetailsRoom_PaymentStypeActivity pay = follow(d, DetailsRoom_PaymentStypeActivity.class);
        assertEquals("1350元", text(pay, R.id.year_Price));
        assertEquals("1450元", text(pay, R.id.season_Price));

        d.findViewById(R.id.look_room_information).performClick();
        assertEquals("3单元501", text(follow(d, DetailsRoom_MessagerActivity.class), R.id.room_information_smallcord));

        d.findViewById(R.id.look_room_configure).performClick();
        ListView supporting = follow(d, DetailsRoom_SupportingActivity.class).findViewById(R.id.listview_details_supporting);
        // The supporting list has one row besides the ten equipment entries of this house.
        assertEquals(1 + 10, supporting.getAdapter().getCount());

        d.findViewById(R.id.details_community_messager).performClick();
        DetailsRoom_CommunityActivity community = follow(d, DetailsRoom_CommunityActivity.class);
        assertEquals("板楼", text(community, R.id.community_buildtype));
        assertEquals("鹏泉物业", text(community, R.id.community_property_company));

        d.findViewById(R.id.house_server).performClick();
        follow(d, HouseServerActivity.class);

        d.findViewById(R.id.details_location).performClick();
        MapActivity map = follow(d, MapActivity.class);
        // The coordinates reach the map screen as string extras.
        assertEquals("36.214", map.getIntent().getStringExtra("accuracy"));
        assertEquals("117.676", map.getIntent().getStringExtra("dimension"));
    }

    @Test
    public void anEquipmentCodeTheAppDoesNotKnowIsLeftOut() {
        // Sets the house's equipment codes. The extra quotes make the value a JSON string, and the
        // space after the second comma is kept. Only two items are shown, the third slot is
        // invisible, and the list gets 1 + 2 rows, so one code is left out.
        TestServer.editHouse(1, "houseMating", "\"100,130, 104\"");
        DetailsActivity d = fromSearch("0", PENGQUAN);
        assertEquals("衣柜", text(d, R.id.details_configure_texteone));
        assertEquals("空调", text(d, R.id.details_configure_textetwo));
        assertEquals(View.INVISIBLE, d.findViewById(R.id.configure_three).getVisibility());
        d.findViewById(R.id.look_room_configure).performClick();
        ListView supporting = follow(d, DetailsRoom_SupportingActivity.class).findViewById(R.id.listview_details_supporting);
        assertEquals(1 + 2, supporting.getAdapter().getCount());
        // Building every kept row checks that binding them does not throw.
        for (int i = 1; i < 3; i++) supporting.getAdapter().getView(i, null, supporting);
    }

    @Test
    public void theStewardPopupCallsTheSteward_andAHouseWithoutOneOffersNoCall() {
        DetailsActivity d = fromSearch("0", PENGQUAN);
        // CALL_PHONE is granted first so that confirming the popup starts ACTION_CALL with the
        // steward's number. The popup is then dismissed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        d.findViewById(R.id.details_contact_button).performClick();
        View pop = popup().getContentView();
        assertEquals("所属店铺: 小城租房莱城店", ((TextView) pop.findViewById(R.id.details_text_popup)).getText().toString());
        pop.findViewById(R.id.details_ok_popup).performClick();
        Intent call = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000001", call.getDataString());
        assertFalse(popup().isShowing());

        // The brand "1" house has no steward, so both the contact button and the contact panel are
        // gone.
        DetailsActivity noSteward = fromSearch("1", "整租·汶河别墅 3室2厅 独栋带院");
        assertEquals(View.GONE, noSteward.findViewById(R.id.details_contact_button).getVisibility());
        assertEquals(View.GONE, noSteward.findViewById(R.id.details_contact).getVisibility());
    }

    @Test
    public void aCollectIsKeptOnTheServerUntilTakenBack() throws Exception {
        // Collecting needs a logged-in user. The outline icon turns into a server-side collection
        // that CollectionActivity lists with the house's title. A fresh details screen then shows
        // the red icon on both headers, and cancelling through the compact header's icon removes
        // it. This is why a third fresh screen shows the outline icon again.
        login(TestSupport.TENANT);
        DetailsActivity d = fromSearch("0", PENGQUAN);
        assertEquals(R.drawable.collect, icon(d, R.id.collection_icon));
        d.findViewById(R.id.collection_icon).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        ListView collected = Robolectric.buildActivity(CollectionActivity.class).setup().get().findViewById(R.id.collection_list);
        waitFor(() -> collected.getAdapter().getCount() == 1);
        assertEquals(PENGQUAN, ((Map<?, ?>) collected.getAdapter().getItem(0)).get("title"));

        DetailsActivity again = fromSearch("0", PENGQUAN);
        assertEquals(R.drawable.collection_red, icon(again, R.id.collection_icon));
        assertEquals(R.drawable.collection_red, icon(again, R.id.collection_icon2));
        again.findViewById(R.id.collection_icon2).performClick();
        waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.collect1, icon(again, R.id.collection_icon2));

        assertEquals(R.drawable.collect, icon(fromSearch("0", PENGQUAN), R.id.collection_icon));
    }

    @Test
    public void theShareSheetGoesToTheShareService_withOrWithoutHousePictures() {
        DetailsActivity d = fromSearch("0", PENGQUAN);
        // Choosing WeChat dismisses the sheet and leaves the window alpha at 1. With an empty
        // picture list, both the WeChat and moments options still dismiss the sheet without
        // failing.
        d.findViewById(R.id.details_share).performClick();
        PopupWindow sheet = popup();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.share_WX).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(1f, d.getWindow().getAttributes().alpha, 0f);

        TestServer.editHouse(1, "pictureList", "[]");
        DetailsActivity bare = fromSearch("0", PENGQUAN);
        for (int id : new int[]{R.id.share_WX, R.id.share_WXPYQ}) {
            bare.findViewById(R.id.details_share).performClick();
            popup().getContentView().findViewById(id).performClick();
            assertFalse(popup().isShowing());
        }
    }

    @Test
    public void aGuestIsSentToLoginToSignOrCollect() {
        // Starts as a guest. Earlier started intents are cleared so follow only sees the intents
        // from these clicks. Signing shows the not-logged-in toast and opens login, the banner's
        // collect icon opens login, and the compact header's icon starts nothing.
        DetailsActivity d = fromSearch("0", PENGQUAN);
        shadowOf(d).clearNextStartedActivities();
        d.findViewById(R.id.details_sign_button).performClick();
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        follow(d, LoginActivity.class);
        d.findViewById(R.id.collection_icon).performClick();
        follow(d, LoginActivity.class);
        d.findViewById(R.id.collection_icon2).performClick();
        assertNull(shadowOf(d).getNextStartedActivity());
    }
}
