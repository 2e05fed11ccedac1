/*
 * Entry screen that asks for a city name and checks it against the OpenWeatherMap current-weather
 * endpoint on a background task. On success it stores the name and opens MainActivity; if a city
 * is already stored, onCreate forwards there at once. The click handler calls findCity, which
 * shows a non-cancelable spinner and starts GetData. GetData reports back only through its code
 * field, which onPostExecute reads on the UI thread after dismissing the spinner.
 */
package com.ralretra.arabic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.ralretra.arabic.misc.JSONParser;
import com.ralretra.arabic.misc.Utils;
import com.ralretra.arabic.model.City;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class IntroActivity extends SherlockActivity {

    ProgressDialog progress;

    public static ArrayList<City> citydata;

    Context context = this;

    Button bt_submit;

    EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        getActionBar().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#4682B4")));

        bt_submit = (Button) findViewById(R.id.bt_submit);
        input = (EditText) findViewById(R.id.et_city);

        // A city was already chosen, go straight to the main screen
        if (!Utils.loadLastCityData(context).equals("")) {
            startActivity(new Intent(context, MainActivity.class));
            finish();
        }

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read here for the request, but onPostExecute reads the field again
                // when saving, so the stored name is whatever the field holds once the lookup
                // finishes.
                findCity(input.getText().toString());
            }
        });
    }

    private void findCity(String name) {
        if (Utils.isNetworkAvailable(this)) {
            // A new dialog is made for every lookup and set non-cancelable, so only onPostExecute
            // can close it.
            progress = new ProgressDialog(context);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.show();
            new GetData().execute(name);
        } else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG)
                    .show();
        }
    }

    private class GetData extends AsyncTask<String, String, String> {

        /**
         * Stays 0 unless the response held an integer "cod"; onPostExecute treats 200 as a found
         * city and 0 as no connection.
         */
        int code;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage(context.getResources().getString(
                    R.string.get_data));

        }

        @Override
        protected String doInBackground(String... params) {
            String weather_url = "http://api.openweathermap.org/data/2.5/weather?q=";
            String encoded = "";
            try {
                // Encoding makes the name fit the query string, for example "New York" becomes
                // "New+York"; if encoding fails, encoded stays "" and the request is sent with an
                // empty q.
                encoded = URLEncoder.encode(params[0], "utf-8");
                Log.d("TAG", encoded);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            JSONParser jParser = new JSONParser();

            JSONObject json = jParser.getJSONFromUrl(weather_url + encoded);
            try {

                // Any exception here, including one from a null json, is caught, so code keeps its
                // default 0.
                code = json.getInt("cod");

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is unused; the outcome travels through code instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.dismiss();

            if (code == 200) {
                Utils.setLastCityData(input.getText().toString(), context);
                startActivity(new Intent(context, MainActivity.class));
                finish();
            } else {
                // Any nonzero code other than 200 is reported as city not found.
                Toast.makeText(context, code == 0 ? R.string.no_internet
                        : R.string.city_not_found, Toast.LENGTH_SHORT).show();
            }

        }

    }
}
