// Stand-in for the theme, wallpaper and video-wallpaper store (theme-backend.example), served on 127.0.0.1 from themes/.
package stubserver;

import app.launcher.LauncherApp;
import app.launcher.Policy;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the store paths of ApiPaths. Each POST body is the JSON of a ProtocolRequest2 (baseInfo,
 * protocol); the protocol's offset/limit page the lists, its id picks a category or theme. Replies
 * are LoadResult envelopes (code 1 for success) whose data has the field names of the app's
 * *Result and bean classes. Hot lists sort by download count, new lists by publication time; the
 * video list pages by update_time (startFrom is the time of the last video sent). Uploads
 * (multipart supano, title, desc, file) join the video list, deletes drop a user's videos, reports
 * withhold a video from later lists. Paths beginning with "/" in the data become URLs of this
 * server; /img/ and /media/ serve the files of themes/img and themes/media and uploaded videos.
 * The call-show catalogue (/callshow/list) pages the same videos for CallShowApi.
 */
public final class ThemeServer {
    /** The Policy key ApiPaths.getApiHost reads: host and port, no scheme. */
    static final String HOST_KEY = "GH4EpKU";
    /** Data fields that group and order the entries; they are not sent. */
    private static final List<String> INTERNAL = Arrays.asList("categories", "published");

