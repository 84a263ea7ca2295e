package app.launcher;

import android.content.Context;

import java.util.Map;

/**
 * Supplies extra request headers.
 */
public interface HeaderProvider {
    Map<String, String> getHeaders(Context context);
}
