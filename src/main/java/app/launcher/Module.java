package app.launcher;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public enum Module {
    LAUNCHER ("launcher"),
    SETTINGS ("settings"),
    NEWS ("news"),
    THEME ("theme"),
    NOTIFICATION ("notification"),
    BOOSTER ("booster"),
    COOLER ("cooler"),
    RUBBISH ("rubbish"),
    BATTERY ("battery"),
    DISCOVERY ("discovery"),
    APPLOCK ("applock"),
    CALLSHOW("callshow");

    private static final Map<String, Module> BY_KEY = new HashMap<>();

    static {
        final Module[] modules = Module.values();
        for (final Module module : modules) {
            BY_KEY.put(module.path, module);
        }
    }

    final String path;

    Module(String path) {
        this.path = path;
    }

    /**
     * Looks up by path segment, not by enum name: findByName("theme") gives THEME, while "THEME",
     * null or any unknown name gives null.
     */
    static Module findByName(String name) {
        return BY_KEY.get(name);
    }

    private static final Uri BASE_URI =
            new Uri.Builder()
                    .scheme("xapus")
                    .authority("launcher")
                    .path("v2")
                    .build();


    Uri buildUri(DeepLinkAction actionType, String from, Map<String, String> params) {
        final Uri.Builder builder = BASE_URI.buildUpon()
                .appendPath(actionType.actionName)
                .appendPath(this.path);

        if (!TextUtils.isEmpty(from)) {
            builder.appendQueryParameter("from", from);
        }

        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        return builder.build();
    }
}