    private final HttpServer server;
    private final File dataDir;
    private final JSONObject themes;
    private final JSONObject wallpapers;
    private final List<JSONObject> videos = new ArrayList<>();
    private final Map<String, byte[]> uploadedMedia = new HashMap<>();
    private final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<JSONObject>());
    private int videoVersion = 1;
    private int nextVideoId;
    private int requestCount;

    public ThemeServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        themes = readJson(new File(dataDir, "themes.json"));
        wallpapers = readJson(new File(dataDir, "wallpapers.json"));
        for (Object video : readJson(new File(dataDir, "videos.json")).getJSONArray("videos")) {
            videos.add((JSONObject) video);
            nextVideoId = Math.max(nextVideoId, ((JSONObject) video).getIntValue("id") + 1);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img/", exchange -> serveFile(exchange, "img"));
        server.createContext("/media/", exchange -> serveFile(exchange, "media"));
        store("/theme/hot", p -> {
            JSONObject data = new JSONObject();
            data.put("themeHotTag", tags(themes.getJSONArray("categories")));
            data.put("themeHotBanner", themes.getJSONArray("banners"));
            data.put("themeHotList", themePage(sorted(themes.getJSONArray("themes"), "dcount"), p, "themeNewVoList"));
            return data;
        });
        store("/theme/new", p -> themePage(sorted(themes.getJSONArray("themes"), "published"), p, "themeNewVoList"));
        store("/theme/category", p -> page(themes.getJSONArray("categories"), p).getJSONArray("list"));
        store("/theme/categorydetails", p -> {
            List<JSONObject> list = inCategory(themes, "themes", p);
            return list == null ? null : themePage(list, p, "themeDetailsList");
        });
        store("/theme/detail", p -> {
            JSONObject theme = find(themes.getJSONArray("themes"), p.getIntValue("id"));
            if (theme == null) {
                return null;
            }
            // Themes that share a category come first, then the others by download count.
            List<JSONObject> near = new ArrayList<>();
            List<JSONObject> rest = new ArrayList<>();
            for (JSONObject other : sorted(themes.getJSONArray("themes"), "dcount")) {
                if (other != theme) {
                    (Collections.disjoint(other.getJSONArray("categories"), theme.getJSONArray("categories")) ? rest : near).add(other);
                }
            }
            near.addAll(rest);
            JSONObject data = new JSONObject();
            data.put("themeDetailInfo", themeBean(theme));
            data.put("themeTagInfo", themeBean(theme).getJSONArray("themeHotTag"));
            data.put("themeDetailRecommend", themePage(near, p, "list").getJSONArray("list"));
            return data;
        });
        store("/wallpaper/hotv2", p -> versioned(page(sorted(wallpapers.getJSONArray("wallpapers"), "dcount"), p), "wallpaperHotList"));
        store("/wallpaper/newv2", p -> versioned(page(sorted(wallpapers.getJSONArray("wallpapers"), "published"), p), "wallpaperNewList"));
        store("/wallpaper/category", p -> page(wallpapers.getJSONArray("categories"), p).getJSONArray("list"));
        store("/wallpaper/categorydetails", p -> {
            List<JSONObject> list = inCategory(wallpapers, "wallpapers", p);
            return list == null ? null : rename(page(list, p), "wallpaperDetailsList");
        });
        store("/videowallpaper/getVideoList", p -> {
            JSONObject data = videoPage(p, "videoList");
            data.put("version", videoVersion);
            return data;
        });
        store("/videowallpaper/report", p -> {
            if (find(videos, p.getIntValue("videopaper_id")) == null) {
                return null;
            }
            reports.add(p);
            return p.getIntValue("videopaper_id");
        });
        store("/videowallpaper/deleteVideo", p -> {
            String supano = p.getString("supano");
            if (supano == null || supano.isEmpty()) {
                return null;
            }
            int removed = 0;
            for (JSONObject video : new ArrayList<>(videos)) {
                if (supano.equals(video.getString("supano"))) {
                    videos.remove(video);
                    removed++;
                }
            }
            if (removed > 0) {
                videoVersion++;
            }
            return removed;
        });
        server.createContext("/videowallpaper/uploadVideo", this::upload);
        server.createContext("/callshow/list", this::callShowList);
    }

    /**
     * The call-show catalogue (CallShowApi): the body is a plain PageRequest (pageCount,
     * startFrom); the videos, newest first, come as VideoInfo (id, sImg, sourceUrl, vmName).
     */
    private void callShowList(HttpExchange exchange) throws IOException {
        JSONObject p;
        try {
            p = JSON.parseObject(new String(Exchanges.bytes(exchange), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            p = null;
        }
        if (p == null) {
            reply(exchange, 400, envelope(0, "body is not a page request", null));
            return;
        }
        JSONObject data = videoPage(p, "dataList");
        List<JSONObject> infos = new ArrayList<>();
        for (Object item : data.getJSONArray("dataList")) {
            JSONObject video = (JSONObject) item;
            JSONObject info = new JSONObject();
            info.put("id", video.getIntValue("id"));
            info.put("sImg", video.getString("s_img"));
            info.put("sourceUrl", video.getString("source_url"));
            info.put("vmName", video.getString("title"));
            infos.add(info);
        }
        data.put("dataList", infos);
        reply(exchange, 200, envelope(1, "success", data));
    }

    /** Unreported videos, newest first, older than startFrom: a page of pageCount (10) under listName, with end and the next startFrom. */
    private JSONObject videoPage(JSONObject p, String listName) {
        long startFrom = p.getLongValue("startFrom");
        int count = p.getIntValue("pageCount") > 0 ? p.getIntValue("pageCount") : 10;
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject video : sorted(videos, "update_time")) {
            if (!isReported(video) && (startFrom <= 0 || video.getLongValue("update_time") < startFrom)) {
                list.add(video);
            }
        }
        JSONObject data = new JSONObject();
        data.put(listName, new ArrayList<>(list.subList(0, Math.min(count, list.size()))));
        data.put("end", list.size() <= count);
        data.put("startFrom", list.isEmpty() ? startFrom : list.get(Math.min(count, list.size()) - 1).getLongValue("update_time"));
        return data;
    }

    /**
     * Starts a server on the data in dataDir and points the app's store host (Policy, key
     * GH4EpKU) at it. ThemeApiUrls reads the host once, so this must run before it is first used.
     */
    public static ThemeServer start(File dataDir) throws IOException {
        ThemeServer themeServer = new ThemeServer(dataDir);
        themeServer.server.start();
        Policy.update("theme", Collections.singletonMap(HOST_KEY, themeServer.getHost()));
        // The call-show catalogue's address: the "cs.video.list.url" setting CallShowApi reads.
        File callShowProp = new File(LauncherApp.getContext().getFilesDir(), "call_show.prop");
        Files.write(callShowProp.toPath(), ("cs.video.list.url=http://" + themeServer.getHost()
                + "/callshow/list\n").getBytes(StandardCharsets.ISO_8859_1));
        return themeServer;
    }

    /** start(File) on stubs/stubserver/themes of the working directory. */
    public static ThemeServer start() throws IOException {
        return start(new File("stubs/stubserver/themes"));
    }

    public void stop() {
        server.stop(0);
    }

    public String getHost() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The reports received, each the protocol object of its request. */
    public List<JSONObject> getReports() {
        return reports;
    }

    private interface Answer {
        /** The reply data for the request's protocol object; null when the id it names is unknown. */
        Object answer(JSONObject protocol);
    }

    private void store(String path, Answer answer) {
        server.createContext(path, exchange -> {
            JSONObject protocol;
            try {
                JSONObject request = JSON.parseObject(new String(Exchanges.bytes(exchange), StandardCharsets.UTF_8));
                protocol = request == null ? null : request.getJSONObject("protocol");
            } catch (JSONException | ClassCastException e) {
                protocol = null;
            }
            if (protocol == null) {
                reply(exchange, 400, envelope(0, "body is not a protocol request", null));
                return;
            }
            Object data = answer.answer(protocol);
            if (data == null) {
                reply(exchange, 404, envelope(0, "not found", null));
                return;
            }
            reply(exchange, 200, envelope(1, "success", data));
        });
    }

    private void upload(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at >= 0) {
            parseMultipart(Exchanges.bytes(exchange), type.substring(at + 9).replace("\"", ""), parts, fileNames);
        }
        String supano = text(parts.get("supano"));
        byte[] file = parts.get("file");
        if (supano.isEmpty()) {
            // The account is not known: the client shows its login-failure dialog for 44020.
            reply(exchange, 200, envelope(44020, "account not valid", null));
            return;
        }
        if (file == null || file.length == 0) {
            reply(exchange, 400, envelope(0, "no video file", null));
            return;
        }
        int id = nextVideoId++;
        String name = fileNames.get("file");
        String media = "upload_" + id + (name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".mp4");
        uploadedMedia.put(media, file);
        JSONObject video = new JSONObject();
        video.put("id", id);
        video.put("title", text(parts.get("title")));
        video.put("supano", supano.matches("\\d{1,9}") ? Integer.parseInt(supano) : 0);
        video.put("update_time", System.currentTimeMillis());
        video.put("s_img", "/img/grey.png");
        video.put("source_url", "/media/" + media);
        video.put("pre_source_url", "/media/" + media);
        video.put("video_size_kb", (file.length + 1023) / 1024);
        video.put("size", (file.length + 1023) / 1024 + " KB");
        videos.add(video);
        videoVersion++;
        // BodyResultBean: code, message, logId, data (a string).
        JSONObject result = envelope(1, "success", String.valueOf(id));
        result.put("logId", result.remove("requestId"));
        reply(exchange, 200, result);
    }

    private boolean isReported(JSONObject video) {
        synchronized (reports) {
            for (JSONObject report : reports) {
                if (report.getIntValue("videopaper_id") == video.getIntValue("id")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The slice named by the protocol's offset and limit, as {list, end}. */
    private static JSONObject page(List<?> all, JSONObject protocol) {
        int offset = Math.max(0, number(protocol.getString("offset"), 0));
        int limit = Math.max(1, number(protocol.getString("limit"), 10));
        JSONObject page = new JSONObject();
        page.put("list", new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()))));
        page.put("end", offset + limit >= all.size());
        return page;
    }

    private JSONObject themePage(List<JSONObject> all, JSONObject protocol, String listName) {
        JSONObject page = page(all, protocol);
        JSONArray beans = new JSONArray();
        for (Object theme : page.getJSONArray("list")) {
            beans.add(themeBean((JSONObject) theme));
        }
        page.put("list", beans);
        page.put("version", themes.getIntValue("version"));
        return rename(page, listName);
    }

    private JSONObject versioned(JSONObject page, String listName) {
        page.put("version", wallpapers.getIntValue("version"));
        return rename(page, listName);
    }

    private static JSONObject rename(JSONObject page, String listName) {
        page.put(listName, page.remove("list"));
        return page;
    }

    /** A theme as ThemeBean: its categories become themeHotTag entries (id, name). */
    private JSONObject themeBean(JSONObject theme) {
        JSONObject bean = (JSONObject) theme.clone();
        JSONArray tags = new JSONArray();
        for (Object id : theme.getJSONArray("categories")) {
            JSONObject category = find(themes.getJSONArray("categories"), (Integer) id);
            if (category != null) {
                tags.add(tag(category));
            }
        }
        bean.put("themeHotTag", tags);
        return bean;
    }

    private static JSONArray tags(JSONArray categories) {
        JSONArray tags = new JSONArray();
        for (Object category : categories) {
            tags.add(tag((JSONObject) category));
        }
        return tags;
    }

    private static JSONObject tag(JSONObject category) {
        JSONObject tag = new JSONObject();
        tag.put("id", category.getIntValue("id"));
        tag.put("name", category.getString("title"));
        return tag;
    }

    /** The entries by the given number field, largest first. */
    private static List<JSONObject> sorted(List<?> entries, String field) {
        List<JSONObject> list = new ArrayList<>();
        for (Object entry : entries) {
            list.add((JSONObject) entry);
        }
        list.sort(Comparator.comparingLong((JSONObject entry) -> entry.getLongValue(field)).reversed());
        return list;
    }

    /** The named entries of the category that the protocol's id names, by download count; null when there is no such category. */
    private static List<JSONObject> inCategory(JSONObject data, String entries, JSONObject protocol) {
        int category = protocol.getIntValue("id");
        if (find(data.getJSONArray("categories"), category) == null) {
            return null;
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject entry : sorted(data.getJSONArray(entries), "dcount")) {
            if (entry.getJSONArray("categories").contains(category)) {
                list.add(entry);
            }
        }
        return list;
    }

    private static JSONObject find(List<?> entries, int id) {
        for (Object entry : entries) {
            if (((JSONObject) entry).getIntValue("id") == id) {
                return (JSONObject) entry;
            }
        }
        return null;
    }

    private JSONObject envelope(int code, String message, Object data) {
        JSONObject envelope = new JSONObject(new LinkedHashMap<String, Object>());
        envelope.put("code", code);
        envelope.put("message", message);
        envelope.put("requestId", String.valueOf(++requestCount));
        if (data != null) {
            envelope.put("data", data);
        }
        return envelope;
    }

    private void serveFile(HttpExchange exchange, String folder) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(folder.length() + 2);
        byte[] data = uploadedMedia.get(name);
        File file = new File(new File(dataDir, folder), name);
        if (data == null && !name.contains("/") && !name.startsWith(".") && file.isFile()) {
            data = Files.readAllBytes(file.toPath());
        }
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "video/mp4");
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, byte[]> parts, Map<String, String> fileNames) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            if (name != null) {
                // The part's content ends with the CRLF before the next delimiter.
                parts.put(name, Arrays.copyOfRange(body, headersEnd + 4, next - 2));
                String fileName = attribute(headers, "filename");
                if (fileName != null) {
                    fileNames.put(name, fileName);
                }
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        int to = headers.indexOf('"', from);
        return to < 0 ? null : headers.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String text(byte[] part) {
        return part == null ? "" : new String(part, StandardCharsets.UTF_8).trim();
    }

    private static int number(String value, int def) {
        try {
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static JSONObject readJson(File file) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private void reply(HttpExchange exchange, int status, JSONObject json) throws IOException {
        Exchanges.send(exchange, status, "application/json", JSON.toJSONString(Exchanges.absolute(json, "http://" + getHost(), INTERNAL)).getBytes(StandardCharsets.UTF_8));
    }
}
