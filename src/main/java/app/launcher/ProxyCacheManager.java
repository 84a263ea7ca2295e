/*
 * Holds one lazily built ProxyServer for the app, created with the cache directory from
 * FileCacheUtils and a name generator that uses each URL's path as its file name.
 */
package app.launcher;

import android.content.Context;

public class ProxyCacheManager {

    private ProxyServer proxyServer;

    public static ProxyCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public ProxyServer getProxy(Context context) {
        // Built on the first call with the given context; later calls return the same proxy and
        // ignore their context.
        return proxyServer == null ? proxyServer = createProxy(context) : proxyServer;
    }

    private ProxyServer createProxy(Context context) {
        return new ProxyServer.ProxyServerBuilder(context)
                .fileNameGenerator(new UrlFileNameGenerator())
                .cacheDirectory(FileCacheUtils.getCacheDirectory(context))
                .build();
    }

    static class InstanceHolder {
        private static final ProxyCacheManager INSTANCE = new ProxyCacheManager();
    }

    /**
     * 文件名生成器
     */
    class UrlFileNameGenerator implements FileNameGenerator {

        private UrlFileNameGenerator() {}

        @Override
        public String toFileName(String url) {
            return FileCacheUtils.getUriPath(url);
        }
    }
}
