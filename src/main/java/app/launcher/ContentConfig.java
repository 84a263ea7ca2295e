/*
 * Holds one process-wide configuration that is built through ConfigBuilder and read back with
 * getInstance. The first build creates the instance under a class lock. Every later build returns
 * that same instance and ignores its own settings. getInstance returns null until some build has
 * run, and LoadRequest checks for that.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.concurrent.TimeUnit;

public class ContentConfig {

  /**
   * Only an application context is stored here (see the builder constructor), so this static field
   * never holds an Activity.
   */
  @SuppressLint("StaticFieldLeak")
  private static ContentConfig instance;
  private CachePolicy cachePolicy;
  private boolean cacheEnabled;
  private long cacheDuration;
  private Context context;
  private AppInfoProvider appInfoProvider;

  private ContentConfig(ConfigBuilder builder) {
    cachePolicy = builder.cachePolicy;
    context = builder.context;
    appInfoProvider = builder.appInfoProvider;
    cacheEnabled = builder.cacheEnabled;
    cacheDuration = builder.cacheDuration;
  }

  public static ContentConfig getInstance() {
    return instance;
  }

  boolean isCacheEnabled() {
    return cacheEnabled;
  }

  public Context getContext() {
    return context;
  }

  CachePolicy getCachePolicy() {
    return cachePolicy;
  }

  public long getCacheDuration() {
    return cacheDuration;
  }

  public AppInfoProvider getAppInfoProvider() {
    return appInfoProvider;
  }

  public static class ConfigBuilder {

    private CachePolicy cachePolicy;
    private Context context;
    /**
     * The default is 10 minutes, which is 600000 ms.
     */
    private long cacheDuration = TimeUnit.MINUTES.toMillis(10);
    private boolean cacheEnabled = true;
    private AppInfoProvider appInfoProvider;

    public ConfigBuilder(Context context) {
      // Keeps the application context so the singleton does not hold the caller's Activity. A null
      // context throws NullPointerException here.
      this.context = context.getApplicationContext();
    }

    public ConfigBuilder setCacheEnabled(boolean cacheEnabled) {
      this.cacheEnabled = cacheEnabled;
      return this;
    }

    public ConfigBuilder setCachePolicy(CachePolicy cachePolicy) {
      this.cachePolicy = cachePolicy;
      return this;
    }

    public ConfigBuilder setAppInfoProvider(AppInfoProvider appInfoProvider) {
      this.appInfoProvider = appInfoProvider;
      return this;
    }

    public ContentConfig build() {
      // Locking on ContentConfig.class means two threads that build at the same time still create
      // one instance.
      synchronized (ContentConfig.class) {
        if (ContentConfig.instance == null) {
          // if cache policy is missing, apply default policy
          applyDefaultCachePolicy();
          ContentConfig.instance = new ContentConfig(this);
        }
        return ContentConfig.instance;
      }
    }

    private void applyDefaultCachePolicy() {
      // Fills in DefaultCachePolicy only when no policy was set, and only during the build that
      // creates the instance.
      if (cachePolicy == null) {
        setCachePolicy(new DefaultCachePolicy());
      }
    }
  }
}
