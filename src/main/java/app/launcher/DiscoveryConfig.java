/*
 * Gives singleton access to discovery settings read from the "dscy_pr.prop" property file as
 * UTF-8, converting raw values into URLs, millisecond timeouts and a boolean switch. The instance
 * is built once under double-checked locking on a volatile field and keeps the application
 * context, not the caller's.
 */
package app.launcher;

import android.content.Context;

import java.util.Locale;

public class DiscoveryConfig extends PropertyStore {
    private static volatile DiscoveryConfig instance;

    private DiscoveryConfig(Context context) {
        super(context, "dscy_pr.prop", "utf-8");
    }

    public static DiscoveryConfig getInstance(Context context) {
        if (DiscoveryConfig.instance == null) {
            synchronized(DiscoveryConfig.class) {
                if (DiscoveryConfig.instance == null) {
                    DiscoveryConfig.instance = new DiscoveryConfig(context.getApplicationContext());
                }
            }
        }

        return DiscoveryConfig.instance;
    }

    /**
     * The stored pattern is formatted with 1 or 2 depending on whether the current millisecond
     * count is even or odd, for example 1001 ms gives 2. Locale.US keeps the number in ASCII
     * digits.
     */
    public String getVideoUrl() {
        return String.format(Locale.US, this.getString("fd.video.url", ""), System.currentTimeMillis() % 2L + 1L);
    }

    public String getNearbySettingUrl() {
        return String.format(Locale.US, this.getString("fd.nearbypeople.setting.url", ""), System.currentTimeMillis() % 2L + 1L);
    }

    public String getNearbyUrl() {
        return String.format(Locale.US, this.getString("fd.nearbypeople.url", ""), System.currentTimeMillis() % 2L + 1L);
    }

    public String getPrivacyUrl() {
        return String.format(Locale.US, this.getString("fd.nearbypeople.privacy.url", ""), System.currentTimeMillis() % 2L + 1L);
    }

    /**
     * Converts seconds to milliseconds: a stored 20 becomes 20000, and any negative value falls
     * back to 15000.
     */
    public long getNearbyRequestTimeoutMillis() {
        long seconds = this.getLong("fd.nearbypeople.request.time", 15L);
        return seconds < 0L ? 15000L : seconds * 1000L;
    }

    public long getVideoRequestTimeoutMillis() {
        long seconds = this.getLong("dis.video.request.time", 5L);
        return seconds < 0L ? 5000L : seconds * 1000L;
    }

    /**
     * Any nonzero value enables the switch; when the key is missing the default of 1 enables it.
     */
    public boolean isPreviousTypeSwitchEnabled() {
        return this.getInt("dis.enable.switch.previous.type", 1) != 0;
    }

    public String getFakeIp() {
        return this.getString("fake.ip");
    }
}
