package com.example.dzh.smalltown;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.utils.MD5Util;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** What the tests share: running the paused main looper, screenshots, and a logged-in user. */
public final class TestSupport {
    /** Seed accounts of the stand-in server (password 12345678). */
    public static final String LANDLORD = "13900000001", TENANT = "13900000002", PASSWORD = "12345678";

    /** Runs the main looper until the condition holds (requests answer on it); fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses the wall clock because idleFor moves only the looper's own clock. With
        // 10 ms of real sleep per pass, 10 s allows at most about 1000 passes.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The condition is checked before each pause, so one that already holds returns at
            // once and never fails.
            assertTrue("timed out", System.currentTimeMillis() < end);
            pause();
        }
    }

    /** Lets pending requests, animations and delayed posts run for a while (about 1 s). */
    public static void settle() {
        // Each pass sleeps 10 ms and advances the looper by 25 ms, so 40 passes give about 0.4 s
        // of real time and 1 s of looper time.
        for (int i = 0; i < 40; i++) pause();
    }

    private static void pause() {
        try {
            // The real sleep lets OkHttp's background threads answer before the looper runs what
            // they posted back.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Interruption becomes an unchecked failure, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        // Runs every post that falls due in the next 25 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so a second call on the same
        // activity sees the next start, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        // Compares class names, and the message carries the actual name when they differ.
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(expected.getName()));
        // Builds the new activity from the started intent, so its extras arrive, and takes it
        // through resume.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Hands the result the finished activity set to the one that started it for that result. */
    public static void finishTo(Activity caller, Activity done) {
        // Only a finished activity has set the result that is handed back.
        assertTrue("not finished", done.isFinishing());
        // The request code is looked up from this intent, so it must be the one the caller started
        // the activity with.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Starts the main screen as the start chain does and lets the home tab's first answers land. */
    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the loading dialog to close, then lets the home tab's follow-up answers land.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        settle();
        return main;
    }

    /** Logs in through the server's login endpoint and stores what the app keeps ("user": id, token). */
    public static void login(String phone) throws Exception {
        // The password is sent as its MD5, and the "data" object of the reply holds userId and
        // accessToken.
        JsonObject data = post(Urls.LOGIN, "phoneNum", phone, "passwd", MD5Util.md5Code(PASSWORD)).getAsJsonObject("data");
        // commit, not apply, so the values are written before the screen under test reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("id", data.get("userId").getAsString())
                .putString("token", data.get("accessToken").getAsString()).commit();
    }

    /** Posts to the server as the app would (key, value, key, value...) and returns the reply. */
    public static JsonObject post(String url, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        // Entries are read in pairs. A form of odd length throws at its last key.
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        Request request = new Request.Builder().url(url).post(body.build()).build();
        // Runs synchronously on the test thread, unlike the app's requests. The reply body must be
        // a JSON object.
        return JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    /** Posts as the logged-in user ("userId", "auth" from the "user" prefs), as most screens do. */
    public static JsonObject asUser(String url, String... form) throws Exception {
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
        // The user's two pairs come before the caller's. For example, a form of 2 entries gives 6.
        String[] all = new String[form.length + 4];
        all[0] = "userId";
        all[1] = user.getString("id", "");
        all[2] = "auth";
        all[3] = user.getString("token", "");
        System.arraycopy(form, 0, all, 4, form.length);
        return post(url, all);
    }

    /** Saves a PNG of the activity's window under target/screenshots. */
    public static void screenshot(Activity activity, String name) throws Exception {
        screenshot(activity.getWindow().getDecorView(), name);
    }

    public static void screenshot(View view, String name) throws Exception {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
