/*
 * Tests the room information screen, which takes a comma-separated "data" extra and shows its
 * fields, adding units to size and floor. The community field at index 8 is optional, and an empty
 * field is shown as empty text.
 */
package com.example.dzh.smalltown.ui.activity.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.example.dzh.smalltown.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailsRoom_MessagerActivityTest {

    /**
     * Builds the screen with only the "data" extra, as the details screen passes it.
     */
    private DetailsRoom_MessagerActivity open(String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsRoom_MessagerActivity.class)
                .putExtra("data", data);
        return Robolectric.buildActivity(DetailsRoom_MessagerActivity.class, intent).setup().get();
    }

    private String text(DetailsRoom_MessagerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRoomFactsWithUnitsAndTheOptionalCommunity() {
        // Fields by index: 0 type, 1 size shown as "90㎡", 3 floor shown as "5层", 7 car and 8
        // community.
        DetailsRoom_MessagerActivity activity = open("2室1厅,90,南,5,精装,集中供暖,有,无,阳光小区");
        assertEquals("2室1厅", text(activity, R.id.room_information_type));
        assertEquals("90㎡", text(activity, R.id.room_information_size));
        assertEquals("5层", text(activity, R.id.room_information_floor));
        assertEquals("无", text(activity, R.id.room_information_car));
        assertEquals("阳光小区", text(activity, R.id.room_information_smallcord));

        // With only eight fields the community shows empty. With fields 6 and 7 empty the car also
        // shows empty, and neither case fails.
        DetailsRoom_MessagerActivity eight = open("1室,40,北,2,简装,无,无,无");
        assertEquals("", text(eight, R.id.room_information_smallcord));
        DetailsRoom_MessagerActivity emptyLast = open("1室,40,北,2,简装,无,,");
        assertEquals("", text(emptyLast, R.id.room_information_car));

        // The return button finishes the screen.
        activity.findViewById(R.id.room_messager_return).performClick();
        assertTrue(activity.isFinishing());
    }
}
