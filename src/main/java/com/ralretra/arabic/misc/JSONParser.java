package com.ralretra.arabic.misc;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class JSONParser {

    // The JSON body of a GET on the url, null when the request fails
    public JSONObject getJSONFromUrl(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A")
                    .next());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
