/*
 * A process-wide singleton over the browser's stored data. Each bookmark edit runs on
 * TaskExecutor: it writes through BookmarkDao, rereads the whole bookmark list and pushes it to
 * every registered listener that is still reachable. Listeners are held weakly, so a collected one
 * simply drops out. Download queries and removals go to the system DownloadManager on the same
 * executor, while the clear calls act on the web view stores directly from the calling thread.
 */
package app.launcher;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The browser's stored data: bookmarks (through BookmarkDao), the downloads the system download
 * manager holds, and the web view's cache, cookies, form data, passwords and location grants.
 * Bookmark and download work runs on TaskExecutor; results come back on that thread.
 */
public class DownloadTaskManager {

    /**
     * Created lazily in getInstance, which is synchronized, so concurrent first calls still build
     * a single instance.
     */
    private static DownloadTaskManager instance;

    private final Context context;
    /**
     * Weak references, so the owner must keep each listener strongly reachable or it stops
     * receiving lists once collected. All access synchronizes on this list.
     */
    private final List<WeakReference<BookmarkListener>> listeners = new ArrayList<>();

    private DownloadTaskManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTaskManager(context);
        }
        return instance;
    }

    /**
     * Registers the listener and sends it the current bookmarks; it gets the list again after
     * every change.
     */
    public void addListener(final BookmarkListener listener) {
        synchronized (listeners) {
            listeners.add(new WeakReference<>(listener));
        }
        // The first load holds the listener strongly inside the task, so this initial callback
        // arrives even though the registry keeps only a weak reference. It runs on the executor
        // thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                listener.onBookmarksLoaded(BookmarkDao.getBookmarks(context));
            }
        });
    }

    private void notifyBookmarksChanged() {
        // Live listeners are copied out under the lock and called after it is released, so the
        // lock is not held during the database read or the callbacks.
        List<BookmarkListener> live = new ArrayList<>();
        synchronized (listeners) {
            // Walking backwards lets cleared references be removed in place without skipping the
            // entry that slides into the removed index.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                BookmarkListener listener = listeners.get(i).get();
                if (listener == null) {
                    listeners.remove(i);
                } else {
                    live.add(listener);
                }
            }
        }
        // With no live listener the bookmark table is not read at all.
        if (live.isEmpty()) {
            return;
        }
        // The list is read once and the same instance is handed to every listener.
        ArrayList<BookmarkInfo> bookmarks = BookmarkDao.getBookmarks(context);
        for (BookmarkListener listener : live) {
            listener.onBookmarksLoaded(bookmarks);
        }
    }

    public void addBookmark(final String title, final String url) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The list is reread only after the DAO write has returned on this executor
                // thread; the update, delete and icon tasks follow the same order.
                BookmarkDao.addBookmark(context, title, url);
                notifyBookmarksChanged();
            }
        });
    }

    public void delete(final String url) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                BookmarkDao.removeBookmark(context, url);
                notifyBookmarksChanged();
            }
        });
    }

    public void updateTitle(final String title, final String url) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                BookmarkDao.updateBookmarkTitle(context, title, url);
                notifyBookmarksChanged();
            }
        });
    }

    public void updateIcon(final String url, final String touchIconUrl, final Bitmap icon) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                BookmarkDao.updateBookmarkFavicon(context, url, touchIconUrl, icon);
                notifyBookmarksChanged();
            }
        });
    }

    public void checkUrlInBookmark(final String url, final BookmarkJudgeCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The answer comes back on the executor thread, not the caller's.
                callback.onJudged(url, BookmarkDao.isBookmarked(context, url));
            }
        });
    }

    /**
     * Sends the listener every download the system download manager holds for this app.
     */
    public void loadDownloads(final Context context, final DownloadInfoListener listener) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<BrowserDownloadInfo> list = new ArrayList<>();
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cursor = null;
                try {
                    // An empty Query has no id or status filter, so rows of every status come
                    // back: running, paused, failed and finished.
                    cursor = manager.query(new DownloadManager.Query());
                    while (cursor != null && cursor.moveToNext()) {
                        BrowserDownloadInfo info = new BrowserDownloadInfo();
                        info.id = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
                        info.name = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE));
                        info.lastModified = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP));
                        // Bytes received so far, which equals the whole file only for a finished
                        // download.
                        info.size = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        info.path = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                        info.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_MEDIA_TYPE));
                        list.add(info);
                    }
                } catch (Exception e) {
                    // An unreadable download table gives the rows read so far.
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // The listener is called even when the query failed or found nothing, with an
                // empty or partial list.
                listener.onInfoLoaded(list);
            }
        });
    }

    public void deleteDownloads(final Context context, final List<Long> ids) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long[] idArray = new long[ids.size()];
                for (int i = 0; i < idArray.length; i++) {
                    idArray[i] = ids.get(i);
                }
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // Removing a download through DownloadManager also deletes its file, whether
                // partial or complete.
                manager.remove(idArray);
            }
        });
    }

    public void clearCache() {
        // WebStorage data is cleared right away on the calling thread. The HTTP cache is cleared
        // through a throwaway WebView, which must be created on the main thread, hence the post.
        WebStorage.getInstance().deleteAllData();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WebView webView = new WebView(context);
                // Passing true also deletes the disk cache files. The cache is per application, so
                // one throwaway view clears it for all web views.
                webView.clearCache(true);
                webView.destroy();
            }
        });
    }

    public void clearCookies() {
        // A null callback means the result of the removal is not reported.
        CookieManager.getInstance().removeAllCookies(null);
    }

    public void clearFormData() {
        WebViewDatabase.getInstance(context).clearFormData();
    }

    public void clearPasswords() {
        WebViewDatabase.getInstance(context).clearHttpAuthUsernamePassword();
    }

    public void clearLocation() {
        GeolocationPermissions.getInstance().clearAll();
    }
}
