package com.example.dzh.smalltown;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.example.dzh.smalltown.main.FirstActivity;
import com.example.dzh.smalltown.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start command (see README): starts the stand-in server, then, under Robolectric, the app's own App and the
 * manifest's launcher activity, follows each activity it starts and saves a PNG of each screen under
 * target/screenshots. It launches twice: a first launch (its guide page's button pressed) and a later one. Not part of
 * the test suite: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before any activity, so the app's first requests reach it.
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // the user allows location at the system prompt
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Both runs use the same application, so the second launch starts from whatever the first
        // left behind.
        for (String run : new String[]{"first-launch", "later-launch"}) {
            Activity activity = launch(launch);
            // There is no bound; the chain ends only when an activity starts nothing further.
            for (int step = 1; ; step++) {
                TestSupport.settle();
                TestSupport.screenshot(activity, run + "-" + step + "-" + activity.getClass().getSimpleName());
                System.out.println(run + ": " + activity.getClass().getName());
                if (activity instanceof FirstActivity) {
                    // Pressing the guide page's start button lets the chain continue past it.
                    activity.findViewById(R.id.first_start).performClick();
                }
                Intent next = null;
                // Waits up to five settles for the next start, for activities that start it from a
                // delayed or network callback.
                for (int i = 0; i < 5 && next == null; i++) {
                    next = shadowOf(activity).getNextStartedActivity();
                    if (next == null) TestSupport.settle();
                }
                // Without a start, the current activity is the last of the run and the one checked
                // for tabs.
                if (next == null) break;
                activity = launch(next);
            }
            if (activity instanceof MainActivity) {
                tab(activity, R.id.rl_dingdan, run + "-orders-tab");
                tab(activity, R.id.rl_my, run + "-my-tab");
                tab(activity, R.id.rl_home, run + "-home-tab");
            }
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name its component explicitly.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tab(Activity main, int tab, String name) throws Exception {
        // Tabs are clicked in the order orders, my, home, so each run ends showing the home tab.
        main.findViewById(tab).performClick();
        TestSupport.settle();
        TestSupport.screenshot(main, name);
    }
}
