/*
 * Stand-in for the help app's backend, which can't be had here. A small HTTP server (the JDK's
 * com.sun.net.httpserver, with Gson for JSON) that answers the app's requests from the data files
 * in stubs/data and records what it receives. Tests and the start run it in-process; it can also
 * run on its own: java -cp ... standin.Backend [port].
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class Backend {

    /** The app's url_preffix is http://localhost/, so the stand-in listens on port 80. */
    public static final int PORT = 80;

    /** Paths: the app's url_* suffix strings (src/main/res/values/strings.xml). */
    public static final String LIST = "/content/list";
    public static final String ARTICLES = "/articles/";
    public static final String ALIVE = "/alive.html";
    public static final String DEVICE_REPORTING = "/reporting/device";
    public static final String TROUBLESHOOTER_REPORTING = "/reporting/troubleshooter";
    public static final String DEVICE_LOG = "/reporting/log";

    private static Backend instance;

    private final HttpServer server;
    private final Path dataDir;
    private final Gson gson = new Gson();
    private final Map<String, List<String>> received = new ConcurrentHashMap<>();
    private final Map<String, Integer> forcedStatus = new ConcurrentHashMap<>();
    private final Map<String, Integer> addedReads = new ConcurrentHashMap<>();

    private Backend(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext(LIST, this::list);
        server.createContext(ARTICLES, this::article);
        server.createContext(ALIVE, exchange -> {
            if (!forced(exchange)) {
                answer(exchange, 200, "ALIVE");
            }
        });
        server.createContext(DEVICE_REPORTING, this::record);
        server.createContext(TROUBLESHOOTER_REPORTING, this::record);
        server.createContext(DEVICE_LOG, this::deviceLog);
        EventTracker.register(server, this, dataDir);
        server.createContext(SpeedTest.PATH, new SpeedTest(this)::handle);
        server.start();
    }

    /** Starts the stand-in once per JVM on port 80 and returns it; later calls return the same. */
    public static synchronized Backend start() throws IOException {
        if (instance == null) {
            instance = new Backend(PORT, findDataDir());
        }
        return instance;
    }

    /** Stops the stand-in, as a backend that is down; the next start() runs it again. */
    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new Backend(port, findDataDir());
        System.out.println("Backend stand-in listening on port " + port);
    }

    private static Path findDataDir() {
        Path dir = Paths.get("stubs", "data");
        return Files.isDirectory(dir) ? dir : Paths.get(System.getProperty("user.dir"), "stubs", "data");
    }

    /** What the stand-in received at a path (bodies, or the decoded message for the device log). */
    public List<String> received(String path) {
        return received.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>());
    }

    /** Forgets what was received, any forced answers and any added reads. */
    public void reset() {
        received.clear();
        forcedStatus.clear();
        addedReads.clear();
    }

    /** Counts further reads of an article (readers elsewhere), which can change the top five. */
    public void addReads(String articleId, int reads) {
        addedReads.merge(articleId, reads, Integer::sum);
    }

    /** Makes a path answer the given status instead of its normal answer; 0 restores it. */
    public void answerWith(String path, int status) {
        if (status == 0) {
            forcedStatus.remove(path);
        } else {
            forcedStatus.put(path, status);
        }
    }

    // ---------------------------------------------------------------------------------------
    // handlers

    private void list(HttpExchange exchange) throws IOException {
        if (forced(exchange)) {
            return;
        }
        Map<String, String> form = parseForm(readBody(exchange));
        received(LIST).add(form.toString());
        String mode = form.get("mode");
        JsonObject device = findDevice(form.get("manufacturer"), form.get("deviceModel"));
        if (device == null) {
            answer(exchange, 500, "The device id was not found");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("deviceManufacturer", device.get("manufacturer").getAsString());
        answer.addProperty("deviceModel", device.get("model").getAsString());
        answer.addProperty("deviceHubId", device.get("hubId").getAsString());
        answer.addProperty("backfillTopicsCount", device.get("backfillTopicsCount").getAsInt());
        if ("top5".equals(mode)) {
            List<JsonObject> articles = articlesByReads();
            answer.add("results", results(exchange, articles.subList(0, Math.min(5, articles.size()))));
        } else if ("search".equals(mode)) {
            answer.add("results", results(exchange, search(form.get("searchData"))));
        } else if (!"device_info".equals(mode)) {
            answer(exchange, 400, "Unknown mode " + mode);
            return;
        }
        answer(exchange, 200, answer.toString());
    }

    /** An article's page: its title as an H3 heading, its text and its numbered steps. */
    private void article(HttpExchange exchange) throws IOException {
        if (forced(exchange)) {
            return;
        }
        String id = exchange.getRequestURI().getPath().substring(ARTICLES.length());
        for (JsonObject article : articles()) {
            if (article.get("articleId").getAsString().equals(id)) {
                StringBuilder html = new StringBuilder("<html><body><div>");
                html.append("<H3>").append(article.get("name").getAsString()).append("</H3>");
                html.append("<p>").append(article.get("text").getAsString()).append("</p><ol>");
                for (com.google.gson.JsonElement step : article.getAsJsonArray("steps")) {
                    html.append("<li>").append(step.getAsString()).append("</li>");
                }
                html.append("</ol></div></body></html>");
                answer(exchange, 200, html.toString());
                return;
            }
        }
        answer(exchange, 404, "No article " + id);
    }

    private void record(HttpExchange exchange) throws IOException {
        received(exchange.getHttpContext().getPath()).add(readBody(exchange));
        if (!forced(exchange)) {
            answer(exchange, 200, "OK");
        }
    }

    private void deviceLog(HttpExchange exchange) throws IOException {
        readBody(exchange);
        String query = exchange.getRequestURI().getRawQuery();
        received(DEVICE_LOG).add(query == null ? "" : String.valueOf(parseForm(query).get("logmessage")));
        if (!forced(exchange)) {
            answer(exchange, 200, "OK");
        }
    }

    // ---------------------------------------------------------------------------------------
    // data

    private JsonObject findDevice(String manufacturer, String model) throws IOException {
        for (JsonObject device : readArray("devices.json")) {
            if (device.get("manufacturer").getAsString().equalsIgnoreCase(String.valueOf(manufacturer))
                    && device.get("model").getAsString().equalsIgnoreCase(String.valueOf(model))) {
                return device;
            }
        }
        return null;
    }

    private List<JsonObject> articles() throws IOException {
        return readArray("articles.json");
    }

    private List<JsonObject> articlesByReads() throws IOException {
        List<JsonObject> articles = articles();
        articles.sort(Comparator.comparingInt((JsonObject a) -> a.get("reads").getAsInt()
                + addedReads.getOrDefault(a.get("articleId").getAsString(), 0)).reversed());
        return articles;
    }

    /** Every article whose name or text holds each word of the query (case aside), most read first. */
    private List<JsonObject> search(String query) throws IOException {
        List<JsonObject> found = new ArrayList<>();
        String[] words = query == null ? new String[0] : query.trim().toLowerCase(Locale.ROOT).split("\\s+");
        if (words.length == 0 || words[0].isEmpty()) {
            return found;
        }
        for (JsonObject article : articlesByReads()) {
            String haystack = (article.get("name").getAsString() + " " + article.get("text").getAsString())
                    .toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= haystack.contains(word);
            }
            if (all) {
                found.add(article);
            }
        }
        return found;
    }

    private JsonArray results(HttpExchange exchange, List<JsonObject> articles) {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + ARTICLES;
        JsonArray results = new JsonArray();
        for (JsonObject article : articles) {
            JsonObject result = new JsonObject();
            result.addProperty("name", article.get("name").getAsString());
            result.addProperty("articleId", article.get("articleId").getAsString());
            result.addProperty("url", base + article.get("articleId").getAsString());
            result.addProperty("docType", article.get("docType").getAsString());
            result.add("metadata", article.get("metadata"));
            results.add(result);
        }
        return results;
    }

    private List<JsonObject> readArray(String file) throws IOException {
        String json = new String(Files.readAllBytes(dataDir.resolve(file)), StandardCharsets.UTF_8);
        List<JsonObject> items = new ArrayList<>();
        for (com.google.gson.JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            items.add(element.getAsJsonObject());
        }
        return items;
    }

    // ---------------------------------------------------------------------------------------
    // HTTP helpers

    boolean forced(HttpExchange exchange) throws IOException {
        Integer status = forcedStatus.get(exchange.getHttpContext().getPath());
        if (status != null) {
            answer(exchange, status, "Forced answer");
            return true;
        }
        return false;
    }

    static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        return body.toString(StandardCharsets.UTF_8);
    }

    /** An x-www-form-urlencoded body or query; a name without '=' (a null value) maps to null. */
    static Map<String, String> parseForm(String form) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            values.put(name, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    /** The decoding of the app's encoded* form fields (CryptoAlgorithm: Base64 of UTF-8). */
    static String decode(String value) {
        return value == null ? null : new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }

    static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
