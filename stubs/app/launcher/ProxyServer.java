// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache, not on Maven Central): plays a video from its cached file when it has one, otherwise from the network while it downloads the file into the cache and reports the progress.
package app.launcher;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProxyServer {
    private final File cacheDir;
    private final FileNameGenerator nameGenerator;
    private final Map<String, Set<FileCallback>> listeners = new HashMap<>();
    private final Set<String> downloading = new HashSet<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ProxyServer(File cacheDir, FileNameGenerator nameGenerator) {
        this.cacheDir = cacheDir;
        this.nameGenerator = nameGenerator;
    }

    public static class ProxyServerBuilder {
        private File cacheDir;
        private FileNameGenerator nameGenerator;

        public ProxyServerBuilder(Context context) {
            cacheDir = new File(context.getCacheDir(), "video-cache");
        }

        public ProxyServerBuilder fileNameGenerator(FileNameGenerator generator) {
            this.nameGenerator = generator;
            return this;
        }

        public ProxyServerBuilder cacheDirectory(File dir) {
            this.cacheDir = dir;
            return this;
        }

        /**
         * No limit on cache size is applied here; the library's builder defaults to a 512 MB
         * total-size LRU.
         */
        public ProxyServer build() {
            FileNameGenerator generator = nameGenerator != null ? nameGenerator : new FileNameGenerator() {
                @Override
                public String toFileName(String url) {
                    // The default file name is the URL's hashCode in decimal; the library's
                    // default is an MD5 of the URL that keeps its file extension.
                    return String.valueOf(url.hashCode());
                }
            };
            return new ProxyServer(cacheDir, generator);
        }
    }

    private File cacheFile(String url) {
        return new File(cacheDir, nameGenerator.toFileName(url));
    }

    public boolean isCached(String url) {
        return cacheFile(url).isFile();
    }

    /**
     * The cached file when the video is complete; otherwise the URL itself, while the file is
     * downloaded in the background.
     */
    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.isFile()) {
            notifyListeners(url, file, 100);
            return Uri.fromFile(file).toString();
        }
        startDownload(url, file);
        // For an uncached video this stub returns the original URL and starts the download itself,
        // while the library returns a local proxy URL and caches as the player reads through it.
        return url;
    }

    public synchronized void registerCacheListener(FileCallback callback, String url) {
        Set<FileCallback> set = listeners.get(url);
        if (set == null) {
            set = new HashSet<>();
            listeners.put(url, set);
        }
        set.add(callback);
    }

    public synchronized void unregisterCacheListener(FileCallback callback) {
        for (Set<FileCallback> set : listeners.values()) {
            set.remove(callback);
        }
    }

    private synchronized void startDownload(final String url, final File file) {
        if (!downloading.add(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(url, file);
                synchronized (ProxyServer.this) {
                    downloading.remove(url);
                }
            }
        });
    }

    private void download(String url, File file) {
        File partial = new File(file.getPath() + ".download");
        HttpURLConnection connection = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            long total = connection.getContentLength();
            long read = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                    read += n;
                    int percent = total > 0 ? (int) (read * 100 / total) : 0;
                    if (percent != lastPercent && percent < 100) {
                        lastPercent = percent;
                        notifyListeners(url, partial, percent);
                    }
                }
            }
            if (partial.renameTo(file)) {
                notifyListeners(url, file, 100);
            }
        } catch (Exception e) {
            partial.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void notifyListeners(String url, File file, int percent) {
        Set<FileCallback> copy;
        synchronized (this) {
            Set<FileCallback> set = listeners.get(url);
            copy = set != null ? new HashSet<>(set) : new HashSet<FileCallback>();
        }
        for (FileCallback callback : copy) {
            callback.onFileReady(file, url, percent);
        }
    }
}
