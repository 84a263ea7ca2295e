// Stand-in for the search suggestion API, the search protocol (hot word) server and the web pages of the in-app browser, served on 127.0.0.1 from search/.
package stubserver;

import static stubserver.Exchanges.query;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * GET /complete/search?q= answers [q, [words]] (the "firefox" output form): the words of
 * words.txt that begin with q, then those that hold it, at most ten. POST /protocol takes the
 * StatsInfo JSON and answers {"data": {SE, HW, TopSite, TopRank}} from protocol.json, only the
 * sections of its "module" list and the positions of its "pos" list plus "default" (all when a
 * list is absent). POST /hotword takes {"type": id, "pos"} for a clicked rank entry, counts the
 * click and answers the TopRank of the position with each category re-ranked by clicks. GET
 * /web/ (start page), /web/search?q=&se= (results from words.txt) and /web/page?w= (one word,
 * with links to its neighbours) are the browser's pages. Paths beginning with "/" in the data
 * become URLs of this server; /img/ serves search/img, and /files/ the same files as downloads.
 */
public final class SearchServer {
    private static final String[][] SECTIONS = {
            {"engine", "SE"}, {"hotword", "HW"}, {"topsite", "TopSite"}, {"toprank", "TopRank"}};

    private final HttpServer server;
    private final List<String> words = new ArrayList<>();
    private final JSONObject protocol;
    private final Map<Integer, Integer> clicks = new HashMap<>();

