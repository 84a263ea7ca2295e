package app.launcher;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * The keys the code holds outside its source: read from the key file "keys.prop" in the app's
 * files or assets. This build ships no key file, so every key is "" and what needs one is
 * skipped by its caller.
 */
public final class KeyProvider {
    private static Properties keys;

    private KeyProvider() {
    }

    private static synchronized String get(String name) {
        if (keys == null) {
            keys = new Properties();
            Context context = LauncherApp.getContext();
            if (context != null) {
                File file = new File(context.getFilesDir(), "keys.prop");
                try (InputStream in = file.isFile() ? new FileInputStream(file) : context.getAssets().open("keys.prop")) {
                    keys.load(in);
                } catch (Exception ignored) {
                    // no key file
                }
            }
        }
        return keys.getProperty(name, "");
    }

    public static String getKey() {
        return get("key");
    }

    /** Name of the cache file of an ad position. */
    public static String getKey(String adPosition) {
        String name = get("cache." + adPosition);
        return name.isEmpty() ? "ad_" + adPosition : name;
    }

    public static String getFirst(Object info) {
        return get("login.first");
    }

    public static String getSecond(Object info) {
        return get("login.second");
    }

    public static String getThird(Object info) {
        return get("login.third");
    }
}
