package app.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Process-wide memory cache of contact photos, by key, using up to an eighth of the heap.
 */
public class ContactPhotoCache extends LruCache<String, BitmapDrawable> {

    private static ContactPhotoCache instance;

    private ContactPhotoCache(int maxKb) {
        super(maxKb);
    }

    public static synchronized ContactPhotoCache getInstance() {
        if (instance == null) {
            instance = new ContactPhotoCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        }
        return instance;
    }

    @Override
    protected int sizeOf(String key, BitmapDrawable value) {
        return value.getBitmap().getByteCount() / 1024;
    }
}
