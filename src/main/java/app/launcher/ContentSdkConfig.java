/*
 * Holds the process-wide settings that loaders and the default cache strategy read: application
 * context, cache flag, cache duration, strategy and device information. The single instance exists
 * only after Builder.build runs, and getInstance returns null before that. build creates it once
 * under a class lock, so later builders get the first instance back and their own settings are
 * ignored.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.concurrent.TimeUnit;

public class ContentSdkConfig {

    @SuppressLint("StaticFieldLeak")
    private static ContentSdkConfig instance;

    private Context context;
    private long cacheDuration;
    private CacheStrategy strategy;
    private DeviceInfo deviceInfo;
    private boolean cacheEnabled;

    /**
     * With caching on, a database creator is required and is asked to create content.db; without
     * one, construction throws IllegalArgumentException.
     */
    private ContentSdkConfig(Builder builder){
        this.strategy = builder.strategy;
        this.context = builder.context;
        this.deviceInfo = builder.deviceInfo;
        this.cacheEnabled = builder.cacheEnabled;
        this.cacheDuration = builder.cacheDuration;

        if(cacheEnabled){
            if(builder.dbCreator != null){
                builder.dbCreator.createDatabase("content.db");
            }else throw new IllegalArgumentException("当开启缓存时需要添加数据库创建器");
        }
    }

    public static ContentSdkConfig getInstance() {
        return instance;
    }

    boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public Context getContext() {
        return context;
    }

    CacheStrategy getStrategy() {
        return strategy;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public static class Builder{
        private Context context;
        /**
         * By default caching is on and the duration is 600000 ms, which is ten minutes.
         */
        private long cacheDuration = TimeUnit.MINUTES.toMillis(10);
        private boolean cacheEnabled = true;
        private CacheStrategy strategy;
        private DeviceInfo deviceInfo;
        private DatabaseCreator dbCreator;

        public Builder(Context context) {
            // Only the application context is kept, so the static instance does not hold an
            // activity.
            this.context = context.getApplicationContext();
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setStrategy(CacheStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder setDeviceInfo(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public ContentSdkConfig build(){
            synchronized (ContentSdkConfig.class) {
                if(instance == null){
                    // A null strategy is replaced with DefaultCacheStrategy before construction.
                    useDefaultStrategy();
                    instance = new ContentSdkConfig(this);
                }
                return instance;
            }
        }

        private void useDefaultStrategy() {
            if(strategy == null) setStrategy(new DefaultCacheStrategy());
        }

    }
}
