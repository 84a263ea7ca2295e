// Stand-in for the feed server (feed.content.example): news, video and photo feeds, article detail, GDPR set and log submit, served on 127.0.0.1 from the data in stubs/stubserver/feeds/.
package stubserver;

import static stubserver.Exchanges.body;
import static stubserver.Exchanges.query;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.launcher.LauncherApp;
import app.launcher.Policy;

/**
 * The app's feed calls are POSTs whose body is its RequestParams envelope (device, location, appInfo,
 * protocol) as URL-encoded JSON, left plain because CryptoUtils holds no key; each reply is the
 * LoadResult envelope {errorCode, message, requestId, data} as plain JSON.
 * <ul>
 * <li>/router?method=news.list: items of protocol.channel (0: every category of the language, or
 * the subscribed ones), a page of them, plus channels (the country's MenuGroup) when withChannel
 * is 1 and the country's running campaigns;</li>
 * <li>channel.list: the country's MenuGroup, with its language menu when withMenu is "1";</li>
 * <li>video.list, video.recommend.list (other videos of the category), video.detail (by id);</li>
 * <li>/photo/list2 (photo sets of a category), /photo/get (one set by id, with more sets);</li>
 * <li>/mercury/news/detail: tags and related stories of an article;</li>
 * <li>gdpr.set and log.submit: the body is recorded.</li>
 * </ul>
 * The country is device.newsCountry, else the locale's country, else the first in channels.json;
 * the language is protocol.lang, else the locale's language, else the country's default. A page
 * is PAGE items from offset, else from page (1-based), else from where this list's last page ended
 * when load is 1 (load more), else from the start. GET /img/NAME serves feeds/img, GET /page/ID an
 * HTML page for an item, campaign or channel. "{base}" in the data becomes this server's address.
 */
public final class FeedServer {
    public static final File DATA = new File("stubs/stubserver/feeds");
    static final int PAGE = 4;

    private final HttpServer server;
    private final File images;
    private final JSONArray groups;
    private final JSONArray campaigns;
    private final List<JSONObject> items = new ArrayList<>();
    private final Map<String, Integer> cursors = new ConcurrentHashMap<>();
    private final List<String> gdpr = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> logs = Collections.synchronizedList(new ArrayList<String>());

