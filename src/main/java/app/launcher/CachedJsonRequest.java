package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A request whose valid JSON reply is kept in a compressed cache file, stamped with the time and
 * a ten-minute minimum interval, before it is handed to onResponse with the request's args.
 */
public abstract class CachedJsonRequest extends BaseParamRequest {
    private static final long MIN_INTERVAL = 10 * 60 * 1000L;
    private Object[] args;

    public CachedJsonRequest(Context context) {
        super(context);
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    protected abstract File getCacheFile();

    protected abstract void onResponse(String responseStr, Object[] args);

    protected boolean isValid(String cacheData) {
        return !TextUtils.isEmpty(cacheData);
    }

    @Override
    public boolean handleResponse(String responseStr) {
        if (!isValid(responseStr)) {
            return false;
        }
        File file = getCacheFile();
        if (FileStore.writeCompressed(file, responseStr)) {
            FileStore.writeTimestamp(file, System.currentTimeMillis(), MIN_INTERVAL);
        }
        onResponse(responseStr, args);
        return true;
    }

    /**
     * True when the JSON's "data" object holds a non-empty "videos" array.
     */
    protected static boolean hasVideos(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            JSONArray videos = data == null ? null : data.optJSONArray("videos");
            return videos != null && videos.length() > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
