/*
 * Tests the online entrust form as a logged-in landlord, reached from the home tab. The form first
 * fills the name and phone from the profile request. It then refuses submitting, choosing a city
 * or choosing a county until each earlier step is done. Province, city and county are chosen one
 * after another through Choice_ListActivity, whose result is passed back to the form with
 * finishTo, and the address is then submitted.
 */
package com.example.dzh.smalltown.ui.activity;

import static com.example.dzh.smalltown.TestSupport.finishTo;
import static com.example.dzh.smalltown.TestSupport.follow;
import static com.example.dzh.smalltown.TestSupport.startMain;
import static com.example.dzh.smalltown.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestServer;
import com.example.dzh.smalltown.TestSupport;
import com.example.dzh.smalltown.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class On_LineEntrustActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.reset();
    }

    /**
     * Reads the current text of a TextView on the form.
     */
    static String text(On_LineEntrustActivity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /** Taps a row of the picker's list, once it lists what is expected, and hands its choice back to the form. */
    static Choice_ListActivity choose(On_LineEntrustActivity form, int row, String rows) {
        // follow takes the picker the form started last. The list is filled by a request, so the
        // helper waits until every item, each followed by ';', joins to exactly rows; for example
        // one province gives "山东省;". The row view is built through getView because
        // performItemClick needs a view. finishTo then hands the picker's result code and intent
        // back to the form.
        Choice_ListActivity choice = follow(form, Choice_ListActivity.class);
        ListView list = choice.findViewById(R.id.choice_list);
        waitFor(() -> {
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < list.getCount(); i++) names.append(list.getItemAtPosition(i)).append(';');
            return names.toString().equals(rows);
        });
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        finishTo(form, choice);
        return choice;
    }

    @Test
    public void theFormFillsFromTheProfile_picksTheCountyStepByStep_andSubmits() throws Exception {
        TestSupport.login(TestSupport.LANDLORD);
        MainActivity main = startMain();
        main.findViewById(R.id.home_btn_tube).performClick();
        main.findViewById(R.id.home_online_entrust).performClick();
        On_LineEntrustActivity form = follow(main, On_LineEntrustActivity.class);
        // Name and phone arrive by request, so the test waits for the landlord's phone before
        // checking the name.
        waitFor(() -> text(form, R.id.online_phone).equals("13900000001"));
        assertEquals("王建国", text(form, R.id.online_name));

        // Each of these three clicks is refused with its own toast. Submitting needs a complete
        // form, the city needs a province first, and the county needs a city first.
        form.findViewById(R.id.online_submit_btn).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.online_city).performClick();
        assertEquals("请选择所在的省份", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.online_county).performClick();
        assertEquals("请选择所在的市", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.online_province).performClick();
        choose(form, 0, "山东省;");
        assertEquals("山东省", text(form, R.id.online_province_text));
        form.findViewById(R.id.online_city).performClick();
        choose(form, 0, "莱芜市;济南市;");
        assertEquals("莱芜市", text(form, R.id.online_city_text));
        form.findViewById(R.id.online_county).performClick();
        // Choosing row 1 returns result code 400 with countyId "2", and the form shows that
        // county's name.
        Choice_ListActivity county = choose(form, 1, "莱城区;钢城区;");
        assertEquals(400, shadowOf(county).getResultCode());
        assertEquals("2", shadowOf(county).getResultIntent().getStringExtra("countyId"));
        assertEquals("钢城区", text(form, R.id.online_county_text));

        ((EditText) form.findViewById(R.id.online_address)).setText("钢城花园2单元601");
        // Once the address is filled in, submitting finishes the form after the server answers,
        // and then the success toast is shown.
        form.findViewById(R.id.online_submit_btn).performClick();
        waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
