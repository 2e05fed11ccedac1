/*
 * Binds a list of WeatherNext forecast entries to rows of the layout passed as resource. Each row
 * shows a day name, a rounded min/max temperature with a unit label, and an icon. getView inflates
 * a new row on every call, applies the Ubuntu font to both text views, and fills them from the
 * entry at that position; getDay turns the entry's timestamp into a weekday string. The units
 * setting only picks the label that is appended; the numbers are shown as stored.
 */
package com.ralretra.arabic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretra.arabic.R;
import com.ralretra.arabic.misc.Utils;
import com.ralretra.arabic.model.WeatherNext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WeatherNextAdapter extends ArrayAdapter<WeatherNext> {

    Context context;
    int row;

    /**
     * Holds the same list given to the superclass, so getCount and getView read the caller's list
     * directly.
     */
    ArrayList<WeatherNext> objects = new ArrayList<WeatherNext>();

    public WeatherNextAdapter(Context context, int resource,
            ArrayList<WeatherNext> objects) {
        super(context, resource, objects);

        this.objects = objects;
        this.context = context;
        this.row = resource;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so every call inflates a new row from row; attachToRoot false
        // leaves adding the view to the list.
        View view = inflater.inflate(row, parent, false);

        TextView row_day = view.findViewById(R.id.row_day);
        TextView row_temp = view.findViewById(R.id.row_temp);
        ImageView row_img = view.findViewById(R.id.row_img);

        Typeface font = Typeface.createFromAsset(context.getAssets(),
                "fonts/Ubuntu-R.ttf");

        row_day.setTypeface(font);
        row_temp.setTypeface(font);

        WeatherNext object = objects.get(position);

        row_day.setText(getDay(object.getDay()));

        // A true "units" setting selects the metric label, and false selects the imperial one.
        boolean isMetric = Utils.getSettingsBoolean("units", context);

        if (isMetric) {
            // Min and max are parsed from strings and rounded to whole numbers, for example "21.6"
            // and "27.4" give "22/27"; non-numeric text makes Double.valueOf throw.
            row_temp.setText(String.valueOf(Math.round(Double.valueOf(object
                    .getMin()))) + "/"
                    + String.valueOf(Math.round(Double.valueOf(object.getMax())))
                    + " " + context.getString(R.string.units_name_metric));
        } else {
            row_temp.setText(String.valueOf(Math.round(Double.valueOf(object
                    .getMin())))
                    + "/"
                    + String.valueOf(Math.round(Double.valueOf(object.getMax())))
                    + " " + context.getString(R.string.units_name_imperial));
        }

        // Icon drawables are named "img" followed by the weather icon code
        Bitmap current_icon_bitmap = BitmapFactory
                .decodeResource(
                        context.getResources(),
                        context.getResources()
                                .getIdentifier(
                                        "img" + object.getIcon(),
                                        "drawable",
                                        context.getPackageName()));
        row_img.setImageBitmap(current_icon_bitmap);

        return view;
    }

    // Converts a Unix timestamp in seconds to the localized day name
    private String getDay(String date) {
        // Date expects milliseconds, hence the multiplication by 1000; Long.valueOf throws on
        // non-numeric text.
        Date d = new Date(Long.valueOf(date) * 1000);
        // Calendar.getInstance uses the device's default time zone, so the same timestamp can fall
        // on different weekdays depending on where the device is.
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        int i = c.get(Calendar.DAY_OF_WEEK);

        String weekDay = null;

        // All seven DAY_OF_WEEK values have a case, so weekDay is always set before it is
        // returned.
        switch (i) {
        case Calendar.MONDAY:
            weekDay = context.getString(R.string.monday);
            break;
        case Calendar.TUESDAY:
            weekDay = context.getString(R.string.tuesday);
            break;
        case Calendar.WEDNESDAY:
            weekDay = context.getString(R.string.wednesday);
            break;
        case Calendar.THURSDAY:
            weekDay = context.getString(R.string.thursday);
            break;
        case Calendar.FRIDAY:
            weekDay = context.getString(R.string.friday);
            break;
        case Calendar.SATURDAY:
            weekDay = context.getString(R.string.saturday);
            break;
        case Calendar.SUNDAY:
            weekDay = context.getString(R.string.sunday);
            break;

        }

        return weekDay;
    }

}
