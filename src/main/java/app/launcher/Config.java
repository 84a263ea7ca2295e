/*
 * Holds process-wide settings in public static fields that other classes read directly, such as
 * StatsInfo copying clientId, channelId, pid and packageName when it is built. A Builder collects
 * values through chained setters, and init(Context) runs the private constructor. That constructor
 * copies the builder's values into the statics and four switches into Flags. Every init call
 * overwrites all of them, so init has to run before any reader takes its copy.
 */
package app.launcher;

import android.content.Context;

public class Config {

    public static TextSink textSink;

    /**
     * Stays -1 until init runs; an init without setPid then stores the builder's default of 0.
     */
    public static short pid = -1;

    public static Context appContext;

    /**
     * Empty until init; an init without setPackageName leaves it null, and StatsInfo copies that
     * null as-is.
     */
    public static String packageName = "";

    public static Tracker tracker;

    public static Marker marker;

    public static String channelId = "";

    public static String clientId = "";

    public static boolean debug = false;

    private static Config instance;

    public static String countryCode = "";

    public static boolean enableStats = true;

    public static byte[] signature = new byte[] {};

    public static class Builder {
        private static Builder instance;
        private String packageName;
        private TextSink textSink;
        private String clientId;
        private String channelId;
        private boolean debug;
        private String countryCode;
        private byte[] signature;
        private short pid;
        private Tracker tracker;
        private Marker marker;
        private boolean enableStats = true;
        private boolean enableDebug =false;
        private boolean enableTrace =false;
        private boolean enableCache =false;
        private boolean enableReport =false;

        /**
         * Lazily creates one shared Builder; the null check is repeated inside the synchronized
         * createInstance so two racing first callers get the same object. The public constructor
         * still allows separate builders.
         */
        public static Builder getInstance() {
            if (instance == null) {
                createInstance();
            }
            return instance;
        }

        private synchronized static void createInstance() {
            if (instance == null) {
                instance = new Builder();
            }
        }

        public Builder() {
        }

        public Builder setClientId(String val) {
            this.clientId = val;
            return this;
        }

        public Builder setChannelId(String val) {
            this.channelId = val;
            return this;
        }

        public Builder setTextSink(TextSink val) {
            this.textSink = val;
            return this;
        }

        public Builder setPid(short pid) {
            this.pid = pid;
            return this;
        }

        public Builder setTracker(Tracker tracker) {
            this.tracker = tracker;
            return this;
        }

        public Builder setPackageName(String val) {
            this.packageName = val;
            return this;
        }

        public Builder setEnableStats(boolean enableStats) {
            this.enableStats = enableStats;
            return this;
        }

        public Builder setEnableTrace(boolean enableTrace) {
            this.enableTrace = enableTrace;
            return this;
        }

        public Builder setEnableCache(boolean enableCache) {
            this.enableCache = enableCache;
            return this;
        }

        public Builder setEnableReport(boolean enableReport) {
            this.enableReport = enableReport;
            return this;
        }

        /**
         * Can be called more than once; each call replaces every static value, including ones this
         * builder never set.
         */
        public void init(Context appContext) {
            Config.instance = new Config(appContext, this);
        }

    }

    /**
     * Writes through this reach the static fields, so no state is kept per instance. marker,
     * debug, countryCode and signature have no Builder setter, so init sets them to null, false,
     * null and null, and Flags.enableDebug always becomes false.
     */
    private Config(Context appContext, Builder builder) {
        this.appContext = appContext;
        this.textSink = builder.textSink;
        this.pid = builder.pid;
        this.packageName = builder.packageName;
        this.tracker = builder.tracker;
        this.marker = builder.marker;
        this.channelId = builder.channelId;
        this.clientId = builder.clientId;
        this.debug = builder.debug;
        this.countryCode = builder.countryCode;
        this.signature = builder.signature;
        this.enableStats = builder.enableStats;
        Flags.enableDebug=builder.enableDebug;
        Flags.enableTrace =builder.enableTrace;
        Flags.enableCache =builder.enableCache;
        Flags.enableReport =builder.enableReport;
    }
}
