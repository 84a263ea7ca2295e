package app.launcher;

import android.content.Context;

/**
 * Whether global search is switched on; on unless the user turned it off.
 */
public class SearchSwitch {
    private static SearchSwitch instance;
    private final Context context;

    private SearchSwitch(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SearchSwitch getInstance(Context context) {
        if (instance == null) {
            instance = new SearchSwitch(context);
        }
        return instance;
    }

    public boolean isEnabled() {
        return PreferenceUtils.getBoolean(context, "search_protocol_sp", "search_enabled", true);
    }
}
