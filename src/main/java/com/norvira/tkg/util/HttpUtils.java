/*
 * Each call chain builds one request. The builder only collects headers and query parameters;
 * get() or json() then opens the connection, adds the encoded parameters to the URL and sets the
 * headers before writing or reading. The whole body is read as UTF-8, and the connection is
 * disconnected whether reading succeeds or throws.
 */
package com.norvira.tkg.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Synchronous HTTP over HttpURLConnection: request(url), then headers (property) and query
 * parameters (param), then get() or json(body) (POST) returns the response body. I/O errors and
 * error statuses throw.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    public static Request request(String url) {
        return new Request(url);
    }

    public static final class Request {
        private final String url;
        /**
         * Kept in insertion order; putting a key again keeps its first position but takes the last
         * value.
         */
        private final Map<String, String> properties = new LinkedHashMap<>();
        /**
         * Same ordering rule, so each parameter name appears once in the URL, with its last value.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        private Request(String url) {
            this.url = url;
        }

        /** A request header. */
        public Request property(String key, String value) {
            properties.put(key, value);
            return this;
        }

        /** A query parameter. */
        public Request param(String key, String value) {
            params.put(key, value);
            return this;
        }

        public String get() throws IOException {
            HttpURLConnection connection = open();
            connection.setRequestMethod("GET");
            return read(connection);
        }

        /** POSTs body as JSON. */
        public String json(String body) throws IOException {
            HttpURLConnection connection = open();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // This runs after open() has set the stored headers, so it replaces any Content-Type
            // given through property().
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body stream is closed before read(), so the whole body is written before the
            // response is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            return read(connection);
        }

        private HttpURLConnection open() throws IOException {
            StringBuilder target = new StringBuilder(url);
            // Parameters are joined with '&' when the URL already has a query. For example,
            // "a?x=1" with y=2 gives "a?x=1&y=2", and "a" gives "a?y=2".
            boolean first = url.indexOf('?') < 0;
            for (Map.Entry<String, String> e : params.entrySet()) {
                target.append(first ? '?' : '&')
                        .append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                first = false;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(target.toString()).openConnection();
            for (Map.Entry<String, String> e : properties.entrySet()) {
                connection.setRequestProperty(e.getKey(), e.getValue());
            }
            return connection;
        }

        private static String read(HttpURLConnection connection) throws IOException {
            // getInputStream throws an IOException on an error status such as 404, so a failed
            // request returns no body.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        }
    }
}
