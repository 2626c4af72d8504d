/*
 * Tests the house search screen. open reaches it from the home tab's search field and waits for
 * the unfiltered city list. ids reads the ids from the activity's listData, and the tests inspect
 * its maps of query parameters. Each filter tab opens a popup panel; the position, rent, layout
 * and screen choices narrow the list together, and an empty result falls back to the city list.
 * The sort popup reorders the list, and drag fakes the swipes that load more pages or refresh.
 */
package com.example.dzh.smalltown.ui.activity.home;

import static com.example.dzh.smalltown.TestSupport.finishTo;
import static com.example.dzh.smalltown.TestSupport.follow;
import static com.example.dzh.smalltown.TestSupport.settle;
import static com.example.dzh.smalltown.TestSupport.startMain;
import static com.example.dzh.smalltown.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestServer;
import com.example.dzh.smalltown.entity.SearchDataBean;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.ui.activity.details.DetailsActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class SearchActivityTest {
    /**
     * Ids of the unfiltered city list in order, each followed by a comma, as ids builds them.
     */
    static final String CITY = "1,2,3,5,6,";

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.reset();
    }

    /** The search screen as the home tab's search field opens it, with its first answer. */
    static SearchActivity open() {
        MainActivity main = startMain();
        main.findViewById(R.id.home_search).performClick();
        SearchActivity search = follow(main, SearchActivity.class);
        waitFor(() -> ids(search).equals(CITY));
        return search;
    }

    /** The ids of the houses listed, in order. */
    static String ids(SearchActivity search) {
        StringBuilder ids = new StringBuilder();
        // Reads the activity's own list data, so the order matches what the list shows.
        for (SearchDataBean.DataBean.RowsBean row : search.listData) ids.append(row.getId()).append(',');
        return ids.toString();
    }

    /** Opens a filter tab and gives its panel. */
    static View tab(SearchActivity search, int index) {
        ((ViewGroup) search.findViewById(R.id.expandtab_view)).getChildAt(index).performClick();
        // Clicking a tab shows its panel as the newest popup, and its content view is returned.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static String title(SearchActivity search, int index) {
        // The tab label shows the chosen value shortened, such as "钢城..", or the tab's default
        // name.
        return ((TextView) ((ViewGroup) search.findViewById(R.id.expandtab_view)).getChildAt(index)).getText().toString();
    }

    static void pick(View panel, int list, int position) {
        // The row view comes from getView and is clicked directly, so only a click handler the
        // adapter sets on that view is reached.
        ListView view = panel.findViewById(list);
        view.getAdapter().getView(position, null, view).performClick();
    }

    /** Checks an option of a row of the layout or screen panel. */
    static void choose(View panel, int row, int option) {
        ((ViewGroup) ((ViewGroup) panel.findViewById(R.id.choice_panel_rows)).getChildAt(2 * row + 1)).getChildAt(option).performClick();
    }

    /** A finger moved over the view from one height to another. */
    static void drag(View view, int fromY, int toY) {
        // Sends down, a midpoint move, a final move and up at 500 ms steps. From 550 to 50 pulls
        // up to load more; from 50 to 650 pulls down to refresh. settle then lets the list react
        // and any request start.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 100, toY, 0));
        settle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheCityHouses_searchesByKeyword_andOpensAHouse() {
        SearchActivity search = open();
        settle();
        // Child 2 of the list is house 3, the third id in CITY, as the id extra of the started
        // details intent confirms.
        View row = ((RecyclerView) search.findViewById(R.id.xrecycler_search)).getChildAt(2);
        assertEquals("整租·汶河别墅 3室2厅 独栋带院", text(row, R.id.search_list_title));
        assertEquals("160㎡|独栋|南", text(row, R.id.search_list_text));
        assertEquals("¥ 3200元/月", text(row, R.id.search_list_price));
        assertEquals("车位", text(row, R.id.search_list_labelthree));
        row.performClick();
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3", details.getStringExtra("id"));

        // The keyword typed on Search_WithinActivity comes back through finishTo. It shows in the
        // search field and narrows the list to 5, 6 and 7.
        search.findViewById(R.id.txt_seek_search_et).performClick();
        Search_WithinActivity within = follow(search, Search_WithinActivity.class);
        ((EditText) within.findViewById(R.id.search_within_edit)).setText("钢城");
        within.findViewById(R.id.search_within_btn).performClick();
        finishTo(search, within);
        assertEquals("钢城", ((TextView) search.findViewById(R.id.txt_seek_search_et)).getText().toString());
        waitFor(() -> ids(search).equals("5,6,7,"));
    }

    @Test
    public void positionFiltersByCountyThenBusinessAreaAndDefaultGoesBackToTheCity() {
        SearchActivity search = open();
        View panel = tab(search, 0);
        // The middle list holds three rows. Choosing row 2 clears the inside list to 0 at once
        // before its four rows arrive, then choosing row 1 loads three. Inside row 0 filters by
        // the county; inside row 1 sets businessAreaId 4 and drops countyId. Middle row 0 restores
        // the city list and its label.
        waitFor(() -> ((ListView) panel.findViewById(R.id.list_middle)).getCount() == 3);
        pick(panel, R.id.list_middle, 1);
        waitFor(() -> ((ListView) panel.findViewById(R.id.list_inside)).getCount() == 4);
        pick(panel, R.id.list_middle, 2);
        assertEquals(0, ((ListView) panel.findViewById(R.id.list_inside)).getCount());
        waitFor(() -> ((ListView) panel.findViewById(R.id.list_inside)).getCount() == 3);
        pick(panel, R.id.list_inside, 0);
        waitFor(() -> ids(search).equals("5,6,7,"));
        assertEquals("钢城..", title(search, 0));
        pick(panel, R.id.list_inside, 1);
        waitFor(() -> ids(search).equals("5,7,"));
        assertEquals("4", search.maps.get("businessAreaId"));
        assertFalse(search.maps.containsKey("countyId"));
        pick(panel, R.id.list_middle, 0);
        waitFor(() -> ids(search).equals(CITY));
        assertEquals("莱芜..", title(search, 0));
    }

    @Test
    public void rentChoicesSendTheirLabelledRanges_andAnEmptyResultFallsBackToTheCity() {
        SearchActivity search = open();
        View panel = tab(search, 1);
        // Rent row 6 sends 3000 to 4000 and row 7 sends 4000 to 5000. Row 7 matches nothing, so a
        // toast is shown, the list falls back to CITY and the no-data text appears. The custom
        // range refuses empty inputs, and 1000 to 1500 gives houses 1 and 5.
        pick(panel, R.id.list_popup_rent, 6);
        waitFor(() -> ids(search).equals("3,"));
        assertEquals("30..", title(search, 1));
        assertEquals("3000", search.maps.get("minRentPrice"));
        assertEquals("4000", search.maps.get("maxRentPrice"));

        pick(panel, R.id.list_popup_rent, 7);
        waitFor(() -> "没有合适房源".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4000", search.maps.get("minRentPrice"));
        assertEquals("5000", search.maps.get("maxRentPrice"));
        waitFor(() -> ids(search).equals(CITY));
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_datanull_text).getVisibility());

        panel.findViewById(R.id.popup_rent_btn).performClick();
        assertEquals("输入价格不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) panel.findViewById(R.id.edit_popuprent)).setText("1000");
        ((EditText) panel.findViewById(R.id.edit_popuprent2)).setText("1500");
        panel.findViewById(R.id.popup_rent_btn).performClick();
        waitFor(() -> ids(search).equals("1,5,"));
    }

    @Test
    public void layoutAndScreenFiltersAccumulate() {
        SearchActivity search = open();
        View layout = tab(search, 2);
        // choose clicks child 2 * row + 1 of the rows container, so row 0 is child 1. Layout
        // option 3 gives 3 and 7, and the screen choice then narrows that to 7, so the filters add
        // up. Layout option 0 clears only the layout filter, which gives 1, 5 and 7 with the tab
        // back to its default name.
        choose(layout, 0, 3);
        layout.findViewById(R.id.choice_panel_ok).performClick();
        waitFor(() -> ids(search).equals("3,7,"));
        assertEquals("3室..", title(search, 2));

        View screen = tab(search, 3);
        choose(screen, 3, 1);
        screen.findViewById(R.id.choice_panel_ok).performClick();
        waitFor(() -> ids(search).equals("7,"));

        layout = tab(search, 2);
        choose(layout, 0, 0);
        layout.findViewById(R.id.choice_panel_ok).performClick();
        waitFor(() -> ids(search).equals("1,5,7,"));
        assertEquals("户型", title(search, 2));
    }

    @Test
    public void sortsThroughThePopup_loadsMorePages_andRefreshesToTheDefaultOrder() {
        SearchActivity search = open();
        // The ascending price sort returns 6, 2, 5, 1, 7. One pull-up adds house 3 as the next
        // page, and a second pull-up only shows the all-loaded toast. The two pull-downs refresh
        // back to the default CITY order.
        search.findViewById(R.id.sort_image).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.search_sort_price_smallandbig).performClick();
        waitFor(() -> ids(search).equals("6,2,5,1,7,"));

        XRecyclerView list = search.findViewById(R.id.xrecycler_search);
        drag(list, 550, 50);
        waitFor(() -> ids(search).equals("6,2,5,1,7,3,"));
        drag(list, 550, 50);
        waitFor(() -> "已经加载全部了哦!".equals(ShadowToast.getTextOfLatestToast()));

        drag(list, 50, 650);
        drag(list, 100, 500);
        waitFor(() -> ids(search).equals(CITY));
    }
}
