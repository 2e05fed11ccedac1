/*
 * Static helpers over the default SharedPreferences, where the chosen city and settings live, plus
 * a connectivity check.
 */
package com.ralretra.arabic.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

public class Utils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No active network gives null info, hence false.
        return info != null && info.isConnected();
    }

    public static String loadLastCityData(Context context) {
        // An empty string means no city has been saved.
        return preferences(context).getString("city", "");
    }

    public static void setLastCityData(String city, Context context) {
        // commit writes at once, so a read straight after sees the new city.
        preferences(context).edit().putString("city", city).commit();
    }

    public static boolean getSettingsBoolean(String key, Context context) {
        // A key never set reads as false.
        return preferences(context).getBoolean(key, false);
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
