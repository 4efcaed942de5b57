package com.lormevio.testing;

import android.content.Context;
import android.os.Looper;

import com.lormevio.utils.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's back end for tests: an HTTP server on this machine's loopback address that answers
 * each path with the XML a test gives it, and keeps every request it got. {@link #pointAppAt}
 * writes its address into the app's own domain setting (PREFS_DOMAIN), as DebugActivity does.
 */
public class Backend {

    /** A request as the server saw it: path, query and the form fields of its body. */
    public static class Request {
        public final String path;
        public final String query;
        public final Map<String, String> form;

        Request(String path, String query, Map<String, String> form) {
            this.path = path;
            this.query = query;
            this.form = form;
        }
    }

    private final HttpServer server;
    private final Map<String, String> replies = new ConcurrentHashMap<String, String>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    public Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Answers every request whose path ends with {@code pathEnd} with {@code xml}. */
    public Backend reply(String pathEnd, String xml) {
        replies.put(pathEnd, xml);
        return this;
    }

    public Backend pointAppAt(Context context) {
        AppConfig.getInstance(context).setDomain(url());
        return this;
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    /** The last request whose path ends with {@code pathEnd}, or null. */
    public Request last(String pathEnd) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.endsWith(pathEnd)) {
                return all.get(i);
            }
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(new Request(path, query, parseForm(readAll(exchange.getRequestBody()))));
        String xml = null;
        for (Map.Entry<String, String> entry : replies.entrySet()) {
            if (path.endsWith(entry.getKey())) {
                xml = entry.getValue();
            }
        }
        byte[] body = (xml == null ? "" : xml).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(xml == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(byte[] body) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        String text = new String(body, StandardCharsets.UTF_8);
        if (text.isEmpty() || !text.contains("=")) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    /**
     * Runs the main looper while the app's background threads work, until {@code done} holds
     * (at most ten seconds). Returns whether it held.
     */
    public static boolean runUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(done.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return Boolean.TRUE.equals(done.call());
    }

    /** Empties the app's singletons, which outlive one test in Robolectric's sandbox. */
    public static void resetSingletons(Class<?>... classes) throws Exception {
        for (Class<?> type : classes) {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers())
                        && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
