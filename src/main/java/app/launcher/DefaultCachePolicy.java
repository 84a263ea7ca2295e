package app.launcher;

import java.util.concurrent.TimeUnit;

class DefaultCachePolicy implements CachePolicy {

  @Override
  public <P> int checkState(String url, P param) {
    int state;
    // ContentConfig must already be built, since its instance is dereferenced here. Offline gives
    // 2 with cache enabled, else 0. Online gives 1 unless cache is enabled and the duration test
    // passes.
    ContentConfig config = ContentConfig.getInstance();
    boolean isCacheEnabled = config.isCacheEnabled();
    if (!NetworkUtil.isNetworkAvailable(config.getContext())) {
      // if network is not available
      // check cache flag
      if (isCacheEnabled) {
        state = 2;
      } else {
        state = 0;
      }
    } else {
      // if network is available
      long DEFAULT_REFRESH_TIME = TimeUnit.MINUTES.toMillis(10);
      long duration = config.getCacheDuration();
      if (duration >= System.currentTimeMillis() - DEFAULT_REFRESH_TIME && isCacheEnabled) {
        // in valid period and cache enabled.so use cache state
        state = 2;
      } else {
        // out of valid period
        // or cache is disabled.will set request state
        state = 1;
      }
    }
    return state;
  }
}
