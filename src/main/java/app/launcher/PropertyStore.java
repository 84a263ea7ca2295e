package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * A read-only ".prop" settings file (java.util.Properties). A named file is read from the app's
 * files directory, where a downloaded update is kept, else from the assets shipped with the app;
 * a missing file or key gives the caller's default.
 */
public class PropertyStore {
    private final Properties properties = new Properties();

    protected PropertyStore(Context context, String name) {
        this(context, name, null);
    }

    protected PropertyStore(Context context, String name, String charset) {
        reload(context, name, charset);
    }

    /** Reads the named file again, in place of what was read before. */
    protected final void reload(Context context, String name, String charset) {
        File updated = new File(context.getFilesDir(), name);
        try (InputStream in = updated.isFile() ? new FileInputStream(updated) : context.getAssets().open(name)) {
            properties.clear();
            load(in, charset);
        } catch (IOException ignored) {
            // no such file: every getter answers its default
        }
    }

    protected PropertyStore(Context context, File file) {
        this(context, file, null);
    }

    protected PropertyStore(Context context, File file, String charset) {
        try (InputStream in = new FileInputStream(file)) {
            load(in, charset);
        } catch (IOException ignored) {
            // unreadable file: every getter answers its default
        }
    }

    private void load(InputStream in, String charset) throws IOException {
        if (charset == null) {
            properties.load(in);
        } else {
            properties.load(new InputStreamReader(in, charset));
        }
    }

    public String getString(String key) {
        String value = properties.getProperty(key);
        return value == null ? null : value.trim();
    }

    public String getString(String key, String def) {
        String value = getString(key);
        return value == null ? def : value;
    }

    public String readString(String key, String def) {
        return getString(key, def);
    }

    public String getProperty(String key) {
        return getString(key);
    }

    /** The value as a numbered host pattern ("c%d.host"), filled with a number from 1 to count. */
    public String getProperty(String key, int count) {
        String value = getString(key);
        return value == null ? null : ServerUtil.getRandomHost(value, count);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public int getInt(String key, int def) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int getIntProperty(String key, int def) {
        return getInt(key, def);
    }

    public long getLong(String key, long def) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public float getFloat(String key, float def) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
