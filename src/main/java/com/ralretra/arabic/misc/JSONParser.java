/*
 * Fetches a url with a plain GET and parses the whole response body as one JSON object.
 */
package com.ralretra.arabic.misc;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class JSONParser {

    // The body of a GET on the url, an error's too; null on failure
    public JSONObject getJSONFromUrl(String url) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            // Codes of 400 and up read the error stream, so a 404 body still parses.
            InputStream in = http.getResponseCode() < 400 ? http.getInputStream()
                    : http.getErrorStream();
            // The \A delimiter makes the first token the whole stream; an empty body throws, which
            // yields null.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A")
                    .next());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
