/*
 * Supplies the privacy server URL, the backup URL and the region. Each call reads and parses the
 * config file again. When the file cannot be read, fixed defaults are used instead.
 */
package app.launcher;

import android.content.Context;

import java.nio.ByteBuffer;

public class PrivacyServerUrls {
    private static PrivacyServerConfig loadConfig(Context context) {
        ByteBuffer data = ConfigFileReader.readBuffer(context, "fantasy.p2");
        if (data != null) return PrivacyServerConfig.fromBuffer(data);
        return null;
    }

    public static String getServerUrl(Context context) {
        PrivacyServerConfig config = loadConfig(context);
        // If the file loads but lacks this field, the result is null and not the default.
        if (config != null) return config.serverUrl();
        return "http://privacy-api.example";
    }

    public static String getBackupUrl(Context context) {
        PrivacyServerConfig config = loadConfig(context);
        if (config != null) return config.backupUrl();
        return "http://privacy-api.example";
    }

    public static String getRegion(Context context) {
        PrivacyServerConfig config = loadConfig(context);
        if (config != null) return config.region();
        // With no config file, the region falls back to an empty string rather than null.
        return "";
    }
}
