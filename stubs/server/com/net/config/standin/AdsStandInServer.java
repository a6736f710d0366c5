// Stand-in for the ad configuration server and the click report server (see the class comment).
package com.net.config.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ad configuration server and the click report server, on a free local port.
 * It answers AdsNetworkApi's POST with stubs/server/ads-config.json (its "{base}" is this
 * server's address; single values can be changed with set), serves the local ads' logos as
 * small PNGs of the colour their name gives (/logo/RRGGBB.png), and records each click report.
 * start() points the app's settings ads.config.url and ads.report.url at it, stop() points them
 * back.
 */
public class AdsStandInServer {

    /**
     * Registered with surefire as a JUnit listener (see pom.xml): before the first application is
     * created, points both settings at a free local port where nothing answers, so an application
     * that a test creates without a stand-in of its own finds no ad server, the same in each test.
     */
    public static class ForTheRun extends RunListener {
        @Override
        public void testRunStarted(Description description) throws Exception {
            int port;
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = free.getLocalPort();
            }
            System.setProperty("ads.config.url", "http://localhost:" + port + "/api/adsidv117");
            System.setProperty("ads.report.url", "http://localhost:" + port + "/api_ads.php");
        }
    }

    private final HttpServer server;
    private final String base;
    private final String[] formerUrls = {System.getProperty("ads.config.url"), System.getProperty("ads.report.url")};
    private final Map<String, Object> changes = new HashMap<>();
    private final List<Map<String, String>> clicks = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private AdsStandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/api/adsidv117", this::answerConfig);
        server.createContext("/api_ads.php", this::recordClick);
        server.createContext("/logo/", this::serveLogo);
    }

    /** Starts a server and points the app's two settings at it. */
    public static AdsStandInServer start() throws IOException {
        AdsStandInServer standIn = new AdsStandInServer();
        standIn.server.start();
        System.setProperty("ads.config.url", standIn.base + "/api/adsidv117");
        System.setProperty("ads.report.url", standIn.base + "/api_ads.php");
        return standIn;
    }

    /** Answers key with value instead of the data file's, e.g. set("networkBanner", "Admob"). */
    public void set(String key, Object value) {
        changes.put(key, value);
    }

    /** The clicks reported so far: the form fields of each, and "packet" from its address. */
    public List<Map<String, String>> clicks() {
        return clicks;
    }

    public void stop() {
        server.stop(0);
        if (formerUrls[0] != null) {
            System.setProperty("ads.config.url", formerUrls[0]);
            System.setProperty("ads.report.url", formerUrls[1]);
        }
    }

    private void answerConfig(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        File file = new File(System.getProperty("user.dir"), "stubs/server/ads-config.json");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{base}", base);
        try {
            JSONArray answer = new JSONArray(text);
            JSONObject results = answer.getJSONObject(0).getJSONArray("results").getJSONObject(0);
            for (Map.Entry<String, Object> change : changes.entrySet()) {
                results.put(change.getKey(), change.getValue());
            }
            text = answer.toString();
        } catch (Exception e) {
            throw new IOException(e);
        }
        send(exchange, "application/json", text.getBytes(StandardCharsets.UTF_8));
    }

    private void recordClick(HttpExchange exchange) throws IOException {
        Map<String, String> fields = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        fields.putAll(parse(exchange.getRequestURI().getRawQuery()));
        clicks.add(fields);
        send(exchange, "application/json", "[{\"code\":\"200\"}]".getBytes(StandardCharsets.UTF_8));
    }

    private void serveLogo(HttpExchange exchange) throws IOException {
        String name = new File(exchange.getRequestURI().getPath()).getName().replace(".png", "");
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(name, 16)));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return fields;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
