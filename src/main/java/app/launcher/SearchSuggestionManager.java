/*
 * Fetches search suggestions for a keyword from a remote service and hands them to a
 * RawSuggestionListener. getSuggestions stores the listener and posts the query to a private
 * worker thread. The worker takes the stored listener, builds the request URL from a per-engine
 * template, the URL-encoded query and a language, and sends an asynchronous GET through an OkHttp
 * client with a disk cache. The reply is a JSON array holding the query and an array of
 * suggestions; it is parsed and passed to the listener, which gets null suggestions when the
 * network call or the parsing fails. Cache size and cache age come from SearchSuggestionConfig.
 */
package app.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Cache;
import okhttp3.CacheControl;

public class SearchSuggestionManager {

    private static volatile SearchSuggestionManager instance = null;
    private static final boolean DEBUG = DebugFlags.enabled;
    private Context context = null;
    private String keyword = "";
    private RawSuggestionListener callback = null;
    /**
     * Runs on the HandlerThread started in the constructor, and all URL building happens there;
     * HTTP results arrive on OkHttp's own callback threads.
     */
    private RequestHandler handler = null;
    // 从配置文件读取的缓存的大小
    private int cacheSize = 0;
    // 从配置文件中读取到的缓存时间，转化成秒为单位了，为 int 型的数据
    private int cacheMaxAge = 0;
    private OkHttpClient httpClient;

    private String language;