    public SearchServer(File dataDir) throws IOException {
        for (String line : Files.readAllLines(new File(dataDir, "words.txt").toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                words.add(line.trim());
            }
        }
        protocol = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "protocol.json").toPath()),
                StandardCharsets.UTF_8)).getJSONObject("data");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/complete/search", exchange -> {
            String q = query(exchange).getOrDefault("q", "");
            JSONArray reply = new JSONArray();
            reply.add(q);
            reply.add(match(q, 10));
            send(exchange, 200, "application/json", reply.toJSONString());
        });
        server.createContext("/protocol", exchange -> {
            JSONObject request = jsonBody(exchange);
            if (request == null) {
                send(exchange, 400, "text/plain", "not protocol data");
                return;
            }
            JSONArray modules = request.getJSONArray("module");
            JSONArray positions = request.getJSONArray("pos");
            JSONObject data = new JSONObject(new LinkedHashMap<String, Object>());
            for (String[] section : SECTIONS) {
                if (modules != null && !modules.contains(section[0])) {
                    continue;
                }
                JSONObject byPos = new JSONObject(new LinkedHashMap<String, Object>());
                for (Map.Entry<String, Object> entry : protocol.getJSONObject(section[1]).entrySet()) {
                    if (positions == null || "default".equals(entry.getKey()) || positions.contains(entry.getKey())) {
                        byPos.put(entry.getKey(), "TopRank".equals(section[1]) ? ranked((JSONObject) entry.getValue()) : entry.getValue());
                    }
                }
                data.put(section[1], byPos);
            }
            sendData(exchange, data);
        });
        server.createContext("/hotword", exchange -> {
            JSONObject request = jsonBody(exchange);
            if (request == null || !isRankEntry(request.getIntValue("type"))) {
                send(exchange, request == null ? 400 : 404, "text/plain", request == null ? "not protocol data" : "no such rank entry");
                return;
            }
            clicks.merge(request.getIntValue("type"), 1, Integer::sum);
            String pos = request.getString("pos");
            JSONObject ranks = protocol.getJSONObject("TopRank");
            if (pos == null || !ranks.containsKey(pos)) {
                pos = "default";
            }
            JSONObject byPos = new JSONObject();
            byPos.put(pos, ranked(ranks.getJSONObject(pos)));
            JSONObject data = new JSONObject();
            data.put("TopRank", byPos);
            sendData(exchange, data);
        });
        server.createContext("/web/", this::page);
        server.createContext("/img/", exchange -> file(exchange, new File(dataDir, "img"), false));
        server.createContext("/files/", exchange -> file(exchange, new File(dataDir, "img"), true));
    }

    /**
     * Starts a server on the data in dataDir and points the app at it: the protocol server
     * preference (search_protocol_sp, search_protocol_server) and the default suggestion URL in
     * files/s_s.db, which SuggestUrlConfig reads once, when it is first used.
     */
    public static SearchServer start(Context context, File dataDir) throws IOException {
        SearchServer searchServer = new SearchServer(dataDir);
        searchServer.server.start();
        context.getSharedPreferences("search_protocol_sp", Context.MODE_PRIVATE).edit()
                .putString("search_protocol_server", searchServer.getUrl()).commit();
        try (OutputStream out = context.openFileOutput("s_s.db", Context.MODE_PRIVATE)) {
            out.write(("default," + searchServer.getUrl() + "/complete/search?output=firefox&hl=en&q=%s\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        return searchServer;
    }

    /** start(Context, File) on stubs/stubserver/search of the working directory. */
    public static SearchServer start(Context context) throws IOException {
        return start(context, new File("stubs/stubserver/search"));
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Words that begin with q first, then words that hold it, in the order of words.txt. */
    private List<String> match(String q, int max) {
        String key = q.trim().toLowerCase(Locale.ROOT);
        List<String> found = new ArrayList<>();
        if (key.isEmpty()) {
            return found;
        }
        for (String word : words) {
            if (word.toLowerCase(Locale.ROOT).startsWith(key)) {
                found.add(word);
            }
        }
        for (String word : words) {
            if (!found.contains(word) && word.toLowerCase(Locale.ROOT).contains(key)) {
                found.add(word);
            }
        }
        return found.size() > max ? found.subList(0, max) : found;
    }

    private boolean isRankEntry(int id) {
        for (Object byPos : protocol.getJSONObject("TopRank").values()) {
            for (Object category : ((JSONObject) byPos).getJSONArray("categories")) {
                for (Object detail : ((JSONObject) category).getJSONArray("details")) {
                    if (((JSONObject) detail).getIntValue("id") == id) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The categories with their entries ordered by clicks, then by the shipped rank, ranks renumbered. */
    private JSONObject ranked(JSONObject byPos) {
        JSONArray categories = new JSONArray();
        for (Object item : byPos.getJSONArray("categories")) {
            JSONObject category = (JSONObject) ((JSONObject) item).clone();
            List<JSONObject> details = new ArrayList<>();
            for (Object detail : category.getJSONArray("details")) {
                details.add((JSONObject) ((JSONObject) detail).clone());
            }
            details.sort((a, b) -> {
                int byClicks = clicks.getOrDefault(b.getIntValue("id"), 0) - clicks.getOrDefault(a.getIntValue("id"), 0);
                return byClicks != 0 ? byClicks : a.getIntValue("rank") - b.getIntValue("rank");
            });
            for (int i = 0; i < details.size(); i++) {
                details.get(i).put("rank", i + 1);
            }
            category.put("details", details);
            categories.add(category);
        }
        JSONObject result = new JSONObject();
        result.put("categories", categories);
        return result;
    }

    private void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange);
        StringBuilder html = new StringBuilder();
        if ("/web/search".equals(path)) {
            String q = query.getOrDefault("q", "");
            List<String> results = match(q, 20);
            html.append("<h1>").append(escape(q)).append("</h1><p>").append(escape(query.getOrDefault("se", "web")))
                    .append(": ").append(results.size()).append(" results</p><ul>");
            for (String word : results) {
                html.append("<li>").append(link(word)).append("</li>");
            }
            html.append("</ul>");
        } else if ("/web/page".equals(path) && words.contains(query.getOrDefault("w", ""))) {
            String word = query.get("w");
            int at = words.indexOf(word);
            html.append("<h1>").append(escape(word)).append("</h1><ul>");
            for (int i = Math.max(0, at - 2); i <= Math.min(words.size() - 1, at + 2); i++) {
                if (i != at) {
                    html.append("<li>").append(link(words.get(i))).append("</li>");
                }
            }
            html.append("</ul><p><a href=\"/web/search?q=").append(URLEncoder.encode(word, "UTF-8"))
                    .append("\">Search ").append(escape(word)).append("</a></p>");
        } else if ("/web/".equals(path)) {
            html.append("<h1>Start</h1><form action=\"/web/search\"><input name=\"q\"><button>Search</button></form><ul>");
            for (String word : words.subList(0, Math.min(5, words.size()))) {
                html.append("<li>").append(link(word)).append("</li>");
            }
            html.append("</ul>");
        } else {
            send(exchange, 404, "text/html; charset=utf-8", "<html><body><h1>Not found</h1><a href=\"/web/\">Start</a></body></html>");
            return;
        }
        send(exchange, 200, "text/html; charset=utf-8", "<html><head><title>" + html.substring(4, html.indexOf("</h1>"))
                + "</title></head><body>" + html + "<p><a href=\"/web/\">Start</a></p></body></html>");
    }

    private static String link(String word) throws IOException {
        return "<a href=\"/web/page?w=" + URLEncoder.encode(word, "UTF-8") + "\">" + escape(word) + "</a>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The named file of dir; as an attachment (a download, not a page) when attached. */
    private static void file(HttpExchange exchange, File dir, boolean attached) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.indexOf('/', 1) + 1);
        File file = new File(dir, name);
        if (name.contains("/") || name.startsWith(".") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", attached ? "application/octet-stream" : "image/png");
        if (attached) {
            exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
        }
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private void sendData(HttpExchange exchange, JSONObject data) throws IOException {
        JSONObject reply = new JSONObject();
        reply.put("data", Exchanges.absolute(data, getUrl(), Collections.emptyList()));
        send(exchange, 200, "application/json", reply.toJSONString());
    }

    private static JSONObject jsonBody(HttpExchange exchange) throws IOException {
        try {
            return JSON.parseObject(Exchanges.body(exchange));
        } catch (JSONException | ClassCastException e) {
            return null;
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        Exchanges.send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }
}
