// Stand-in for the company's servers (server.example, app-server.example and images.example on port 8080: the API
// of ServerApi and a solid placeholder PNG for each image path) and for the weather service api.openweathermap.org
// (/data/2.5/weather and /data/2.5/uvi, https on 443 and http on 80), on the JDK's HttpServer.
package com.melvetec.howskinbiz.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** {@link #start()} before the app talks to its servers, {@link #stop()} after; the https key store is -Dtest.keystore. */
public final class StandInServer {
    private static HttpServer api, https, http;
    private static ServerApi served;

    private StandInServer() {
    }

    /** Starts the API and image host on :8080 and the weather service on 443 and 80 (at the addresses the hosts file gives), with fresh data. */
    public static synchronized void start() throws Exception {
        stop();
        ServerApi data = served = new ServerApi(StandInServer.class.getResourceAsStream("data.txt"));
        char[] password = System.getProperty("test.keystore.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("test.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        // the default provider (Conscrypt under Robolectric), not SunJSSE
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        try {
            // each server starts right after its creation: a created server that never started keeps its port
            api = HttpServer.create(new InetSocketAddress(InetAddress.getByName("server.example"), 8080), 0);
            api.createContext("/", ex -> serve(ex, data, false));
            api.start();
            HttpsServer secure = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.openweathermap.org"), 443), 0);
            https = secure;
            secure.setHttpsConfigurator(new HttpsConfigurator(tls));
            secure.createContext("/", ex -> serve(ex, data, true));
            secure.start();
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.openweathermap.org"), 80), 0);
            http.createContext("/", ex -> serve(ex, data, true));
            http.start();
        } catch (Exception e) {
            stop();
            throw e;
        }
    }

    /** The staff's answer to each stored inquiry with this text (the staff's side has no API call). */
    public static void answerInquiry(String contents, String answer) {
        served.answerInquiry(contents, answer);
    }

    /** Stops whatever start() started; the stored data goes with it. */
    public static synchronized void stop() {
        for (HttpServer s : new HttpServer[] {api, https, http}) if (s != null) s.stop(0);
        api = https = http = null;
    }

    private static void serve(HttpExchange ex, ServerApi data, boolean weather) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            Request r = new Request(ex.getRequestURI().getRawQuery(), new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Object answer = null;
            // Unlike the real weather service, which answers 401 when the appid key is missing or
            // invalid, no key is checked here, and the weather comes from the nearest row of the
            // place table rather than from live observations.
            if (weather) answer = weather(path, r, data.table("place"));
            else if (path.matches("/api/(b2b|common)/\\w+\\.do")) answer = data.answer(path.replaceAll(".*/|\\.do$", ""), r);
            else if (path.matches("(?i).*\\.(png|jpe?g|gif)")) answer = png(path);
            boolean image = answer instanceof byte[];
            send(ex, answer == null ? 404 : 200, image ? "image/png" : "application/json; charset=UTF-8",
                    image ? (byte[]) answer : json(answer == null ? ServerApi.map("error", "no such path: " + path) : answer));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=UTF-8", json(ServerApi.map("error", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static byte[] json(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void write(StringBuilder b, Object o) {
        if (o instanceof Map) {
            b.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (b.charAt(b.length() - 1) != '{') b.append(',');
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
            }
            b.append('}');
        } else if (o instanceof List) {
            b.append('[');
            for (Object item : (List<?>) o) {
                if (b.charAt(b.length() - 1) != '[') b.append(',');
                write(b, item);
            }
            b.append(']');
        } else if (o == null || o instanceof Number || o instanceof Boolean) {
            b.append(o);
        } else {
            b.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    /** A solid PNG whose colour follows from the path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0xC0C0C0 | (path.hashCode() & 0x3F3F3F);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The weather or UV index of the place nearest to lat/lon; null for another path. */
    private static Map<String, Object> weather(String path, Request r, List<Map<String, Object>> places) {
        // The real service can also find a place by q (a city name) or by id; here lat and lon
        // must be given, or parseDouble throws and the request gets a 500.
        double lat = Double.parseDouble(r.get("lat")), lon = Double.parseDouble(r.get("lon")), best = Double.MAX_VALUE;
        Map<String, Object> p = null;
        for (Map<String, Object> place : places) {
            double dy = number(place, "lat") - lat, dx = (number(place, "lon") - lon) * Math.cos(Math.toRadians(lat));
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                p = place;
            }
        }
        if (path.equals("/data/2.5/uvi")) {
            Instant noon = LocalDate.now(ZoneOffset.UTC).atTime(12, 0).toInstant(ZoneOffset.UTC);
            return ServerApi.map("lat", lat, "lon", lon, "date_iso", noon.toString(), "date", noon.getEpochSecond(), "value", number(p, "uv"));
        }
        if (!path.equals("/data/2.5/weather")) return null;
        String units = r.get("units");
        double c = number(p, "temp"), temp = units.equals("metric") ? c : units.equals("imperial") ? c * 9 / 5 + 32 : c + 273.15;
        // The real service picks the icon's d or n suffix from the place's sunrise and sunset;
        // here day is a solar hour from 6 up to 18, e.g. 10:00 UTC at lon 30 gives (10 + 2 + 48) %
        // 24 = 12, so d.
        double solarHour = (LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 3600.0 + lon / 15 + 48) % 24;
        // The real weather answer also carries fields such as dt, timezone, main.feels_like and
        // sys.sunrise, which this stub leaves out.
        return ServerApi.map("coord", ServerApi.map("lon", lon, "lat", lat),
                "weather", Arrays.asList(ServerApi.map("id", (int) number(p, "weather_id"), "main", p.get("main"), "description", p.get("description"),
                        "icon", p.get("icon") + (solarHour >= 6 && solarHour < 18 ? "d" : "n"))),
                "main", ServerApi.map("temp", Math.round(temp * 100) / 100.0, "humidity", (int) number(p, "humidity")),
                "wind", ServerApi.map("speed", number(p, "wind")), "sys", ServerApi.map("country", p.get("country")),
                "id", (int) number(p, "id"), "name", p.get("name"), "cod", 200);
    }

    private static double number(Map<String, Object> row, String key) {
        return Double.parseDouble((String) row.get(key));
    }

    /** The form fields and query of a request, in order; array fields come as key[], key[0], key[][] ... */
    static final class Request {
        final List<String[]> pairs = new ArrayList<>();

        Request(String... encoded) {
            for (String e : encoded)
                if (e != null && !e.isEmpty())
                    for (String kv : e.split("&")) {
                        int i = kv.indexOf('=');
                        pairs.add(new String[] {URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                                i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8)});
                    }
        }

        /** The first value of the key; "" when absent. */
        String get(String key) {
            for (String[] p : pairs) if (p[0].equals(key)) return p[1];
            return "";
        }

        int getInt(String key, int absent) {
            String v = get(key).trim();
            return v.isEmpty() ? absent : Integer.parseInt(v);
        }

        List<String> array(String name) {
            List<String> values = new ArrayList<>();
            for (String[] p : pairs) if (p[0].startsWith(name + "[")) values.add(p[1]);
            return values;
        }
    }
}
