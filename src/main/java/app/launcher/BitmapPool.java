/*
 * Keeps spare bitmaps grouped by width, height and config so callers can reuse one instead of
 * allocating a new one. obtain looks up the list for a PoolKey and hands back its first bitmap
 * after erasing it to transparent; it creates a new bitmap only when that list is missing or
 * empty. recycle files a bitmap under a key built from the bitmap's own size and config. obtain
 * and put take the class lock around the shared static map, and a caller must stop using a bitmap
 * once it has recycled it.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

public class BitmapPool {

    /**
     * Each put adds one entry to a list and only obtain takes entries out; keys are never removed
     * from the map.
     */
    private static final HashMap<PoolKey, ArrayList<Bitmap>> pool = new HashMap<PoolKey, ArrayList<Bitmap>>();

    static class PoolKey {

        public int width;
        public int height;
        public Bitmap.Config config;

        PoolKey(int width, int height, Bitmap.Config config) {
            this.width = width;
            this.height = height;
            this.config = config;

            // A null config is stored as ARGB_8888, so a bitmap whose getConfig returns null goes
            // into the ARGB_8888 list.
            if (config == null) {
                this.config = Bitmap.Config.ARGB_8888;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof PoolKey)) {
                return false;
            }

            PoolKey key = (PoolKey) o;
            return key.width == width && key.height == height && key.config.equals(config);
        }

        @Override
        public int hashCode() {
            // Example: 100x50 with config ordinal 3 gives 101*37 + 52*47 + 6*57 = 3737 + 2444 +
            // 342 = 6523.
            return (width + 1) * 37 + (height + 2) * 47 + (config.ordinal() + 3) * 57;
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    public static synchronized Bitmap obtain(int width, int height, Bitmap.Config config) {
        PoolKey key = new PoolKey(width, height, config);

        ArrayList<Bitmap> bitmaps = pool.get(key);
        if (bitmaps != null && bitmaps.size() > 0) {
            Bitmap bitmap = bitmaps.remove(0);
            bitmap.eraseColor(0);
            prepareReuse(key, bitmap);
            return bitmap;
        }

        return createBitmap(key);
    }

    public static void recycle(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            put(bitmap);
        }
    }

    /**
     * 将bitmap放入重用池中, 需要调用者保证bitmap不再有引用
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        put(bitmap);
    }

    private static synchronized void put(Bitmap bitmap) {
        PoolKey key = new PoolKey(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        ArrayList<Bitmap> bitmaps = pool.get(key);
        if (bitmaps == null) {
            bitmaps = new ArrayList<Bitmap>();
            pool.put(key, bitmaps);
        }
        bitmaps.add(bitmap);
    }

    private static Bitmap createBitmap(PoolKey key) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(key.width, key.height, key.config);
        } catch (Exception e) {
        }
        // Null when Bitmap.createBitmap throws, for example for a width or height of zero; obtain
        // returns that null to its caller.
        return bitmap;
    }

    private static void prepareReuse(PoolKey key, Bitmap bitmap) {
    }

}