    /**
     * The method is synchronized, so concurrent first calls create a single instance; only the
     * context of the first call is used.
     */
    public static synchronized SearchSuggestionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SearchSuggestionManager(context);
        }
        return instance;
    }

    private SearchSuggestionManager(Context context) {

        this.context = context.getApplicationContext();

        HandlerThread thread = new HandlerThread("search_suggestion_thread");
        thread.start();
        handler = new RequestHandler(thread.getLooper());
        // Configured megabytes become bytes and hours become seconds, so the defaults 1 and 72
        // give 1048576 bytes and 259200 seconds. cacheSize must be set before createCache runs
        // below.
        cacheSize = SearchSuggestionConfig.getInstance(this.context).getSuggestionCacheSize() * 1024 * 1024;
        cacheMaxAge = SearchSuggestionConfig.getInstance(this.context).getSuggestionExpireTime() * 3600;
        // The field is assigned here although it is declared further down; buildRequestUrl depends
        // on it.
        urlManager = new SuggestUrlResolver(this.context);


        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(createCache());
        builder.connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS);
        httpClient = builder.build();


        if (DEBUG) {
            Log.d("SearchSuggestion", "SearchSuggestion: CACHE_SIZE = " + cacheSize + "   OKHTTP_CACHE_MAX_AGE = " + cacheMaxAge);
        }

    }

    //得到一个缓存
    public Cache createCache() {
        // Reads cacheSize, so a call made before the constructor sets it would size the cache at 0
        // bytes.
        Cache cache = new Cache(new File(context.getFilesDir().getAbsolutePath(), "okhttp_suggestion_cache"), cacheSize);
        return cache;
    }

    public final void getSuggestions(String key, String searchEngine, RawSuggestionListener listener) {
        if (DEBUG) {
            Log.v("SearchSuggestion", "begin getSuggestion key=" + key + "   searchEngine = " + searchEngine);
        }
        if (handler != null) {
            // Clearing the language makes buildRequestUrl fall back to LocaleUtils.getLanguage().
            language = "";

            synchronized (this) {
                // Only one listener is held, and a later call replaces it. If two queries are
                // queued before the worker runs, the first takes the listener, the second finds
                // null, and the second query is dropped.
                this.callback = listener;
            }
            // searchEngine must not be null, because it is lower-cased here on the caller's
            // thread.
            QueryInfo info = new QueryInfo(key, searchEngine.toLowerCase());
            Message msg = Message.obtain(handler);
            msg.what = 1000;
            msg.obj = info;
            msg.sendToTarget();
        }
    }

    private final void requestRemote(Context context, QueryInfo info, RawSuggestionListener listener) {
        if (DEBUG) {
            Log.d("SearchSuggestion", "requestSuggestionRemote: info = " + info);
        }
        // 生成url
        String url = buildRequestUrl(info);
        // An empty URL comes from an empty query or a failed format. It ends the request without
        // any call to the listener.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // 网络访问, 异步
        // mock url
        if (TestFlags.FORCE_MOCK) {
            List<String> list = new ArrayList<String>();
            list.add("1111");
            list.add("11111");
            list.add("111111");
            list.add("1111111");
            list.add("11111111");
            list.add("1111111111111");
            listener.onSuggestions(info.query, list);
            return;
        }
        // buildRequestUrl has already URL-encoded info.query, so the key passed on is the encoded
        // form; for example, 'a b' becomes 'a+b'.
        enqueueRequest(context, url, info.query, listener);
    }

    private final void enqueueRequest(Context context, String url, String key, RawSuggestionListener listener) {
        if (DEBUG) {
        	Log.v("SearchSuggestion", "url=" + url);
        }

        Request.Builder builder = new Request.Builder().url(url);

        //使用GET请求
        builder.method("GET", (RequestBody) null);

        // Setting maxAge on the request lets OkHttp accept a cached response younger than
        // cacheMaxAge seconds instead of going to the network.
        CacheControl cacheControl = new CacheControl.Builder()
                .maxAge(cacheMaxAge, TimeUnit.SECONDS)
                .build();

        builder.cacheControl(cacheControl);

        Request req = builder.build();


        // Both callbacks run on an OkHttp dispatcher thread, so listeners are called there, not on
        // the worker thread or the main thread.
        httpClient.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (DEBUG) {
                    Log.d("SearchSuggestion", "778899 onFailure: e = " + e.toString());
                }
                if (listener != null) {
                    listener.onSuggestions(key, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (DEBUG) {
                    if (response != null) {
                        if (response.body() != null) {
                            Log.d("SearchSuggestion", "onResponse: response cacheControll = " + response.cacheControl());
                            Log.d("SearchSuggestion", "onResponse: response.body.toString = " + response.body().toString());
                            Log.d("SearchSuggestion", "onResponse: response cache = " + response.cacheResponse());
                            Log.d("SearchSuggestion", "onResponse: response network = " + response.networkResponse());
                        }
                    }

                }
                try {
                    if (listener == null) {
                        return;
                    }

                    // A JSONException here is logged and reported as null suggestions. A null
                    // parse result is reported as null suggestions.
                    JSONArray array = new JSONArray(response.body().string());
                    SearchSuggestionManager.SuggestionResult result = parseSuggestions(array);

                    if (result != null) {

                        listener.onSuggestions(result.query, result.suggestions);

                    } else {

                        listener.onSuggestions(key, null);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (DEBUG) {
                        Log.d("SearchSuggestion", "onResponse: e = " + e);
                    }
                    listener.onSuggestions(key, null);
                }
            }
        });
    }
    private SuggestUrlResolver urlManager;

    /**
     * 生成联想建议的地址
     */
    private final String buildRequestUrl(QueryInfo info) {
        if (TextUtils.isEmpty(info.query)) {
            return null;
        }
        try {
            // Rewrites info.query in place, so later readers of info see the encoded text; if
            // UTF-8 were unsupported, the raw query would stay.
            info.query = URLEncoder.encode(info.query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            if (DEBUG) {
                Log.d("SearchSuggestion", "e = " + e.toString());
            }
        }
        // The template comes from SuggestUrlResolver and may be null when there is no matching
        // entry and no default entry.
        String template = urlManager.getSuggestUrl(info.engine);
        String finalLanguage = null;
        if (TextUtils.isEmpty(language)) {
            if (DEBUG) {
                Log.d("SearchSuggestion", "genRequestUrl: 用户传递进来的语言为空");
            }
            finalLanguage = LocaleUtils.getLanguage();
        } else {
            if (DEBUG) {
                Log.d("SearchSuggestion", "genRequestUrl: mLang 不为空  mLang = " + language);
            }
            finalLanguage = language;
        }
        if (DEBUG) {
            Log.d("SearchSuggestion", "genRequestUrl: final local = " + finalLanguage);
        }
        String suggest_url = "";
        try {
            // The encoded query fills the template's first %s and the language fills the second; a
            // template with only one %s ignores the language. A null or malformed template throws,
            // the exception is caught, and the URL stays empty.
            suggest_url = String.format(template, info.query, finalLanguage);
        } catch (Exception e) {
            if (DEBUG) {
                Log.d("SearchSuggestion", "e = " + e.toString());
            }
        }
        if (DEBUG) {
            Log.d("SearchSuggestion", "suggest url final = " + suggest_url);
        }
        return suggest_url;
    }


    /**
     * 解析联想词json并组装, 注意, 结果可能是null
     */
    private final SuggestionResult parseSuggestions(JSONArray jsonArray) {
        try {
            if (DEBUG) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    Log.v("SearchSuggestion", "jsonArray data =" + jsonArray.get(i).toString());
                }

            }
            // The reply is expected to be an array whose first element is the query and whose
            // second element is an array of strings. For example, ['ab',['abc','abd']] gives the
            // query ab with two suggestions.
            if (jsonArray.length() < 2) {
                return null;
            }
            String query = jsonArray.get(0).toString();
            String suggestions = jsonArray.get(1).toString();
            // The second element is turned into text and parsed again; if it is not an array, this
            // throws JSONException and the method returns null.
            JSONArray suggestionsArray = new JSONArray(suggestions);
            // An empty suggestion array counts as no result.
            if (suggestionsArray.length() == 0) {
                return null;
            }
            List<String> suggestionList = new ArrayList<String>();
            for (int i = 0; i < suggestionsArray.length(); i++) {
                suggestionList.add(suggestionsArray.get(i).toString());
            }
            return new SearchSuggestionManager.SuggestionResult(query, suggestionList);


        } catch (JSONException e) {

            if (DEBUG) {
                Log.v("SearchSuggestion", "JSONException =", e);
            }
        } catch (Exception e) {

            // With DEBUG on, any other exception becomes a RuntimeException; otherwise it is
            // swallowed and null is returned.
            if (DEBUG) {
                throw new RuntimeException("wa get suggestion error");
            }

        }
        return null;

    }

    class RequestHandler extends Handler {

        public RequestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 1000) {
                QueryInfo info = (QueryInfo) msg.obj;
                RawSuggestionListener listener;
                // Reading and clearing callback under the manager's lock pairs with
                // getSuggestions, so each stored listener serves at most one request.
                synchronized (SearchSuggestionManager.this) {
                    listener = callback;
                    if (listener == null || info == null) {
                        return;
                    }
                    callback = null;
                }
                // 这里用应用context即可
                requestRemote(context, info, listener);
            }
        }
    }

    static class SuggestionResult {
        String query; // 后台返回的query, 可能跟之前传递进来的不同
        List<String> suggestions;

        public SuggestionResult(String query, List<String> suggestions) {
            this.query = query;
            this.suggestions = suggestions;
        }
    }

    /**
     * Its query starts as the user's text, and buildRequestUrl replaces it with the URL-encoded
     * form.
     */
    static class QueryInfo {
        String query; // 用户输入的查询词
        String engine;

        public QueryInfo(String query, String engine) {
            this.query = query;
            this.engine = engine;
        }
    }
}
