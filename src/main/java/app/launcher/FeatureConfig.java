/*
 * Holds the app's remotely tunable settings as static descriptors, each pairing a lookup key with
 * a default and, for numbers, an allowed range. Every read goes through
 * ConfigRegistry.getInstance() and its provider at call time, so nothing is cached here and values
 * can change between calls. When the registry or provider is null the default is used. Numeric
 * results are clamped to [min, max] after the lookup. Each default declared here lies inside its
 * own range, so a missing provider yields the default unchanged.
 */
package app.launcher;

import java.util.concurrent.TimeUnit;

public class FeatureConfig {
    /**
     * Arguments are key, min, max, default and unit. Example: a provider value of 45 is clamped to
     * 30, so getMillis returns 1,800,000; a negative value becomes 0.
     */
    public static TimeConfig sessionTimeout = new TimeConfig("Ca1U25K", 0L, 30L, 1L, TimeUnit.MINUTES);
    /**
     * Arguments are key, min, max and default; with no provider get() returns 2, and a remote 0 is
     * raised to 1.
     */
    public static IntConfig retryCount = new IntConfig("SNcwwo", 1, 10, 2);
    public static TimeConfig weeklyRefreshInterval = new TimeConfig("FHpvxrg", 1L, 336L, 168L, TimeUnit.HOURS);
    public static TimeConfig dailyRefreshInterval = new TimeConfig("uPWuBCq", 1L, 24L, 8L, TimeUnit.HOURS);
    public static TimeConfig configRefreshInterval = new TimeConfig("kaUh2Aa", 30L, 1440L, 60L, TimeUnit.MINUTES);
    public static TimeConfig featureRefreshInterval = new TimeConfig("dPPXXF0", 30L, 1440L, 60L, TimeUnit.MINUTES);
    public static TimeConfig pollInterval = new TimeConfig("iHgjFJV", 0L, 20L, 5L, TimeUnit.MINUTES);
    public static TimeConfig syncInterval = new TimeConfig("yGQOylJ", 1L, 24L, 8L, TimeUnit.HOURS);
    public static TimeConfig reminderInterval = new TimeConfig("3aACVzR", 60L, 1440L, 480L, TimeUnit.MINUTES);
    public static TimeConfig promoInterval = new TimeConfig("vV3LCn", 60L, 1440L, 480L, TimeUnit.MINUTES);
    public static TimeConfig tapDebounceInterval = new TimeConfig("OGzQ1g3", 1L, 60L, 5L, TimeUnit.SECONDS);
    public static TimeConfig sessionIdleTimeout = new TimeConfig("ePbbWql", 30L, 1440L, 120L, TimeUnit.MINUTES);
    public static TimeConfig statsUploadInterval = new TimeConfig("KPX8eR0", 30L, 1440L, 60L, TimeUnit.MINUTES);
    public static TimeConfig logUploadInterval = new TimeConfig("EHTzxNZ", 30L, 1440L, 60L, TimeUnit.MINUTES);
    public static TimeConfig bannerInterval = new TimeConfig("5fMZDR", 30L, 1440L, 60L, TimeUnit.MINUTES);
    public static IntConfig batchSize = new IntConfig("9ClTjJ", 0, 100, 20);
    public static TimeConfig cacheExpiry = new TimeConfig("UGO8kJS", 60L, 1440L, 480L, TimeUnit.MINUTES);
    public static TimeConfig notificationInterval = new TimeConfig("1KXvDP", 30L, 1440L, 120L, TimeUnit.MINUTES);
    public static TimeConfig adRefreshInterval = new TimeConfig("KGNh3LK", 30L, 1440L, 60L, TimeUnit.MINUTES);
    public static TimeConfig crashReportInterval = new TimeConfig("MgXAYu", 30L, 1440L, 60L, TimeUnit.MINUTES);
    public static TimeConfig weeklyCheckInterval = new TimeConfig("m1N3Cn", 1L, 168L, 24L, TimeUnit.HOURS);
    public static TimeConfig updateCheckInterval = new TimeConfig("wGfToPf", 1L, 720L, 168L, TimeUnit.HOURS);
    /**
     * Seconds-based setting with range 5 to 3600 and default 10, so getMillis returns 10,000
     * without a provider.
     */
    public static TimeConfig heartbeatInterval = new TimeConfig("RPgke3F", 5L, 3600L, 10L, TimeUnit.SECONDS);
    public static TimeConfig wakeLockTimeout = new TimeConfig("8HRL15f", 1L, 60L, 3L, TimeUnit.MINUTES);
    public static IntConfig maxEventsPerBatch = new IntConfig("6HQfLlg", 1, 100, 3);
    public static TimeConfig pingInterval = new TimeConfig("CGSXdnQ", 10L, 60L, 30L, TimeUnit.MINUTES);
    public static TimeConfig cleanupInterval = new TimeConfig("hXJOLo", 1L, 24L, 2L, TimeUnit.HOURS);
    public static TimeConfig backupInterval = new TimeConfig("NgGpLh", 1L, 168L, 1L, TimeUnit.HOURS);
    public static TimeConfig syncWindow = new TimeConfig("OaNJ2Em", 1L, 168L, 24L, TimeUnit.HOURS);
    public static IntConfig maxStorageEntries = new IntConfig("rPwttqU", 100, 1000000, 10000);
    public static IntConfig maxLogEntries = new IntConfig("qPwTdml", 0, 1000, 100);
    public static IntConfig maxQueueSize = new IntConfig("BaATGH3", 0, 1000, 10);
    public static IntConfig maxHistorySize = new IntConfig("vvPhrb", 0, 1000, 100);
    public static IntConfig maxPendingRequests = new IntConfig("AGlUoXM", 0, 1000, 10);
    public static TimeConfig fallbackInterval = new TimeConfig("ZaKrpOE", 30L, 1440L, 480L, TimeUnit.MINUTES);
    public static IntConfig maxFileBytes = new IntConfig("A52Zuj", 0, 102400, 1);
    public static IntConfig maxUploadBytes = new IntConfig("mPQItfY", 0, 102400, 1);
    /**
     * Every flag below defaults to true, so without a provider each feature reads as enabled.
     */
    public static BoolConfig tapToTorchEnabled = new BoolConfig("pHgEUKQ", true);
    public static BoolConfig autoOffEnabled = new BoolConfig("fPQVIFI", true);
    public static BoolConfig sosModeEnabled = new BoolConfig("9wt3SF", true);
    public static BoolConfig strobeEnabled = new BoolConfig("zaZSjIj", true);
    public static BoolConfig brightnessControlEnabled = new BoolConfig("badOZEH", true);
    public static BoolConfig torchOnLockEnabled = new BoolConfig("fPXu7aX", true);
    public static BoolConfig quickToggleEnabled = new BoolConfig("APQlxpe", true);
    public static BoolConfig shakeToToggleEnabled = new BoolConfig("PaqbbUA", true);
    public static BoolConfig volumeKeyEnabled = new BoolConfig("UHnzpfL", true);
    public static BoolConfig nightModeEnabled = new BoolConfig("PaGpJVt", true);
    public static BoolConfig rememberStateEnabled = new BoolConfig("lHq0oYv", true);
    public static BoolConfig hapticFeedbackEnabled = new BoolConfig("TPKT9Ir", true);
    public static BoolConfig widgetEnabled = new BoolConfig("wBkXNW", true);
    public static BoolConfig shortcutEnabled = new BoolConfig("kH0E52R", true);
    public static BoolConfig ambientSensorEnabled = new BoolConfig("KaI8efX", true);
    public static BoolConfig autoStartEnabled = new BoolConfig("zPXq8k1", true);
    public static BoolConfig notificationEnabled = new BoolConfig("rxx43d", true);
    public static BoolConfig tileEnabled = new BoolConfig("9Hg5llw", true);

