/*
 * Global analytics settings built through a singleton Builder. Its setters collect the listener
 * and source name, and init copies them into the static fields that HotwordStatsReporter and
 * RankDetailViewHolder read. Until init runs, statsListener is null and reporting does nothing.
 */
package app.launcher;

import android.content.Context;

/**
 * 统计配置类
 */
public class StatsConfig {

    public static StatsListener statsListener;
    public static StatsConfig instance;
    public static String sourceName;

    /**
     * The constructor writes only static fields, so each init call overwrites the values for every
     * reader.
     */
    private StatsConfig(Context ctx, Builder builder) {
        statsListener = builder.statsListener;
        sourceName = builder.sourceName;
    }

    public static class Builder {
        private static Builder instance;

        private StatsListener statsListener;

        /**
         * This default source name is used when setSourceName is never called.
         */
        private String sourceName = "ter_locker";

        private static synchronized void createInstance() {
            if (instance == null) {
                instance = new Builder();
            }
        }

        public static Builder getInstance() {
            // The unsynchronized check is re-checked inside the synchronized createInstance, so
            // only one Builder is ever created.
            if (instance == null) {
                createInstance();
            }
            return instance;
        }

        public Builder setSourceName(String name) {
            this.sourceName = name;
            return this;
        }

        public Builder setStatsListener(StatsListener l) {
            this.statsListener = l;
            return this;
        }

        public void init(Context ctx) {
            StatsConfig.instance = new StatsConfig(ctx, this);
        }
    }

}
