/*
 * Holds settings copied from a ConfigBuilder: the RequestChecker, the application Context, a
 * ThemeInfo, the database flag and the cache duration. build() creates the single instance under a
 * class lock and substitutes a FrequencyChecker when no checker was set. Later build() calls
 * return the first instance and ignore their own settings. When the database flag is on,
 * construction opens "content.db" through the builder's DatabaseOpener and fails without one.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * Process-wide configuration. It exists only after ConfigBuilder.build(), and every
 * ContentRequestExecutor reads it.
 */
public class ContentSdk {
    /**
     * The lint warning concerns a static field that reaches a Context; the builder keeps only the
     * application Context.
     */
    @SuppressLint("StaticFieldLeak")
    private static ContentSdk instance;
    private boolean databaseEnabled;
    private RequestChecker strategy;
    private ThemeInfo cacheFactory;
    private long cacheDuration;
    private Context context;

    private ContentSdk(ConfigBuilder builder){
        strategy=builder.strategy;
        context=builder.context;
        cacheFactory=builder.cacheFactory;
        databaseEnabled=builder.databaseEnabled;
        cacheDuration=builder.cacheDuration;
        if (databaseEnabled) {
            if (builder.databaseOpener == null) {
                // Database caching is on by default, so an opener is required unless
                // setDatabaseEnabled(false) was called. The exception leaves instance null, so a
                // later build() can try again.
                throw new IllegalArgumentException("当开启缓存时需要添加数据库创建器");
            }
            builder.databaseOpener.open("content.db");
        }
    }

    public static ContentSdk getInstance() {
        return instance;
    }

    boolean isDatabaseEnabled() {
        return databaseEnabled;
    }

    public Context getContext() {
        return context;
    }

    RequestChecker getStrategy() {
        return strategy;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public ThemeInfo getCacheFactory() {
        return cacheFactory;
    }
    public static class ConfigBuilder {
        private RequestChecker strategy;
        private boolean databaseEnabled=true;
        private DatabaseOpener databaseOpener;//数据库创建器
        private ThemeInfo cacheFactory;
        /**
         * Ten minutes expressed in milliseconds, 600000.
         */
        private long cacheDuration=TimeUnit.MINUTES.toMillis(10l);//缓存的时长
        private Context context;

        public ConfigBuilder(Context context){
            // Only the application Context is kept, so an Activity passed in is not held by the
            // static instance.
            this.context=context.getApplicationContext();
        }

        /**
         * 设置是否开启数据库缓存(默认开启)
         */
        public ConfigBuilder setDatabaseEnabled(boolean enable){
            this.databaseEnabled=enable;
            return this;
        }

        /**
         * 设置RequestChecker(默认使用频率RequestChecker)
         */
        public ConfigBuilder setStrategy(RequestChecker strategy){
            this.strategy=strategy;
            return this;
        }

        /**
         * 设置ThemeInfo
         */
        public ConfigBuilder setCacheFactory(ThemeInfo factory){
            this.cacheFactory=factory;
            return this;
        }

        public ContentSdk build(){
            synchronized (ContentSdk.class) {
                if (instance == null) {
                    applyDefaults();
                    instance=new ContentSdk(this);
                }
                return instance;
            }
        }

        private void applyDefaults(){
            //默认使用频率RequestChecker策略
            if (strategy == null) {
                setStrategy(new FrequencyChecker());
            }
        }
    }

}