    public FeedServer(File data) throws IOException {
        groups = JSON.parseArray(read(new File(data, "channels.json")));
        campaigns = JSON.parseArray(read(new File(data, "campaigns.json")));
        for (String name : new String[]{"news.json", "photos.json", "videos.json"}) {
            for (Object item : JSON.parseArray(read(new File(data, name)))) {
                items.add(link((JSONObject) item));
            }
        }
        images = new File(data, "img");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/router", exchange -> answer(exchange, query(exchange).get("method")));
        server.createContext("/photo/list2", exchange -> answer(exchange, "photo.list"));
        server.createContext("/photo/get", exchange -> answer(exchange, "photo.get"));
        server.createContext("/mercury/news/detail", exchange -> answer(exchange, "news.detail"));
        server.createContext("/img/", exchange -> {
            File file = new File(images, new File(exchange.getRequestURI().getPath()).getName());
            if (!file.isFile()) {
                reply(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            reply(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        });
        server.createContext("/page/", exchange -> {
            String html = html(exchange.getRequestURI().getPath().substring("/page/".length()));
            reply(exchange, html == null ? 404 : 200, "text/html; charset=utf-8",
                    (html == null ? "" : html.replace("{base}", base())).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/discovery/video", exchange -> reply(exchange, 200, videos(query(exchange))));
    }

    /** The radar's videos: the feed's videos (type 19), PAGE a page by the address's "page" (from 1; the posted form is keyed, see README). */
    private String videos(Map<String, String> form) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject item : items) {
            if (item.getIntValue("type") == 19) {
                all.add(item);
            }
        }
        int page = Math.max(1, parseInt(form.get("page"), 1));
        JSONArray videos = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
            JSONObject item = all.get(i);
            JSONObject video = new JSONObject();
            video.put("title", item.getString("article_title"));
            video.put("cover", item.getJSONArray("photos").getJSONObject(0).getString("origin_url").replace("{base}", base()));
            video.put("url", base() + "/page/" + item.getLongValue("id"));
            video.put("subtitle", item.getIntValue("duration") / 60 + ":" + String.format("%02d", item.getIntValue("duration") % 60));
            videos.add(video);
        }
        JSONObject data = new JSONObject();
        data.put("videos", videos);
        return envelope(data);
    }

    private static String envelope(JSONObject data) {
        JSONObject root = new JSONObject();
        root.put("data", data);
        return root.toJSONString();
    }

    private static int parseInt(String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return def;
        }
    }

    /**
     * Starts a server on the data folder and points the app's feed settings at it: the Policy keys
     * that LauncherInitializer's FeedConfig reads, written through Policy.update (module "content").
     */
    public static FeedServer startForApp(File data) throws IOException {
        FeedServer feed = new FeedServer(data).start();
        String router = feed.base() + "/router?protocol=dson&method=";
        Map<String, String> urls = new LinkedHashMap<>();
        urls.put("qHjOAgq", router + "gdpr.set");
        urls.put("SPpypPS", router + "log.submit");
        urls.put("3jIOP9", feed.base() + "/photo/list2?protocol=dson");
        urls.put("ia1776M", router + "video.detail");
        urls.put("WG5R3FP", router + "channel.list");
        urls.put("faGoEgJ", feed.base() + "/photo/get?protocol=dson");
        urls.put("sHUi7Jv", router + "news.list");
        urls.put("YHfwZkm", router + "video.recommend.list");
        urls.put("DnV0aG", feed.base() + "/mercury/news/detail?protocol=dson");
        urls.put("aGhOL07", router + "video.list");
        Policy.update("content", urls);
        // the discovery radar's settings file, read from the files directory before the shipped assets
        Files.write(new File(LauncherApp.getContext().getFilesDir(), "dscy_pr.prop").toPath(), (
                "fd.video.url=" + feed.base() + "/discovery/video?s=%d\n").getBytes(StandardCharsets.UTF_8));
        // the radar's remote switch: this server has videos for it
        Files.write(new File(LauncherApp.getContext().getFilesDir(), "dis_video_toggle.prop").toPath(),
                "discovery_video_switch=1\n".getBytes(StandardCharsets.UTF_8));
        return feed;
    }

    public FeedServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String getHost() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The bodies posted to gdpr.set, URL-decoded. */
    public List<String> getGdpr() {
        return gdpr;
    }

    /** The bodies posted to log.submit, URL-decoded. */
    public List<String> getLogs() {
        return logs;
    }

    private String base() {
        return "http://" + getHost();
    }

    /** The links the app opens: an article's quick-view page (durl), its source page (ourl) and share link; the share link of the rest. */
    private static JSONObject link(JSONObject item) {
        String page = "{base}/page/" + item.getLongValue("id");
        if (item.getIntValue("type") == 1) {
            item.put("durl", page);
            item.put("ourl", page + "?view=source");
            item.put("surl", page);
        } else {
            item.put("share_url", page);
        }
        JSONArray photos = item.getJSONArray("photos");
        for (int i = 0; photos != null && i < photos.size(); i++) {
            photos.getJSONObject(i).put("index", i);
            photos.getJSONObject(i).put("count", photos.size());
        }
        return item;
    }

    private void answer(HttpExchange exchange, String method) throws IOException {
        String body = URLDecoder.decode(body(exchange), "UTF-8");
        if ("gdpr.set".equals(method) || "log.submit".equals(method)) {
            ("gdpr.set".equals(method) ? gdpr : logs).add(body);
            reply(exchange, 200, envelope(new JSONObject()));
            return;
        }
        JSONObject params = body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
        JSONObject protocol = params.containsKey("protocol") ? params.getJSONObject("protocol") : new JSONObject();
        JSONObject device = params.containsKey("device") ? params.getJSONObject("device") : new JSONObject();
        JSONObject group = group(device);
        JSONObject channel = channel(group, protocol.getString("lang"), device);
        long id = protocol.getLongValue("id");
        Object data;
        if ("news.list".equals(method)) {
            data = newsList(protocol, group, channel);
        } else if ("channel.list".equals(method)) {
            data = menuGroup(group, "1".equals(protocol.getString("withMenu")));
        } else if ("video.list".equals(method) || "photo.list".equals(method)) {
            int category = protocol.getIntValue("category");
            List<JSONObject> pool = pool(category == 0 ? ids(channel) : Collections.singleton(category),
                    "video.list".equals(method) ? "video" : "photo", 0);
            data = list(category, page(method + group.get("newsCountry") + channel.get("lang") + category, protocol, pool));
        } else if ("video.recommend.list".equals(method)) {
            int category = protocol.getIntValue("category");
            List<JSONObject> pool = pool(category == 0 ? ids(channel) : Collections.singleton(category), "video", id);
            data = list(category, page(method + id, protocol, pool));
        } else if ("video.detail".equals(method) || "photo.get".equals(method) || "news.detail".equals(method)) {
            JSONObject item = find(id);
            String kind = "video.detail".equals(method) ? "video" : "photo.get".equals(method) ? "photo" : "news";
            data = item == null || !kind.equals(kind(item)) ? null : detail(item, kind);
        } else {
            data = null;
        }
        if (data == null) {
            JSONObject error = new JSONObject();
            error.put("errorCode", 1);
            error.put("message", "not found");
            reply(exchange, 404, error.toJSONString());
            return;
        }
        reply(exchange, 200, envelope(data));
    }

    private JSONObject newsList(JSONObject protocol, JSONObject group, JSONObject channel) {
        int id = protocol.getIntValue("channel");
        Set<Integer> ids = id != 0 ? Collections.singleton(id) : ids(channel);
        JSONObject subscribe = protocol.getJSONObject("subscribe");
        if (id == 0 && subscribe != null) {
            Set<Integer> chosen = new LinkedHashSet<>();
            for (String key : new String[]{"news_categories", "video_categories"}) {
                for (String value : String.valueOf(subscribe.get(key)).split(",")) {
                    if (value.trim().matches("[1-9][0-9]*")) {
                        chosen.add(Integer.parseInt(value.trim()));
                    }
                }
            }
            if (!chosen.isEmpty()) {
                ids = chosen;
            }
        }
        String country = group.getString("newsCountry");
        JSONObject data = list(id, page("news.list" + country + channel.get("lang") + id, protocol, pool(ids, null, 0)));
        data.put("newsCountry", country);
        if (protocol.getIntValue("withChannel") == 1) {
            JSONArray channels = new JSONArray();
            channels.add(menuGroup(group, true));
            data.put("channels", channels);
        }
        long now = System.currentTimeMillis() / 1000;
        JSONArray running = new JSONArray();
        for (int i = 0; i < campaigns.size(); i++) {
            JSONObject campaign = (JSONObject) campaigns.getJSONObject(i).clone();
            if (country.equals(campaign.getString("country"))) {
                campaign.put("start_time", now + campaign.getLongValue("starts_in"));
                campaign.put("end_time", now + campaign.getLongValue("ends_in"));
                campaign.put("campaign_end_time", now + campaign.getLongValue("campaign_ends_in"));
                campaign.put("ourl", "{base}/page/" + campaign.getLongValue("id"));
                running.add(campaign);
            }
        }
        data.put("activity_list", running);
        return data;
    }

    private JSONObject group(JSONObject device) {
        String locale = device.getString("locale");
        String[] parts = locale == null ? new String[0] : locale.split("_");
        for (String country : new String[]{device.getString("newsCountry"), parts.length > 1 ? parts[1] : null}) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.getJSONObject(i).getString("newsCountry").equalsIgnoreCase(country)) {
                    return groups.getJSONObject(i);
                }
            }
        }
        return groups.getJSONObject(0);
    }

    private static JSONObject channel(JSONObject group, String lang, JSONObject device) {
        JSONArray channels = group.getJSONArray("channels");
        String locale = device.getString("locale");
        for (String wanted : new String[]{lang, locale == null ? null : locale.split("_")[0]}) {
            for (int i = 0; i < channels.size(); i++) {
                if (channels.getJSONObject(i).getString("lang").equals(wanted)) {
                    return channels.getJSONObject(i);
                }
            }
        }
        for (int i = 0; i < channels.size(); i++) {
            if (channels.getJSONObject(i).getIntValue("isDefault") == 1) {
                return channels.getJSONObject(i);
            }
        }
        return channels.getJSONObject(0);
    }

    /** The country's MenuGroup; its menu lists every language of every country. */
    private JSONObject menuGroup(JSONObject group, boolean withMenu) {
        JSONObject result = (JSONObject) group.clone();
        if (withMenu) {
            JSONArray menu = new JSONArray();
            for (int i = 0; i < groups.size(); i++) {
                JSONArray channels = groups.getJSONObject(i).getJSONArray("channels");
                for (int j = 0; j < channels.size(); j++) {
                    JSONObject language = new JSONObject();
                    language.put("text", channels.getJSONObject(j).getString("text"));
                    language.put("lang", channels.getJSONObject(j).getString("lang"));
                    language.put("country", groups.getJSONObject(i).getString("newsCountry"));
                    menu.add(language);
                }
            }
            result.put("menu", menu);
        }
        return result;
    }

    /** The ids of every news, buzz and video category of a language. */
    private static Set<Integer> ids(JSONObject channel) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (String key : new String[]{"cates", "buzzcates", "videocates"}) {
            JSONArray cates = channel.getJSONArray(key);
            for (int i = 0; cates != null && i < cates.size(); i++) {
                ids.add(cates.getJSONObject(i).getIntValue("id"));
            }
        }
        return ids;
    }

    /** The items of the given categories, of one kind (null: any), without the item skip. */
    private List<JSONObject> pool(Set<Integer> ids, String kind, long skip) {
        List<JSONObject> pool = new ArrayList<>();
        for (JSONObject item : items) {
            boolean in = ids.contains(item.getIntValue("channel"));
            JSONArray categories = item.getJSONArray("categories");
            for (int i = 0; !in && categories != null && i < categories.size(); i++) {
                in = ids.contains(categories.getIntValue(i));
            }
            if (in && item.getLongValue("id") != skip && (kind == null || kind.equals(kind(item)))) {
                pool.add(item);
            }
        }
        return pool;
    }

    private List<JSONObject> page(String list, JSONObject protocol, List<JSONObject> pool) {
        String offset = protocol.getString("offset");
        long page = protocol.getLongValue("page");
        int start;
        if (offset != null && offset.matches("[0-9]+")) {
            start = Integer.parseInt(offset);
        } else if (page > 0) {
            start = (int) (page - 1) * PAGE;
        } else if (protocol.getIntValue("load") == 1) {
            start = cursors.containsKey(list) ? cursors.get(list) : 0;
        } else {
            start = 0;
        }
        start = Math.min(start, pool.size());
        int end = Math.min(start + PAGE, pool.size());
        cursors.put(list, end);
        return pool.subList(start, end);
    }

    private static JSONObject list(int category, List<JSONObject> page) {
        JSONObject data = new JSONObject();
        data.put("id", category);
        data.put("categoryType", category);
        data.put("list", page);
        return data;
    }

    private JSONObject find(long id) {
        for (JSONObject item : items) {
            if (item.getLongValue("id") == id) {
                return item;
            }
        }
        return null;
    }

    private static String kind(JSONObject item) {
        int type = item.getIntValue("type");
        return type == 1 ? "news" : type == 5 ? "photo" : "video";
    }

    /** A video as it is; a photo set with up to 3 more sets; for an article, its tags and related stories. */
    private JSONObject detail(JSONObject item, String kind) {
        if ("video".equals(kind)) {
            return item;
        }
        List<JSONObject> others = pool(Collections.singleton(item.getIntValue("channel")), kind, item.getLongValue("id"));
        others = others.subList(0, Math.min(3, others.size()));
        if ("photo".equals(kind)) {
            JSONObject set = (JSONObject) item.clone();
            set.put("mores", others);
            return set;
        }
        JSONObject detail = new JSONObject();
        detail.put("id", item.getLongValue("id"));
        detail.put("type", 1);
        detail.put("status", 0);
        detail.put("behavior", item.get("statistics"));
        JSONObject tag = new JSONObject();
        tag.put("text", categoryName(item.getIntValue("channel")));
        tag.put("url", "{base}/page/" + item.getIntValue("channel"));
        detail.put("tags", Collections.singletonList(tag));
        detail.put("related", others);
        return detail;
    }

    private String categoryName(int id) {
        for (int i = 0; i < groups.size(); i++) {
            JSONArray channels = groups.getJSONObject(i).getJSONArray("channels");
            for (int j = 0; j < channels.size(); j++) {
                for (String key : new String[]{"cates", "buzzcates", "videocates"}) {
                    JSONArray cates = channels.getJSONObject(j).getJSONArray(key);
                    for (int k = 0; cates != null && k < cates.size(); k++) {
                        if (cates.getJSONObject(k).getIntValue("id") == id) {
                            return cates.getJSONObject(k).getString("text");
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The page of an item or campaign (title, first image, text), or of a category (its headlines). */
    private String html(String path) {
        if (!path.matches("[0-9]+")) {
            return null;
        }
        long id = Long.parseLong(path);
        JSONObject item = find(id);
        for (int i = 0; item == null && i < campaigns.size(); i++) {
            if (campaigns.getJSONObject(i).getLongValue("id") == id) {
                item = campaigns.getJSONObject(i);
            }
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        if (item == null) {
            String name = categoryName((int) id);
            if (name == null) {
                return null;
            }
            html.append(escape(name)).append("</title></head><body><h1>").append(escape(name)).append("</h1><ul>");
            for (JSONObject entry : pool(Collections.singleton((int) id), null, 0)) {
                html.append("<li><a href=\"{base}/page/").append(entry.getLongValue("id")).append("\">")
                        .append(escape(title(entry))).append("</a></li>");
            }
            return html.append("</ul></body></html>").toString();
        }
        String image = null;
        if (item.getJSONArray("images") != null) {
            image = item.getJSONArray("images").getJSONObject(0).getString("url");
        } else if (item.getJSONArray("photos") != null) {
            image = item.getJSONArray("photos").getJSONObject(0).getString("origin_url");
        }
        html.append(escape(title(item))).append("</title></head><body><h1>").append(escape(title(item))).append("</h1>");
        if (image != null) {
            html.append("<img src=\"").append(image).append("\" width=\"100%\">");
        }
        if (item.getString("text") != null) {
            html.append("<p>").append(escape(item.getString("text"))).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static String title(JSONObject item) {
        return item.getString(item.containsKey("article_title") ? "article_title" : "title");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private String envelope(Object data) {
        JSONObject result = new JSONObject();
        result.put("errorCode", 0);
        result.put("message", "ok");
        result.put("requestId", UUID.randomUUID().toString());
        result.put("data", data);
        return result.toJSONString().replace("{base}", base());
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        reply(exchange, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        Exchanges.send(exchange, status, type, data);
    }
}
