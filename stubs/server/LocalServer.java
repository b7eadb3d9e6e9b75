/*
 * Stand-in for the app's API backend, which can't be had: a small working server on this machine
 * (the JDK's HttpServer, no framework). Its state lives in memory, seeded from stubs/server/seed.json,
 * and every answer is computed from that state (Backend.java). The app reaches it through the
 * system property salvia.api.baseUrl, which ApiConfig reads; start() sets it.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalServer {
    /** The system property ApiConfig reads for its base URL. */
    public static final String BASE_URL_PROPERTY = "salvia.api.baseUrl";
    /** Optional: another seed file than stubs/server/seed.json. */
    public static final String SEED_PROPERTY = "salvia.server.seed";

    private static HttpServer server;
    private static Backend backend;
    /** This server's own address, which its answers name (each Robolectric sandbox runs its own server). */
    static String baseUrl;
    /** The stand-in's own files the file host serves: the folder "files" beside the seed file. */
    static Path filesDir;

    private LocalServer() {
    }

    /**
     * Starts the server on a free port of 127.0.0.1 (once; later calls return the running one), seeded
     * from the seed file, and points the app at it through {@link #BASE_URL_PROPERTY}.
     * Returns the base URL, e.g. "http://127.0.0.1:41234/".
     */
    public static synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        try {
            Path seed = seedFile();
            filesDir = seed.resolveSibling("files");
            backend = new Backend(JsonParser.parseString(Files.readString(seed)).getAsJsonObject());
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", LocalServer::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "local-api-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            server = http;
            baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            System.setProperty(BASE_URL_PROPERTY, baseUrl);
            return baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("local API server did not start", e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            backend = null;
            System.clearProperty(BASE_URL_PROPERTY);
        }
    }

    /** The running server's state, for a test's own checks. */
    public static synchronized Backend backend() {
        return backend;
    }

    private static Path seedFile() {
        String given = System.getProperty(SEED_PROPERTY);
        if (given != null) {
            return Paths.get(given);
        }
        // The project root, or a folder below it (a test's working directory).
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path seed = dir.resolve("stubs/server/seed.json");
            if (Files.isRegularFile(seed)) {
                return seed;
            }
        }
        throw new IllegalStateException("stubs/server/seed.json not found from " + Paths.get("").toAbsolutePath());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        int status = 200;
        Object answer;
        try {
            answer = backend.answer(request);
        } catch (Fail fail) {
            status = fail.status;
            JsonObject error = new JsonObject();
            error.addProperty("msg", fail.getMessage());
            answer = error;
        } catch (RuntimeException e) {
            status = 500;
            JsonObject error = new JsonObject();
            error.addProperty("msg", String.valueOf(e));
            answer = error;
        }
        byte[] bytes;
        if (answer instanceof byte[]) {
            bytes = (byte[]) answer;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else {
            bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        // The upload library takes an answer with a request id for one of its server's.
        exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An answer other than 200: the status and the "msg" the app shows. */
    public static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** One request: method, path (without the leading "/"), query, JSON body and headers. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final JsonObject body;
        /** The fields of a multipart/form-data body (a file's bytes under its field name). */
        public final Map<String, byte[]> parts = new LinkedHashMap<>();
        final HttpExchange exchange;
        final List<String> pathArgs = new ArrayList<>();

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
            byte[] raw = read(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            JsonObject parsed = new JsonObject();
            if (type.startsWith("multipart/form-data")) {
                readParts(raw, type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", ""));
            } else if (raw.length > 0) {
                JsonElement element = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (element.isJsonObject()) {
                    parsed = element.getAsJsonObject();
                }
            }
            body = parsed;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String query(String name, String fallback) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int queryInt(String name, int fallback) {
            try {
                return Integer.parseInt(query(name, String.valueOf(fallback)));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The n-th "{...}" segment of the route that matched. */
        public String arg(int n) {
            return pathArgs.get(n);
        }

        boolean matches(String verb, Pattern route) {
            if (!method.equals(verb)) {
                return false;
            }
            Matcher m = route.matcher(path);
            if (!m.matches()) {
                return false;
            }
            pathArgs.clear();
            for (int i = 1; i <= m.groupCount(); i++) {
                pathArgs.add(URLDecoder.decode(m.group(i), StandardCharsets.UTF_8));
            }
            return true;
        }

        public String part(String name) {
            byte[] value = parts.get(name);
            return value == null ? null : new String(value, StandardCharsets.UTF_8);
        }

        private void readParts(byte[] raw, String boundary) {
            // ISO-8859-1 maps each byte to one char, so offsets in the text are offsets in raw.
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + boundary;
            int at = text.indexOf(delimiter);
            while (at >= 0) {
                int headersStart = at + delimiter.length() + 2;
                int headersEnd = text.indexOf("\r\n\r\n", headersStart);
                int next = text.indexOf("\r\n" + delimiter, headersStart);
                if (headersEnd < 0 || next < 0) {
                    break;
                }
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(text.substring(headersStart, headersEnd));
                if (name.find()) {
                    parts.put(name.group(1), java.util.Arrays.copyOfRange(raw, headersEnd + 4, next));
                }
                at = next + 2;
            }
        }

        private static byte[] read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
