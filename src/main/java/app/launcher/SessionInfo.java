package app.launcher;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * The search engine the current search session uses, by name, as the search events record it.
 */
public class SessionInfo {
    public static String get(Context context) {
        return SearchEngineUtils.getEngineName(context, "");
    }

    public static String getSessionId(Context context) {
        return get(context);
    }

    public static String fromActivity(FragmentActivity activity) {
        return get(activity);
    }
}
