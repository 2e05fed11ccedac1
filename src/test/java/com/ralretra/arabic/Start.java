/*
 * Runs the app as a launcher would, under Robolectric. It starts the launch activity from its
 * intent, then builds each activity the previous one started until none is left. The city from the
 * city property, Cairo by default, is typed into a waiting IntroActivity. It then prints the last
 * screen's title, its forecast rows if it is MainActivity, and the latest toast.
 */
package com.ralretra.arabic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;

import openweathermap.WeatherServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

// The app's start: mvn test -Dtest=Start -Dcity=Cairo
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The server is never stopped here; it also sets the proxy that routes the app's request
        // to it.
        WeatherServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        Intent next = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        Activity screen = null;
        for (; next != null; next = shadowOf(screen).getNextStartedActivity()) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent()
                    .getClassName()).asSubclass(Activity.class), next).setup().get();
            // An IntroActivity that has already finished, as with a saved city, has moved on and
            // gets no input.
            if (screen instanceof IntroActivity && !screen.isFinishing()) {
                AppTest.submit(screen, System.getProperty("city", "Cairo"));
            }
        }
        System.out.println("screen: " + screen.getClass().getSimpleName() + " - "
                + screen.getActionBar().getTitle());
        ListAdapter rows = screen instanceof MainActivity
                ? ((MainActivity) screen).list.getAdapter() : null;
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            System.out.println(AppTest.row(rows, i, R.id.row_day) + "  "
                    + AppTest.row(rows, i, R.id.row_temp));
        }
        // Null if no toast was shown.
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
