/*
 * Static helpers shared by the activity tests, which import them with a static wildcard. Setup
 * writes a zip of stubs/canciones into the app's files and marks the song version and last server
 * request. Activity builders run the full lifecycle; dialog, press, page, touch and pinchOut drive
 * the UI, and number reads results back from the database. Most steps end in idle(), so work
 * queued on the main looper has run before the next check.
 */
package com.talvitia.cancionerodigital;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.selrovex.main.database.SongDatabase;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import songserver.SongServer;

/**
 * Test setup and steps: the stand-in's songs in the app's files, no update check at start
 * (and the server settings on a closed local port), and the taps and waits of a person.
 */
public class Songs {

    static {
        // A static block runs when a helper is first used, before any activity reads the server
        // settings.
        pointAt("http://127.0.0.1:1/selrovex/", "files/canciones.zip");
    }

    /** Points the app's server settings at base, the songs zip at base + zip. */
    public static void pointAt(String base, String zip) {
        // System properties are global to the test JVM, so a later pointAt also changes the
        // addresses for the tests that follow.
        System.setProperty("selrovex.api.url", base);
        System.setProperty("selrovex.canciones.url", base + zip);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void install() throws Exception {
        // SongServer.zip packs the files under stubs/canciones, a path relative to the directory
        // the tests run in.
        Files.write(new File(context().getFilesDir(), "canciones.zip").toPath(), SongServer.zip(new File("stubs/canciones")));
        noUpdateCheck();
    }

    public static void noUpdateCheck() {
        // This is the package-named preference file the app reads. PrefsStoreTest shows that a
        // value of the wrong type is dropped, so the version must be a string and the time a long.
        // commit() writes synchronously, so an activity built right after sees both.
        context().getSharedPreferences(context().getPackageName(), 0).edit()
                .putString("canciones_version", "instalada")
                .putLong("ultima_peticion_datos_servidor", System.currentTimeMillis()).commit();
    }

    public static void idle() {
        // Advances the paused main looper by 50 ms of virtual time, running what was queued and
        // any delayed work due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets background tasks and the main looper run until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 20 seconds of real time without failing; the caller's next assertion then
        // reports the unmet condition.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
    }

    public static MainActivity main() {
        // setup() takes the activity through create, start and resume before the looper is idled.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static CancionActivity open(int song) {
        return song(song).get();
    }

    public static ActivityController<CancionActivity> song(int song) {
        return song(new Intent(context(), CancionActivity.class).putExtra("numero_cancion_fichero", song));
    }

    public static ActivityController<CancionActivity> song(Intent intent) {
        // Building from an intent lets a test reuse the exact intent another activity started, or
        // one with any song number.
        ActivityController<CancionActivity> controller = Robolectric.buildActivity(CancionActivity.class, intent).setup();
        idle();
        return controller;
    }

    public static void page(Activity activity, int pager, int page) {
        ((ViewPager) activity.findViewById(pager)).setCurrentItem(page);
        idle();
    }

    public static List<String> tabs(Activity activity, int tabLayout) {
        TabLayout tabs = activity.findViewById(tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    public static AlertDialog dialog() {
        idle();
        // Only the latest AlertDialog is returned, so a step must fetch it right after the action
        // that opens it.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets the button's effects, and any dialog it opens, settle before the next step.
        idle();
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now and the meta state is 0, giving a one-finger event
        // at x, y in the view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Two fingers moving apart, step by step: each step is one zoom in. */
    public static void pinchOut(View view, int steps) {
        for (int i = 1; i <= steps; i++) {
            // Pointer 0 keeps id 0 and stays at the origin. Pointer 1 moves out 100 pixels per
            // step, so the gap grows 100, 200, 300 and 400 over four steps.
            MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
            properties[1].id = 1;
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[1].x = 100 * i;
            // Each event is a two-pointer ACTION_MOVE stamped with time 0, with no DOWN before it.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    /** The first column of the first row that the query gives, or -1 when there is none. */
    public static int number(String sql) {
        SongDatabase db = new SongDatabase(context());
        try (Cursor c = db.getReadableDatabase().rawQuery(sql, null)) {
            // getInt reads the first column whatever the query, so a COUNT, an id or a stored size
            // all come back the same way.
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            // The cursor is closed by try-with-resources before this finally closes the database
            // opened for this one query.
            db.close();
        }
    }

    public static String text(View view) {
        // Non-breaking spaces become plain ones, so expected strings can use ordinary spaces.
        return String.valueOf(((TextView) view).getText()).replace('\u00A0', ' ');
    }
}
