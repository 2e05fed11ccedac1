/*
 * One forecast day as raw text from the JSON: the dt timestamp, the min and max temperature, and
 * the icon code. They are set only by the constructor.
 */
package com.ralretra.arabic.model;

public class WeatherNext {

    String day, min, max, icon;

    public WeatherNext(String day, String min, String max, String icon) {
        this.day = day;
        this.min = min;
        this.max = max;
        this.icon = icon;
    }

    public String getDay() { return day; }
    public String getMin() { return min; }
    public String getMax() { return max; }
    public String getIcon() { return icon; }
}
