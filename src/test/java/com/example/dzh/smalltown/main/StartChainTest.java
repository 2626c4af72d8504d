/*
 * Tests the launch chain. App_FirstActivity reads the "first" flag in the "first" preferences and
 * finishes itself. If the flag is unset it goes to the FirstActivity guide, whose start button
 * sets the flag and opens the main screen. If the flag is set it goes to the OpenActivity splash,
 * which later opens the main screen by itself.
 */
package com.example.dzh.smalltown.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestServer;
import com.example.dzh.smalltown.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Before
    public void server() {
        TestServer.start();
        TestServer.reset();
    }

    @Test
    public void firstLaunchGoesThroughTheGuideButtonToTheMainScreen() {
        App_FirstActivity launcher = Robolectric.buildActivity(App_FirstActivity.class).setup().get();
        // The launcher finishes right after starting the next screen, so it never stays in the
        // back stack.
        assertTrue(launcher.isFinishing());
        FirstActivity first = TestSupport.follow(launcher, FirstActivity.class);
        // The guide starts nothing on its own; only its start button moves on.
        assertNull(shadowOf(first).getNextStartedActivity());

        first.findViewById(R.id.first_start).performClick();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("first", false));
        MainActivity main = TestSupport.follow(first, MainActivity.class);
        // The main pager holds three pages: home, orders and my.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager_main)).getAdapter().getCount());
    }

    @Test
    public void laterLaunchOpensTheSplashThenTheMainScreen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("first", Context.MODE_PRIVATE).edit().putBoolean("first", true).commit();
        App_FirstActivity launcher = Robolectric.buildActivity(App_FirstActivity.class).setup().get();
        OpenActivity open = TestSupport.follow(launcher, OpenActivity.class);
        assertNull(shadowOf(open).getNextStartedActivity());
        // Each settle advances the paused main looper by about 1 s. Two of them let the splash's
        // delayed start of MainActivity fire before follow looks for it.
        TestSupport.settle();
        TestSupport.settle();
        TestSupport.follow(open, MainActivity.class);
        assertTrue(open.isFinishing());
    }
}
