/*
 * Robolectric tests that walk the app's screens against WeatherServer. Before each test the server
 * starts, and AsyncTasks are made to run inline; after each test the server stops. submit, row and
 * assertWentTo are shared with Start.
 */
package com.ralretra.arabic;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.setupActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralretra.arabic.misc.Utils;
import com.sun.net.httpserver.HttpServer;

import java.util.Calendar;

import openweathermap.WeatherServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    HttpServer server;

    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = WeatherServer.start();
        // Runs each AsyncTask's background part at once on the test thread; its onPostExecute is
        // still posted to the main looper and waits for it to idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    // Types the city, presses the button and lets the lookup finish
    static void submit(Activity activity, String city) {
        ((EditText) activity.findViewById(R.id.et_city)).setText(city);
        activity.findViewById(R.id.bt_submit).performClick();
        // Runs what the click posted to the main looper, such as onPostExecute, before the caller
        // checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String row(ListAdapter rows, int position, int view) {
        // Builds the row view fresh, with no recycled view or parent, and reads one TextView from
        // it.
        return ((TextView) rows.getView(position, null, null).findViewById(view))
                .getText().toString();
    }

    static void assertWentTo(Class<?> screen, Activity from) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so a later call sees
        // the next one or null.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity()
                .getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void firstLaunchSavesAKnownCityAndOpensTheMainScreen() {
        IntroActivity intro = setupActivity(IntroActivity.class);
        submit(intro, "cairo");
        assertEquals("cairo", Utils.loadLastCityData(context));
        assertWentTo(MainActivity.class, intro);
    }

    @Test
    public void unknownCityOrNoNetworkIsToldAndNothingSaved() {
        IntroActivity intro = setupActivity(IntroActivity.class);
        // Atlantis is not in cities.txt, so the server answers 404.
        submit(intro, "Atlantis");
        assertEquals(context.getString(R.string.city_not_found),
                ShadowToast.getTextOfLatestToast());
        shadowOf((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        submit(intro, "Cairo");
        assertEquals(context.getString(R.string.no_internet),
                ShadowToast.getTextOfLatestToast());
        assertEquals("", Utils.loadLastCityData(context));
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void failedLookupSaysNoInternet() {
        // With the server stopped, the connection fails, and the intro screen reports that as no
        // internet too.
        server.stop(0);
        submit(setupActivity(IntroActivity.class), "Cairo");
        assertEquals(context.getString(R.string.no_internet),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedCityGoesStraightToTheMainScreen() {
        Utils.setLastCityData("Cairo", context);
        // A saved city makes IntroActivity move on during setup, with no input.
        assertWentTo(MainActivity.class, setupActivity(IntroActivity.class));
    }

    @Test
    public void settingsSavesAnotherCityOrGoesHome() {
        SettingsActivity settings = setupActivity(SettingsActivity.class);
        // Home leads back to MainActivity; a new SettingsActivity is then needed, as this one has
        // finished.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertWentTo(MainActivity.class, settings);
        settings = setupActivity(SettingsActivity.class);
        submit(settings, "Amman");
        assertEquals("Amman", Utils.loadLastCityData(context));
        assertWentTo(MainActivity.class, settings);
    }

    @Test
    public void mainScreenListsTheDaysInFahrenheitByDefault() {
        Utils.setLastCityData("Cairo", context);
        MainActivity main = setupActivity(MainActivity.class);
        ListAdapter rows = main.list.getAdapter();
        assertEquals(5, rows.getCount());
        assertEquals("Cairo", main.getSupportActionBar().getTitle());
        int[] days = { R.string.sunday, R.string.monday, R.string.tuesday,
                R.string.wednesday, R.string.thursday, R.string.friday,
                R.string.saturday };
        // DAY_OF_WEEK runs from 1 for Sunday, so minus one indexes days, and (today + i) % 7
        // wraps: Friday is 5, and 5 plus 3 gives 8 % 7 = 1, Monday.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = 0; i < 5; i++) {
            assertEquals(context.getString(days[(today + i) % 7]),
                    row(rows, i, R.id.row_day));
        }
        // Day two in Fahrenheit: the metric test's 15 and 26 °C convert to 59 and 78.8, which the
        // row shows as 79.
        assertEquals("59/79 " + context.getString(R.string.units_name_imperial),
                row(rows, 1, R.id.row_temp));
    }

    @Test
    public void mainScreenAsksForMetricWhenSet() {
        Utils.setLastCityData("Cairo", context);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("units", true).commit();
        MainActivity main = setupActivity(MainActivity.class);
        assertEquals("15/26 " + context.getString(R.string.units_name_metric),
                row(main.list.getAdapter(), 1, R.id.row_temp));
    }

    @Test
    public void menuItemOpensSettings() {
        Utils.setLastCityData("Cairo", context);
        MainActivity main = setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(MainActivity.SETTINGS);
        assertWentTo(SettingsActivity.class, main);
    }
}
