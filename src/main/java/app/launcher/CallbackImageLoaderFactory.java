/*
 * Picks the CallbackImageLoader. While loaderClass is null, it returns a GlideImageLoader if
 * Glide's class is on the classpath. Otherwise it builds a fresh instance of that class by
 * reflection on each call and falls back to the Glide default if that fails.
 */
package app.launcher;

import android.util.Log;

public final class CallbackImageLoaderFactory {
    private static String tag = "ImageLoadFactory";
    private static final boolean debug = false;
    private static Class<? extends CallbackImageLoader> loaderClass = null;

    public static final CallbackImageLoaderFactory INSTANCE = new CallbackImageLoaderFactory();

    private CallbackImageLoaderFactory() {
    }

    public final CallbackImageLoader getImageLoader() {
        Class<? extends CallbackImageLoader> clazz = loaderClass;
        if (clazz == null) {
            CallbackImageLoader loader = this.createDefaultLoader();
            if (loader == null) {
                // With no loader class and no Glide on the classpath, the call ends with this
                // exception rather than returning a null loader.
                throw new IllegalArgumentException("Please select the default picture frame");
            }
            return loader;
        }
        try {
            return clazz.newInstance();
        } catch (InstantiationException ex) {
            // This fallback returns the default directly, so on this path a missing Glide gives
            // null instead of the exception.
            return this.createDefaultLoader();
        } catch (IllegalAccessException ex) {
            return this.createDefaultLoader();
        }
    }

    public final CallbackImageLoader createDefaultLoader() {
        Class clazz;

        try {
            clazz = Class.forName("com.bumptech.glide.Glide");
        } catch (ClassNotFoundException e) {
            if (debug) {
                Log.e(tag, "#createDefaultImageLoader: Error " + e);
            }
            return null;
        }

        if (clazz != null) {
            return new GlideImageLoader();
        }
        return null;
    }
}
