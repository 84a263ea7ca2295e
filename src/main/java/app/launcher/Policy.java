package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The remote-config store. Values arrive by module (update) and are kept, key by key, in the
 * SharedPreferences file "policy", which load reads back at start; a key that holds no usable
 * value answers the caller's default. The keys are the opaque keys the callers name.
 */
public final class Policy {
    /** Told the values of a registered module when they change. */
    public interface Listener {
        void handleEvent(String module, Map<String, String> values);
    }

    /** Told that a module was updated. */
    public interface UpdateListener {
        void notifyUpdate(String module);
    }

    public static final Policy instance = new Policy();

    private static final String PREFS = "policy";
    private static final Set<String> modules = Collections.synchronizedSet(new LinkedHashSet<String>());
    private static final Map<String, String> values = new ConcurrentHashMap<>();
    private static volatile Listener listener;
    private static volatile UpdateListener observer;

    private Policy() {
    }

    public static void registerKeys(String... names) {
        Collections.addAll(modules, names);
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    public static void setObserver(UpdateListener o) {
        observer = o;
    }

    /** Reads the kept values back; needs LauncherApp to hold the application. */
    public static void load() {
        Context context = LauncherApp.get();
        if (context == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            if (entry.getValue() != null) {
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    /** Keeps the fetched values of a module, then tells the listener and the observer. */
    public static void update(String module, Map<String, String> moduleValues) {
        values.putAll(moduleValues);
        Context context = LauncherApp.get();
        if (context != null) {
            SharedPreferences.Editor editor = prefs(context).edit();
            for (Map.Entry<String, String> entry : moduleValues.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.apply();
        }
        if (!modules.contains(module)) {
            return;
        }
        Listener l = listener;
        if (l != null) {
            l.handleEvent(module, moduleValues);
        }
        UpdateListener o = observer;
        if (o != null) {
            o.notifyUpdate(module);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        String value = values.get(key);
        return value == null ? def : value;
    }

    public static int getInt(String key, int def) {
        String value = values.get(key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long getLong(String key, long def) {
        String value = values.get(key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double getDouble(String key, double def) {
        String value = values.get(key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A downloaded settings file that the config switches off (value 0 under its name). */
    public boolean isExcluded(String fileName) {
        return getInt(fileName, 1) == 0;
    }
}
