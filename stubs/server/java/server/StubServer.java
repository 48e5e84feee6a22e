/*
 * Stand-in for the project's own servers, which cannot be reached here: one
 * com.sun.net.httpserver server on 127.0.0.1 (a free port) serving
 *   ztp/...                   the TKG user server (see UserServer),
 *   track                     the tracking server (config ironsourceHost): AES payload, events,
 *   iap, topon                the purchase report and the TopOn revenue upload,
 *   tkio/attributionquery     the attribution query (world section "attribution"),
 *   crosspromo/config.json    the cross-promotion config and crosspromo/img/N.png its pictures
 *                             (world section "crossPromo").
 * Failures come from the world section "server" ("failIap": true, "fail": ["login", "track", ...]).
 * What arrives is recorded with world.World.record ("server", "track", "iap", "topon").
 */
package server;

import com.blankj.utilcode.util.EncryptUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import world.World;

public final class StubServer {
    private static HttpServer server;
    private static ExecutorService executor;
    private static String baseUrl;
    private static UserServer users;

    private StubServer() {
    }

    /** Starts the server once; returns its base URL, "http://127.0.0.1:PORT/". */
    public static synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server", e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        users = new UserServer();
        server.createContext("/", StubServer::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    /** Stops the server and forgets its accounts and saves. */
    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
        baseUrl = null;
        users = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/ztp/")) {
                users.handle(exchange, path.substring(1));
            } else if (path.equals("/track")) {
                track(exchange);
            } else if (path.equals("/iap") || path.equals("/topon")) {
                report(exchange, path.substring(1));
            } else if (path.equals("/tkio/attributionquery")) {
                attribution(exchange);
            } else if (path.startsWith("/crosspromo/img/")) {
                picture(exchange, path.substring("/crosspromo/img/".length()));
            } else if (path.startsWith("/crosspromo/")) {
                crossPromoConfig(exchange);
            } else {
                World.record("server", exchange.getRequestMethod() + " " + path + " -> 404");
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            World.record("server", "error " + exchange.getRequestURI() + ": " + e);
            if (exchange.getResponseCode() == -1) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** True when the world's "server" section makes this endpoint fail. */
    static boolean failing(String endpoint) {
        JSONObject s = World.section("server");
        if (endpoint.equals("iap") && s.optBoolean("failIap")) {
            return true;
        }
        JSONArray fail = s.optJSONArray("fail");
        if (fail != null) {
            for (int i = 0; i < fail.length(); i++) {
                if (endpoint.equals(fail.optString(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- tracking server: {"ts": millis, "data": Base64(AES/CBC(json))}, key and IV from md5(ts)

    private static void track(HttpExchange exchange) throws Exception {
        JSONObject posted = new JSONObject(body(exchange));
        String ts = posted.optString("ts");
        String md5 = md5(ts);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(md5.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(md5.substring(md5.length() - 16).getBytes(StandardCharsets.UTF_8)));
        JSONObject track;
        try {
            track = new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(posted.optString("data"))),
                    StandardCharsets.UTF_8));
        } catch (Exception e) {
            World.record("server", "track: undecryptable payload (" + e + ")");
            sendJson(exchange, new JSONObject().put("code", 2).put("msg", "bad payload"));
            return;
        }
        if (failing("track")) {
            World.record("server", "track: refused (world)");
            sendJson(exchange, new JSONObject().put("code", 1).put("msg", "track failed"));
            return;
        }
        String who = " user_id=" + track.optString("user_id")
                + " third_account=" + track.optString("third_account")
                + " third_type=" + track.optString("third_type")
                + " channel=" + track.optString("channel");
        JSONArray log = track.optJSONArray("log");
        if (log != null) {
            for (int i = 0; i < log.length(); i++) {
                JSONObject entry = log.getJSONObject(i);
                World.record("track", entry.optString("k") + " " + entry.optString("v") + who);
            }
        }
        sendJson(exchange, new JSONObject().put("code", 0));
    }

    // ---- purchase report and TopOn revenue upload: recorded as posted

    private static void report(HttpExchange exchange, String name) throws Exception {
        String posted = body(exchange);
        if (posted.isEmpty()) {
            posted = exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery();
        }
        if (failing(name)) {
            World.record("server", name + ": refused (world) " + posted);
            sendJson(exchange, new JSONObject().put("code", 1).put("msg", name + " report failed"));
            return;
        }
        World.record(name, posted);
        sendJson(exchange, new JSONObject().put("code", 0));
    }

    // ---- attribution query: GET appkey, os, oaid, imei -> {"info": {...}} from the world

    private static void attribution(HttpExchange exchange) throws Exception {
        if (failing("attribution")) {
            World.record("server", "attribution: refused (world)");
            send(exchange, 500, "text/plain", "attribution failed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String appkey = q.getOrDefault("appkey", "");
        String oaid = q.getOrDefault("oaid", "");
        String imei = q.getOrDefault("imei", "");
        JSONObject world = World.section("attribution");
        String expected = world.optString("appkey", "");
        if (appkey.isEmpty() || (!expected.isEmpty() && !expected.equals(appkey))) {
            World.record("server", "attribution appkey=" + appkey + " oaid=" + oaid + " -> unknown appkey");
            sendJson(exchange, new JSONObject().put("msg", "unknown appkey"));
            return;
        }
        JSONObject source = world;
        JSONObject devices = world.optJSONObject("devices");
        if (devices != null) {
            for (Iterator<String> ids = devices.keys(); ids.hasNext(); ) {
                String id = ids.next();
                if ((!oaid.isEmpty() && id.equalsIgnoreCase(oaid)) || (!imei.isEmpty() && id.equalsIgnoreCase(imei))) {
                    source = devices.getJSONObject(id);
                }
            }
        }
        JSONObject info = new JSONObject()
                .put("result", source.optString("result", "organic"))
                .put("planname", source.optString("planname", ""))
                .put("planid", source.optString("planid", ""))
                .put("channel", source.optString("channel", ""));
        World.record("server", "attribution appkey=" + appkey + " oaid=" + oaid + " imei=" + imei + " -> " + info);
        sendJson(exchange, new JSONObject().put("info", info));
    }

    // ---- cross promotion: the config from the world, a solid colour PNG per picture

    private static void crossPromoConfig(HttpExchange exchange) throws Exception {
        JSONArray pictures = World.section("crossPromo").optJSONArray("pictures");
        JSONArray cross = new JSONArray();
        if (pictures != null) {
            for (int i = 0; i < pictures.length(); i++) {
                JSONObject p = pictures.getJSONObject(i);
                String pkg = p.optString("package_name");
                cross.put(new JSONObject()
                        .put("picture_url", baseUrl + "crosspromo/img/" + i + ".png")
                        .put("package_name", pkg)
                        .put("realTrackingUrl", p.optString("realTrackingUrl", "market://details?id=" + pkg)));
            }
        }
        World.record("server", "crossPromo config " + exchange.getRequestURI().getPath() + " -> " + cross.length() + " pictures");
        sendJson(exchange, new JSONObject().put("crossPictures", cross));
    }

    private static void picture(HttpExchange exchange, String name) throws Exception {
        JSONArray pictures = World.section("crossPromo").optJSONArray("pictures");
        int index;
        try {
            index = Integer.parseInt(name.replace(".png", ""));
        } catch (NumberFormatException e) {
            index = -1;
        }
        if (pictures == null || index < 0 || index >= pictures.length()) {
            World.record("server", "crossPromo picture " + name + " -> 404");
            send(exchange, 404, "text/plain", "no picture".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String colour = pictures.getJSONObject(index).optString("color", "#3366CC");
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(colour).getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        World.record("server", "crossPromo picture " + index + " " + colour);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    // ---- helpers shared with UserServer

    static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    static String md5(String text) {
        return EncryptUtils.encryptMD5ToString(text.getBytes(StandardCharsets.UTF_8)).toLowerCase(Locale.ROOT);
    }

    static void sendJson(HttpExchange exchange, JSONObject json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
