/*
 * Builds one process-wide ImageCache lazily, as a DefaultImageLoader backed by whatever disk cache
 * DiskCacheProvider already holds. That disk cache is null if getOrCreateCache has not run first.
 * The loader's size argument comes from the screen size, with a float 0.3 fallback.
 */
package app.launcher;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ImageCacheProvider {

    private static Lock lock = new ReentrantLock();
    private static volatile ImageCache instance = null;

    public static ImageCache getInstance() {
        return instance;
    }

    public static ImageCache getOrCreate(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    try {
                        DisplayMetrics displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
                        // Width × height × 8, for example 1080 × 1920 × 8 = 16,588,800. A zero
                        // dimension, or an int overflow to a negative value, fails the next check.
                        int screenBytes = displayMetrics.widthPixels * displayMetrics.heightPixels * 8;
                        if(screenBytes <= 0) {
                            instance = new DefaultImageLoader(context, DiskCacheProvider.getCache(), (float) 0.3);
                        } else {
                            instance = new DefaultImageLoader(context, DiskCacheProvider.getCache(), screenBytes);
                        }
                    } catch (Exception e) {
                        // 防止crash
                        instance = new DefaultImageLoader(context, DiskCacheProvider.getCache(), (float) 0.3);
                    }
                }
            }
        }
        return instance;
    }
}
