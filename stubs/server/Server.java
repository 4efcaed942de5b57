/*
 * Stand-in for the lottery app's own back end, which can't be had: a separate program on the JDK
 * alone (com.sun.net.httpserver), not compiled into the app. It listens on 127.0.0.1 and answers
 * the paths and form fields that the app's requests send, in the XML the app's parsers read,
 * from in-memory state (State) and the data files in data/. Unknown paths answer 404 and are
 * printed. Billing is not rebuilt: every recharge and payment channel answers unpaid.
 *
 *   javac -d target/server stubs/server/*.java && java -cp target/server server.Server [PORT] [DATA_DIR]
 */
package server;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Server {

    /** Answers one request. */
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private static final Map<String, Handler> EXACT = new ConcurrentHashMap<>();
    private static final List<Map.Entry<String, Handler>> PREFIXES = new ArrayList<>();

    /** Answers the path {@code path} (the query string aside). */
    public static void on(String path, Handler handler) {
        if (EXACT.put(path, handler) != null) {
            System.out.println("two handlers for " + path);
        }
    }

    /** Answers every path that starts with {@code prefix} and has no exact handler; longest first. */
    public static synchronized void onPrefix(String prefix, Handler handler) {
        PREFIXES.add(Map.entry(prefix, handler));
        PREFIXES.sort((a, b) -> b.getKey().length() - a.getKey().length());
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "8080"));
        State.load(args.length > 1 ? args[1] : "stubs/server/data");
        AccountApi.register();
        FeedsApi.register();
        OrdersApi.register();
        MoneyApi.register();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Server::handle);
        server.start();
        System.out.println("back-end stand-in listening on http://127.0.0.1:" + port);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Req req = new Req(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                parseForm(exchange.getRequestURI().getRawQuery()),
                readAll(exchange.getRequestBody()),
                exchange.getRequestHeaders().getFirst("Content-Type"),
                "http://" + exchange.getRequestHeaders().getFirst("Host"),
                exchange.getRemoteAddress().getAddress().getHostAddress());
        Handler handler = find(req.path);
        Reply reply;
        if (handler == null) {
            reply = Reply.notFound();
        } else {
            try {
                reply = handler.handle(req);
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.text(500, "text/plain", String.valueOf(e));
            }
        }
        System.out.println(req.method + " " + req.path + " " + req.fieldNames() + " -> " + reply.status
                + (handler == null ? " (unknown path)" : ""));
        exchange.getResponseHeaders().add("Content-Type", reply.contentType);
        reply.headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Handler find(String path) {
        Handler handler = EXACT.get(path);
        if (handler != null) {
            return handler;
        }
        synchronized (Server.class) {
            for (Map.Entry<String, Handler> entry : PREFIXES) {
                if (path.startsWith(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Parses "a=1&b=2" (URL-encoded, UTF-8). */
    static Map<String, String> parseForm(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                form.put(key, value);
            }
        }
        return form;
    }

    /** One request: path, query and form fields (form first), the raw body, who asked. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final byte[] body;
        /** This server's own address as the client named it, e.g. http://127.0.0.1:8080. */
        public final String base;
        public final String remoteAddress;

        Req(String method, String path, Map<String, String> query, byte[] body, String contentType,
                String base, String remoteAddress) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
                    ? parseForm(new String(body, StandardCharsets.UTF_8)) : new LinkedHashMap<>();
            this.base = base;
            this.remoteAddress = remoteAddress;
        }

        /** The field from the form, else from the query; "" when neither has it. */
        public String param(String name) {
            String value = form.get(name);
            if (value == null) {
                value = query.get(name);
            }
            return value == null ? "" : value;
        }

        /** The account whose token the request carries (accesstoken), or null. */
        public State.Account user() {
            return State.byToken(param("accesstoken"));
        }

        String fieldNames() {
            List<String> names = new ArrayList<>(query.keySet());
            names.addAll(form.keySet());
            return names.toString();
        }
    }

    /** A reply: status, content type, body and extra headers. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply xml(String xml) {
            return text(200, "text/xml; charset=utf-8", xml);
        }

        public static Reply text(int status, String contentType, String text) {
            return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }

        public static Reply notFound() {
            return text(404, "text/plain", "");
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
