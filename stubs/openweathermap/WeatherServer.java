// Stand-in for OpenWeatherMap's API, which can't be reached here: answers the
// app's two calls from stubs/cities.txt (a line a city: its name, then each
// day's min and max in °C and icon), with Java's HTTP proxy pointed at it.
package openweathermap;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherServer {

    public static HttpServer start() throws IOException {
        Map<String, String[]> cities = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get("stubs/cities.txt"))) {
            cities.put(line.split(",")[0].toLowerCase(), line.split(","));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/data/2.5/", exchange -> {
            String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
            String[] city = cities.get(query.replaceFirst("^q=([^&]*).*", "$1").toLowerCase());
            String body = "{\"cod\":\"404\"}";
            // A known city's /weather call gets only a cod field in this stub, unlike
            // OpenWeatherMap, whose current-weather answer also carries the weather itself.
            if (city != null && exchange.getRequestURI().getPath().endsWith("/weather")) {
                body = "{\"cod\":200}";
            } else if (city != null) {
                List<String> days = new ArrayList<>();
                for (int i = 1; i + 2 < city.length; i += 3) {
                    long dt = (System.currentTimeMillis() / 86400000 + days.size()) * 86400 + 43200;
                    days.add(String.format("{\"dt\":%d,\"temp\":{\"min\":%s,\"max\":%s},"
                            + "\"weather\":[{\"icon\":\"%s\"}]}", dt, convert(city[i], query),
                            convert(city[i + 1], query), city[i + 2]));
                }
                body = "{\"cod\":\"200\",\"list\":[" + String.join(",", days) + "]}";
            }
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(city == null ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        return server;
    }

    // Celsius in the asked units: metric, else imperial
    static double convert(String celsius, String query) {
        double c = Double.parseDouble(celsius);
        return query.contains("units=metric") ? c : c * 9 / 5 + 32;
    }
}
