/*
 * Shows the daily forecast for the saved city as a list. onCreate titles the screen with that
 * city. When a network is up, it shows a spinner that can't be dismissed and starts GetData; with
 * no network it only toasts, and the list stays without an adapter. GetData fetches the forecast
 * into weatherdata off the UI thread, then dismisses the spinner and binds the rows. The settings
 * item swaps this screen for SettingsActivity.
 */
package com.ralretra.arabic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.ralretra.arabic.adapter.WeatherNextAdapter;
import com.ralretra.arabic.misc.JSONParser;
import com.ralretra.arabic.misc.Utils;
import com.ralretra.arabic.model.WeatherNext;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends SherlockActivity {

    /**
     * Menu item id, added in onCreateOptionsMenu and matched in onOptionsItemSelected; tests click
     * it by this value.
     */
    static final int SETTINGS = 1;

    ProgressDialog progress;

    /**
     * Filled by doInBackground and read in onPostExecute, which AsyncTask runs only after
     * doInBackground returns.
     */
    ArrayList<WeatherNext> weatherdata = new ArrayList<WeatherNext>();

    Context context = this;

    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(context);
        setContentView(list);

        getActionBar().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#4682B4")));
        getSupportActionBar().setTitle(Utils.loadLastCityData(context));

        if (Utils.isNetworkAvailable(this)) {
            progress = new ProgressDialog(context);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable: onPostExecute is what dismisses it, and it runs even when the fetch
            // fails, since doInBackground catches everything.
            progress.setCancelable(false);
            progress.show();
            new GetData().execute(Utils.loadLastCityData(context));
        } else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG)
                    .show();
        }
    }

    private class GetData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progress.setMessage(context.getString(R.string.get_data));
        }

        @Override
        protected String doInBackground(String... params) {
            // A units setting never saved reads as false, so imperial is the default.
            String units = Utils.getSettingsBoolean("units", context) ? "metric"
                    : "imperial";
            try {
                // A failed request gives null here, and an unknown city gives a body without list.
                // Either one throws into the catch below, which leaves weatherdata empty, or
                // holding just the days before a malformed one.
                JSONArray days = new JSONParser().getJSONFromUrl(
                        "http://api.openweathermap.org/data/2.5/forecast/daily?q="
                                + URLEncoder.encode(params[0], "utf-8")
                                + "&units=" + units).getJSONArray("list");
                for (int i = 0; i < days.length(); i++) {
                    JSONObject day = days.getJSONObject(i);
                    JSONObject temp = day.getJSONObject("temp");
                    // dt, min and max stay as the JSON's text, not numbers; only the first weather
                    // entry's icon is used.
                    weatherdata.add(new WeatherNext(day.getString("dt"), temp
                            .getString("min"), temp.getString("max"), day
                            .getJSONArray("weather").getJSONObject(0)
                            .getString("icon")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progress.dismiss();
            // Bound even when weatherdata is empty, which gives an empty list.
            list.setAdapter(new WeatherNextAdapter(context, R.layout.row,
                    weatherdata));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, SETTINGS, Menu.NONE, R.string.settings)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
        case SETTINGS:
            startActivity(new Intent(context, SettingsActivity.class));
            // Finishing here means Back from settings won't return to this screen; the tests show
            // settings starting a fresh MainActivity.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
