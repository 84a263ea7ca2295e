/*
 * Loads the video list and keeps the server response in the compressed file RV.bat. loadVideos
 * chooses between a blocking network request and the cached file, based on forceUpdate and the
 * stamp that isCacheExpired reads. When the cache is still fresh, it returns the cached data and
 * calls prefetchVideos, which forces a background refresh after two seconds with no target
 * profile. parseVideos turns the stored JSON into VideoItem entries.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class VideoRequests {
    public static String getDeviceId(Context context) {
        return DiscoveryConfig.getInstance(context).getVideoUrl();
    }

    public static File getVideoCacheFile(Context context) {
        return new File(RadarHelper.getRadarCacheDir(context), "RV.bat");
    }

    private static boolean isCacheExpired(Context context) {
        File cache = VideoRequests.getVideoCacheFile(context);
        long[] info = FileStore.readTimestamp(cache);
        if (info != null && info.length == 2) {
            // 1:上次更新时间 2:最小间隔
            final long now = System.currentTimeMillis();
            // The stamp is [last update, minimum interval], compared against currentTimeMillis.
            // With last update 1000 and interval 500, now 1600 is expired (600 > 500) and 1400 is
            // not. A clock earlier than the last update, or a missing or malformed stamp, also
            // counts as expired.
            if (now >= info[0]) {
                return now - info[0] > info[1];
            }
        }
        return true;
    }

    public static void parseVideos(String jsonSource, RadarProfile target) {
        if (TextUtils.isEmpty(jsonSource) || target == null) {
            return;
        }
        // Expects {"data":{"videos":[...]}}. Any exception, including a missing videos array, is
        // swallowed, and items added before it stay in target.
        try {
            JSONObject root = new JSONObject(jsonSource).optJSONObject("data");
            if (root != null) {
                JSONArray array = root.getJSONArray("videos");
                if (array != null) {
                    int size = array.length();
                    if (size > 0) {
                        for (int i = 0; i < size; ++i) {
                            JSONObject video = (JSONObject) array.get(i);
                            VideoItem item = new VideoItem();
                            item.parseJson(video);
                            target.items.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public static RadarBase[] loadVideos (Context context, boolean forceUpdate) {
        RadarProfile cachedProfile = new RadarProfile();
        RadarProfile profile = new RadarProfile();

        if (forceUpdate || isCacheExpired(context)) {
            requestVideos(context, profile, forceUpdate);
            // If the request added nothing to profile, the cached file is parsed instead.
            if (profile.items.isEmpty()) {
                File file = VideoRequests.getVideoCacheFile(context);
                String json = FileStore.readCompressed(file);
                parseVideos(json, cachedProfile);
            } else {
                cachedProfile.items.addAll(profile.items);
            }
        } else {
            File file = VideoRequests.getVideoCacheFile(context);
            String json = FileStore.readCompressed(file);
            parseVideos(json, cachedProfile);
            prefetchVideos(context);
        }
        
        // Always a one-element array holding the resulting profile, which may be empty.
        return new RadarBase[]{cachedProfile};
    }
    
    public static void requestVideos(final Context context, RadarBase target, final boolean forceUpdate) {
        if (!RadarHelper.isRadarSupported()) {
            return;
        }
        FileCacheRequest request = new FileCacheRequest(context) {
            @Override
            public boolean needsEncryption() {
                // A forced update always asks for encryption; otherwise the request's own default
                // applies.
                if (forceUpdate) {
                    return true;
                }
                return super.needsEncryption();
            }
        };
        request.setArgs(new Object[]{target});
        ThemeRequest task = new ThemeRequest(request.getCachePath(), request);
        ExecutorService executor = DiscoveryImageManager.getInstance(context).getExecutor();
        try {
            final Future<Integer> future = executor.submit(task);
            // Blocks for up to 16 seconds and ignores the result and every failure, so the outcome
            // shows only in what target gained.
            future.get(16, TimeUnit.SECONDS);
        } catch (Exception e) {
        }
    }

    public static void prefetchVideos (Context context) {
        // The application context is held so the delayed task keeps no Activity alive. LauncherApp
        // is the fallback.
        Context appContext = (context != null) ? context.getApplicationContext() : null;
        if (appContext == null) {
            appContext = LauncherApp.getContext();
            if (appContext == null) {
                return;
            }
        }
        final Context target = appContext;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
                // Passing null means nothing collects the fetched list in memory.
                VideoRequests.requestVideos(target, null, true);
            }
        });
    }
}
