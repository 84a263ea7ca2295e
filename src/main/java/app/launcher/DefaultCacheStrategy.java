/*
 * Default decision for ContentLoader. Without a network it returns 2 (cache) when caching is on
 * and 0 (fail) when it is off; with a network and caching off it returns 1 (network).
 */
package app.launcher;

import java.util.concurrent.TimeUnit;

class DefaultCacheStrategy implements CacheStrategy {

    @Override
    public <P> int  decide(String url, P content) {
        ContentSdkConfig config = ContentSdkConfig.getInstance();
        boolean cacheEnabled = config.isCacheEnabled();

        if(!NetworkUtils.isNetworkAvailable(config.getContext())){
            if (cacheEnabled) return 2;
            else return 0;
        }
        long cacheDuration = TimeUnit.MINUTES.toMillis(10);
        if(config.getCacheDuration() < System.currentTimeMillis()-cacheDuration || !cacheEnabled){
            return 1;
        }
        else return 2;
    }
}
