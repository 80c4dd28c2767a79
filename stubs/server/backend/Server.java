/*
 * Replacement for the app's own backend, which cannot be had: a small working HTTP server on a
 * loopback port, serving the paths of the app's url config (src/main/res/xml/url.xml). Its state
 * lives in memory, seeded from the data files in data/; every answer is computed from that state
 * and the request. The start (Launch) and the tests run it in-process.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Server {
    /** What an endpoint does with a request: its answer, turned into JSON. */
    public interface Endpoint {
        Object answer(Request request);
    }

    /** Thrown by Request.user() when the ssid names no session: the answer is result 97. */
    static class NeedLogin extends RuntimeException {
    }

    private static final Gson GSON = new Gson();
    private final HttpServer http;
    private final Map<String, String> keyByPath = new HashMap<String, String>();
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();
    /** Every member: cards from data/account.json, and phones that signed in without one. */
    final List<JsonObject> users = new ArrayList<JsonObject>();

    private Server() throws IOException {
        String config = new String(Files.readAllBytes(new File("src/main/res/xml/url.xml").toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("Key=\"([^\"]+)\" Url=\"([^\"]+)\"").matcher(config);
        while (m.find()) {
            keyByPath.put(m.group(2), m.group(1));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        Account.register(this);
        WebPay.register(this);
        Mall.register(this);
        Tbk.register(this);
        Home.register(this);
        Union.register(this);
        Me.register(this);
    }

    public static Server start() {
        try {
            Server server = new Server();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Serves key (a key of the url config) with the endpoint. */
    public void on(String key, Endpoint endpoint) {
        endpoints.put(key, endpoint);
    }

    /** A data file from data/, with "{img}" standing for this server's placeholder image folder. */
    public JsonObject data(String name) {
        try (InputStream in = Server.class.getResourceAsStream("data/" + name + ".json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            String text = bytes.toString("UTF-8").replace("{img}", baseUrl() + "/img");
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens a session for the member and returns its ssid. */
    public synchronized String signIn(JsonObject user) {
        String ssid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(ssid, user);
        return ssid;
    }

    /** The member with the card number, or null. */
    public synchronized JsonObject card(String cardno) {
        return find(users, "cardno", cardno);
    }

    /** The first item whose field key holds value, or null. */
    public static JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject item : items) {
            if (str(item, key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    public synchronized void expire(String ssid) {
        sessions.remove(ssid);
    }

    public static Map<String, Object> ok() {
        return reply(0, "成功");
    }

    public static Map<String, Object> reply(int result, String msg) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("result", result);
        answer.put("msg", msg);
        return answer;
    }

    /** Page number page (from 1) of size items. */
    public static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    public static List<JsonObject> list(JsonArray array) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement element : array) {
            items.add(element.getAsJsonObject());
        }
        return items;
    }

    public static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.startsWith("/img/")) {
            body = image(path);
            type = "image/png";
        } else if (keyByPath.containsKey(path) && endpoints.containsKey(keyByPath.get(path))) {
            Request request = new Request(this, parse(exchange));
            Object answer;
            synchronized (this) {
                try {
                    answer = endpoints.get(keyByPath.get(path)).answer(request);
                } catch (NeedLogin e) {
                    answer = reply(97, "登录已失效，请重新登录");
                }
            }
            body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/api/") && !path.equals("/api/agencyaccess")) { // the agent centre is a web page
            status = 404;
            body = "{\"result\":404,\"msg\":\"no such endpoint\"}".getBytes(StandardCharsets.UTF_8);
        } else {
            type = "text/html; charset=utf-8";
            body = ("<html><head><title>" + path + "</title></head><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parse(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        InputStream in = exchange.getRequestBody();
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String query = exchange.getRequestURI().getRawQuery();
        for (String text : new String[]{query, bytes.toString("UTF-8")}) {
            if (text == null || text.isEmpty()) {
                continue;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** A plain one-colour placeholder image, its colour taken from its name. */
    private static byte[] image(String path) throws IOException {
        int colour = 0x404040 | (path.hashCode() & 0xBFBFBF);
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 120; y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
