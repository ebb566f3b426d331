// Server stand-in: a small HTTP server on 127.0.0.1 answering the app's web service paths from the Store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    public interface Route { JsonObject handle(JsonObject body) throws Exception; }

    private static StubServer instance;
    static final SecureRandom RANDOM = new SecureRandom();

    public final Store store = new Store();
    public final String razorpayKey = "rzp_test_" + Long.toString(Math.abs(RANDOM.nextLong()), 36);
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final Path uploads;

    private StubServer() throws IOException {
        uploads = Files.createTempDirectory("stub-uploads");
        AccountRoutes.register(this);
        LocationRoutes.register(this);
        RateRoutes.register(this);
        FollowRoutes.register(this);
        AccessRoutes.register(this);
        FieldRoutes.register(this);
        OrderRoutes.register(this);
        BillRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
        http.start();
    }

    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("buildpros.baseurl", instance.baseUrl());
        return instance;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/webservices/";
    }

    public void on(String path, Route r) {
        routes.put(path, r);
        routes.put(path.trim(), r);
    }

    public synchronized void stop() {
        http.stop(0);
        synchronized (StubServer.class) { if (instance == this) instance = null; }
    }

    public static JsonObject ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("message", message);
        o.add("data", data == null ? new JsonArray() : data);
        return o;
    }

    public static JsonObject failed(String message) {
        return failed(message, new JsonArray());
    }

    public static JsonObject failed(String message, JsonElement data) {
        JsonObject o = ok(message, data);
        o.addProperty("status", "failed");
        return o;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static JsonArray arr(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    public static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    public static JsonObject obj(JsonObject o, String key, JsonElement value) {
        o.add(key, value);
        return o;
    }

    public static List<String> csv(String s) {
        List<String> out = new ArrayList<>();
        for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    /** A date as the app sends it (d-M-yyyy, dd-MM-yyyy, yyyy-MM-dd, optionally followed by a time) as yyyy-MM-dd, or "". */
    public static String day(String s) {
        Matcher m = Pattern.compile("(\\d{1,4})[-/](\\d{1,2})[-/](\\d{1,4})").matcher(s == null ? "" : s);
        if (!m.find()) return "";
        boolean yearFirst = m.group(1).length() == 4;
        int y = Integer.parseInt(yearFirst ? m.group(1) : m.group(3)), d = Integer.parseInt(yearFirst ? m.group(3) : m.group(1));
        return String.format("%04d-%02d-%02d", y, Integer.parseInt(m.group(2)), d);
    }

    /** A time as the app sends it (hh:mm a, HH:mm:ss) as HH:mm, or "". */
    public static String clock(String s) {
        Matcher m = Pattern.compile("(\\d{1,2}):(\\d{2})(?::\\d{2})?\\s*([AaPp])?").matcher(s == null ? "" : s);
        if (!m.find()) return "";
        int h = Integer.parseInt(m.group(1)) % (m.group(3) == null ? 24 : 12);
        if (m.group(3) != null && Character.toUpperCase(m.group(3).charAt(0)) == 'P') h += 12;
        return String.format("%02d:%s", h, m.group(2));
    }

    public static String today() {
        return LocalDate.now().format(DateTimeFormatter.ofPattern("d-M-yyyy"));
    }

    public static String nowTime() {
        return LocalTime.now().format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH));
    }

    private void serve(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().equals("/")) {
            send(ex, "text/html; charset=utf-8", store.seed.get("sitePage").getAsString());
            return;
        }
        JsonObject reply;
        try {
            String path = ex.getRequestURI().getPath();
            path = path.substring(path.lastIndexOf('/') + 1);
            Route r = routes.getOrDefault(path, routes.get(path.trim()));
            if (r == null) {
                reply = failed("unknown");
            } else {
                JsonObject body = parse(ex);
                synchronized (store) { reply = r.handle(body); }
            }
        } catch (Exception e) {
            reply = failed(String.valueOf(e.getMessage()));
        }
        send(ex, "application/json", reply.toString());
    }

    private static void send(HttpExchange ex, String type, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private JsonObject parse(HttpExchange ex) throws IOException {
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) return multipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        String s = new String(raw, StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) return new JsonObject();
        JsonElement e = new JsonParser().parse(s);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private JsonObject multipart(byte[] raw, String boundary) throws IOException {
        JsonObject o = new JsonObject();
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (name == null) continue;
            if (file == null) {
                o.addProperty(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                String saved = System.currentTimeMillis() + "_" + Path.of(file.isEmpty() ? "upload" : file).getFileName();
                Files.write(uploads.resolve(saved), content.getBytes(StandardCharsets.ISO_8859_1));
                o.addProperty(name, "uploads/" + saved);
            }
        }
        return o;
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
