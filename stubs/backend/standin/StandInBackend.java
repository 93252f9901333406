package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The stand-in backend. The app's real server can't be had, so this small replacement on the JDK's
 * HTTP server answers the paths that the app's jobs call (under the address of the setting
 * "zenlavex.server", see com.zenlavex.NativeCall) with the response shapes the app reads. It keeps
 * what the app posts in memory, in a Store seeded from stubs/backend/seed.json, and answers from it.
 *
 * Each area of the app registers its endpoints in its own class (Support, Leave, ...).
 * Start it with `main` (port argument, default 8080) or, in tests, with start(0) on a free port.
 */
public class StandInBackend {

    /**
     * One endpoint: gets the request, returns the body (a String as it is, a byte[] as a file,
     * anything else as JSON; null is not found).
     */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    private StandInBackend(int port) throws IOException {
        store = Store.seeded();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        Session.register(this);

        Visits.register(this);

        Orders.register(this);

        Expenses.register(this);

        Support.register(this);

        Leave.register(this);

        Ehs.register(this);

        Reports.register(this);

        Clients.register(this);

        Business.register(this);

        Learning.register(this);

        Wall.register(this);
    }

    public static StandInBackend start(int port) throws IOException {
        StandInBackend backend = new StandInBackend(port);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        StandInBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in backend on " + backend.url());
    }

    /** The address to give the app's setting "zenlavex.server". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        server.stop(0);
    }

    /** The list envelope most calls answer with: numResults (the count, as text) and results. */
    public static Map<String, Object> envelope(List<Map<String, Object>> results) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("numResults", String.valueOf(results.size()));
        answer.put("results", results);
        return answer;
    }

    /**
     * Registers an endpoint under its path after the base address, e.g. "hrms/applyLeave/format/json",
     * or under a folder ("files/") for every path below it.
     */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Endpoint endpoint = endpoints.get(path);
        // a path below a folder registered with its trailing "/" (files/...) goes to the folder's endpoint
        for (int cut = path.lastIndexOf('/'); endpoint == null && cut > 0; cut = path.lastIndexOf('/', cut - 1)) {
            endpoint = endpoints.get(path.substring(0, cut + 1));
        }
        int status = 200;
        String body;
        byte[] file = null;
        try {
            Object answer = endpoint == null ? null : endpoint.handle(Request.read(exchange, store));
            if (answer == null) {
                status = 404;
                body = "not found: " + path;
            } else if (answer instanceof byte[]) {
                file = (byte[]) answer;
                body = "";
            } else {
                body = answer instanceof String ? (String) answer : GSON.toJson(answer);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = file != null ? file : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file != null ? "application/octet-stream" : "application/json; charset=utf-8");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** The fields of a request (query, url-encoded form or multipart form) and its uploaded files. */
    public static class Request {
        public final String path;
        public final Map<String, String> fields = new LinkedHashMap<>();
        /** part name -> (file name, bytes) of each uploaded file; repeated names get "#2", "#3"... */
        public final Map<String, Map.Entry<String, byte[]>> files = new LinkedHashMap<>();
        /** The body as text (a JSON body, e.g.), empty for a multipart form. */
        public String body = "";
        public final Store store;

        private Request(String path, Store store) {
            this.path = path;
            this.store = store;
        }

        public String get(String name) {
            return fields.get(name);
        }

        public String get(String name, String fallback) {
            String value = fields.get(name);
            return value == null ? fallback : value;
        }

        static Request read(HttpExchange exchange, Store store) throws IOException {
            Request request = new Request(exchange.getRequestURI().getPath().substring(1), store);
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) request.parseForm(query);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                request.parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                request.body = new String(body, StandardCharsets.UTF_8);
                if (type == null || !type.startsWith("application/json")) request.parseForm(request.body);
            }
            return request;
        }

        private void parseForm(String form) {
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0) continue;
                String headers = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                if (name == null) continue;
                if (fileName == null) {
                    fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                } else {
                    String key = name;
                    for (int i = 2; files.containsKey(key); i++) key = name + "#" + i;
                    files.put(key, Map.entry(fileName, content.getBytes(StandardCharsets.ISO_8859_1)));
                }
            }
        }

        private static String attribute(String headers, String attribute) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attribute + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
