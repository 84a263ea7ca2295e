/*
 * Runs each page request off the main thread: loadVideoList reads the server address, a
 * TaskExecutor worker posts the request and parses the reply, and deliver judges the result back
 * on the main thread. One lazily built instance shares a single OkHttpClient and a single
 * main-thread Handler across all requests, so calls from several screens reuse them.
 */
package app.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the call-show video server. Its address is the "cs.video.list.url" setting of
 * "call_show.prop"; a page request is posted as JSON and the reply, a LoadResult of a
 * VideoListPage, goes to the callback on the main thread.
 */
public class CallShowApi extends PropertyStore {
    /**
     * Volatile so that the double-checked locking in getInstance hands a fully built object to
     * other threads.
     */
    private static volatile CallShowApi instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private CallShowApi(Context context) {
        super(context, "call_show.prop");
    }

    public static CallShowApi getInstance(Context context) {
        if (instance == null) {
            synchronized (CallShowApi.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding an activity;
                    // contexts passed on later calls are ignored.
                    instance = new CallShowApi(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void loadVideoList(final LoadCallback<VideoListPage> callback, final PageRequest request) {
        final String url = getString("cs.video.list.url", "");
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Stays null on any exception, on an empty body or on a reply that parses to null,
                // and deliver then calls onFailure(null).
                LoadResult<VideoListPage> result = null;
                try {
                    Request httpRequest = new Request.Builder().url(url)
                            .post(RequestBody.create(MediaType.parse("application/json"), JSON.toJSONString(request)))
                            .build();
                    try (Response response = client.newCall(httpRequest).execute()) {
                        if (response.body() != null) {
                            result = JSON.parseObject(response.body().string(),
                                    new TypeReference<LoadResult<VideoListPage>>() {
                                    });
                        }
                        // The HTTP status overwrites whatever httpCode the JSON carried, so only a
                        // real 200 reply can count as success.
                        if (result != null) {
                            result.httpCode = response.code();
                        }
                    }
                } catch (Exception ignored) {
                }
                deliver(callback, result);
            }
        });
    }

    private void deliver(final LoadCallback<VideoListPage> callback, final LoadResult<VideoListPage> result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A 200 reply whose data is null still goes to onFailure, so onSuccess can rely on
                // non-null data.
                if (result != null && result.httpCode == 200 && result.data != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result);
                }
            }
        });
    }
}
