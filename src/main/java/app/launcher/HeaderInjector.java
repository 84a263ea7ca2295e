/*
 * Copies every header from HeaderSource onto an OkHttp request builder with addHeader, which keeps
 * any headers of the same name alongside. The static initializer sets sProvider by reflectively
 * calling a static no-argument method on a class loaded by name, and leaves it null on any
 * failure.
 */
package app.launcher;

import android.content.Context;

import java.util.Map;
import okhttp3.Request;

public class HeaderInjector {
    private static HeaderProvider sProvider;

    static {
        try {
            Object obj = Class.forName("org.xml.pull.A").getMethod("c").invoke(null);
            sProvider = (HeaderProvider) obj;
        } catch (Exception ignored) {
        }
    }

    public static void addHeaders(Context context, Request.Builder builder) {
        Map<String, String> headers = HeaderSource.getHeaders(context);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
    }
}
