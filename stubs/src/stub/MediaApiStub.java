/*
 * Stand-in for the channel's web API (CustomHttpClient.API_BASE_URL) and for the analytics collect
 * endpoint, neither of which can be reached here. It serves the endpoints the app calls from a
 * catalog file and records the view counts and analytics hits it receives, so tests can read them.
 * Settings: victory.stub.port and victory.stub.catalog (system properties).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaApiStub {
    private static MediaApiStub running;

    private final JSONObject catalog;
    private final String base;
    private final byte[] placeholder;
    private final Map<String, Integer> views = new HashMap<>();
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final Set<String> failing = Collections.synchronizedSet(new HashSet<String>());

    /** Starts the stub once per JVM on the port and catalog that the settings name. */
    public static synchronized MediaApiStub start() throws IOException, JSONException {
        if (running == null) {
            int port = Integer.parseInt(System.getProperty("victory.stub.port", "8080"));
            String catalog = System.getProperty("victory.stub.catalog", "stubs/catalog.json");
            running = new MediaApiStub(port, new String(Files.readAllBytes(Paths.get(catalog)), StandardCharsets.UTF_8));
        }
        return running;
    }

    private MediaApiStub(int port, String catalogJson) throws IOException, JSONException {
        catalog = new JSONObject(catalogJson);
        base = "http://127.0.0.1:" + port;
        BufferedImage image = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x5C6BC0));
        graphics.fillRect(0, 0, 16, 9);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        placeholder = png.toByteArray();

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "media-api-stub");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Makes the given path answer 500 until cleared. */
    public void fail(String path) {
        failing.add(path);
    }

    public void clearFailures() {
        failing.clear();
    }

    /** A URL that answers with the placeholder image. */
    public String imageUrl() {
        return base + "/images/placeholder.png";
    }

    public synchronized int views(String id) {
        return views.getOrDefault(id, 0);
    }

    public List<Map<String, String>> hits() {
        return hits;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String type = "application/json";
        byte[] body;
        try {
            Object answer;
            if (failing.contains(path)) {
                status = 500;
                answer = "stub failure";
            } else if (path.startsWith("/images/")) {
                type = "image/png";
                answer = placeholder;
            } else if (path.equals("/collect")) {
                hits.add(query);
                answer = "";
            } else if (!query.containsKey("apikey")) {
                status = 403;
                answer = "apikey missing";
            } else {
                answer = answer(path, query);
                if (answer == null) {
                    status = 404;
                    answer = "not found";
                }
            }
            body = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
            if (!(answer instanceof JSONObject || answer instanceof JSONArray || answer instanceof byte[])) {
                type = "text/html; charset=utf-8";
            }
        } catch (JSONException e) {
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String path, Map<String, String> query) throws JSONException {
        String lib = query.get("lib");
        switch (path) {
            case "/android/categories.php":
                JSONArray nodes = lib == null ? catalog.getJSONArray("galleries") : catalog.getJSONObject("libs").optJSONArray(lib);
                if (nodes != null && query.containsKey("cd")) {
                    JSONObject folder = find(nodes, "cd", query.get("cd"));
                    nodes = folder == null ? null : folder.optJSONArray("categories");
                }
                return nodes == null ? null : categories(nodes);
            case "/android/categories_folders.php":
                JSONArray folders = lib == null ? null : catalog.getJSONObject("libs").optJSONArray(lib);
                return folders == null ? null : categories(folders);
            case "/android/categories_channels.php":
                return categories(catalog.getJSONArray("channels"));
            case "/android/content.php":
                JSONObject gallery = findAnywhere("id", query.get("cat"));
                if (gallery == null) return null;
                JSONArray ids = gallery.optJSONArray("videos");
                JSONArray videos = new JSONArray();
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    videos.put(video(find(catalog.getJSONArray("videos"), "id", ids.getString(i))));
                }
                return videos;
            case "/android/content_live.php":
                return video(catalog.getJSONObject("live"));
            case "/android/tracker.php":
                synchronized (this) {
                    int count = views(query.get("id")) + 1;
                    views.put(query.get("id"), count);
                    return count;
                }
            case "/android/register_text.php":
                return catalog.getString("register");
            case "/android/links_text.php":
                JSONArray links = catalog.getJSONObject("links").optJSONArray(String.valueOf(query.get("cd")));
                // The API sends the JSON as HTML text, with its quotes as entities.
                return links == null ? null : links.toString().replace("&", "&amp;").replace("\"", "&quot;");
            default:
                return null;
        }
    }

    /** The categories as the API sends them, with counts, thumbnails and feeds filled in. */
    private JSONArray categories(JSONArray nodes) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < nodes.length(); i++) {
            JSONObject node = nodes.getJSONObject(i);
            JSONObject category = new JSONObject();
            category.put("id", node.getLong("id"));
            category.put("videocount", count(node));
            category.put("cd", node.getString("cd"));
            category.put("nm", node.getString("nm"));
            category.put("desc", node.optString("desc"));
            category.put("imgthumb", base + "/images/category-" + node.getLong("id") + ".png");
            category.put("feed", node.has("videos") ? base + "/android/content.php?cat=" + node.getLong("id") : "");
            category.put("categories", categories(node.optJSONArray("categories") == null ? new JSONArray() : node.getJSONArray("categories")));
            result.put(category);
        }
        return result;
    }

    /** The videos a category holds: its own, its sub-categories', or those of the channel it names. */
    private int count(JSONObject node) throws JSONException {
        JSONArray children = node.optJSONArray("categories");
        if (children == null && !node.has("videos")) {
            children = catalog.getJSONObject("libs").optJSONArray(node.getString("cd"));
        }
        int count = node.has("videos") ? node.getJSONArray("videos").length() : 0;
        for (int i = 0; children != null && i < children.length(); i++) {
            count += count(children.getJSONObject(i));
        }
        return count;
    }

    private JSONObject video(JSONObject entry) throws JSONException {
        JSONObject video = new JSONObject();
        video.put("id", entry.getLong("id"));
        video.put("nm", entry.getString("nm"));
        video.put("desc", entry.getString("desc"));
        video.put("duration", entry.getString("duration"));
        video.put("poster", base + "/images/video-" + entry.getLong("id") + ".png");
        video.put("share", entry.getString("share"));
        video.put("url", base + "/media/" + entry.getLong("id") + ".mp4");
        return video;
    }

    private static JSONObject find(JSONArray nodes, String key, String value) throws JSONException {
        for (int i = 0; i < nodes.length(); i++) {
            JSONObject node = nodes.getJSONObject(i);
            if (node.optString(key).equals(value)) return node;
            JSONArray children = node.optJSONArray("categories");
            JSONObject found = children == null ? null : find(children, key, value);
            if (found != null) return found;
        }
        return null;
    }

    private JSONObject findAnywhere(String key, String value) throws JSONException {
        JSONObject found = find(catalog.getJSONArray("galleries"), key, value);
        if (found == null) found = find(catalog.getJSONArray("channels"), key, value);
        JSONArray libs = catalog.getJSONObject("libs").names();
        for (int i = 0; found == null && libs != null && i < libs.length(); i++) {
            found = find(catalog.getJSONObject("libs").getJSONArray(libs.getString(i)), key, value);
        }
        return found;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }
}