    /**
     * Boolean switch stored remotely as an int: any non-zero value means enabled, so 2 or -1 read
     * as true and only 0 reads as false. The default is passed to the provider as 1 or 0.
     */
    public static class BoolConfig {
        private final String key;
        private final boolean defaultValue;

        BoolConfig(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public boolean isEnabled() {
            boolean value = this.defaultValue;
            ConfigRegistry settings = ConfigRegistry.getInstance();
            // A null registry or provider leaves the default in place; no range applies to flags.
            if (settings != null) {
                ConfigProvider provider = settings.getProvider();
                if (provider != null) {
                    value = provider.getInt(this.key, this.defaultValue ? 1 : 0) != 0;
                }
            }
            return value;
        }
    }

    /**
     * Duration setting whose raw number is resolved in its own unit and converted only on the way
     * out, so min and max are in that unit too.
     */
    public static class TimeConfig {
        private final String key;
        private final long min;
        private final long max;
        private final long defaultValue;
        private final TimeUnit unit;

        TimeConfig(String key, long min, long max, long defaultValue, TimeUnit unit) {
            this.key = key;
            this.min = min;
            this.max = max;
            this.defaultValue = defaultValue;
            this.unit = unit;
        }

        // Remote value (or default), clamped to [min, max]
        private long resolveValue() {
            long value = this.defaultValue;
            ConfigRegistry settings = ConfigRegistry.getInstance();
            if (settings != null) {
                ConfigProvider provider = settings.getProvider();
                if (provider != null) {
                    value = provider.getLong(this.key, this.defaultValue);
                }
            }
            // Nested ternary clamp: above max yields max, below min yields min, and anything else
            // passes through. Example with min 30 and max 1440: 10 gives 30, 2000 gives 1440.
            return value > this.max ? this.max : value < this.min ? this.min : value;
        }

        /**
         * Converts the clamped value with TimeUnit.toMillis; for HOURS, 168 becomes 604,800,000.
         */
        public long getMillis() {
            long value = resolveValue();
            return unit.toMillis(value);
        }

        /**
         * TimeUnit.toSeconds of the clamped value; a 5-minute setting gives 300.
         */
        public long getSeconds() {
            long value = resolveValue();
            return unit.toSeconds(value);
        }
    }

    /**
     * Integer setting with the same lookup and clamp as TimeConfig but no unit conversion.
     */
    public static class IntConfig {
        private final String key;
        private final int min;
        private final int max;
        private final int defaultValue;

        IntConfig(String key, int min, int max, int defaultValue) {
            this.key = key;
            this.min = min;
            this.max = max;
            this.defaultValue = defaultValue;
        }

        public int get() {
            int value = this.defaultValue;
            ConfigRegistry settings = ConfigRegistry.getInstance();
            if (settings != null) {
                ConfigProvider provider = settings.getProvider();
                if (provider != null) {
                    value = provider.getInt(this.key, this.defaultValue);
                }
            }
            // Same clamp as in TimeConfig; for maxStorageEntries a remote 50 becomes 100 and
            // 2,000,000 becomes 1,000,000.
            return value > this.max ? this.max : value < this.min ? this.min : value;
        }
    }
}
