package app.launcher;

import android.content.Context;

import org.apache.http.HttpMessage;

/**
 * The headers every plain request carries: the browser-style user agent and the app version.
 */
public final class RequestHeaders {
    private RequestHeaders() {
    }

    public static void addHeaders(Context context, HttpMessage message) {
        message.setHeader("User-Agent", UserAgent.getUserAgent());
        message.setHeader("X-version", AppIdentity.getVersionName());
    }
}
