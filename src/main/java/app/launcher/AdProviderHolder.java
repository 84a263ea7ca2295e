package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * 持有全局 AdProvider 实例。
 */
public class AdProviderHolder {

    public interface AdProvider {
        void prepare(Context context);

        void release(Context context);

        int getVersion();

        Bitmap loadBitmap(Context context);

        void refresh(Context context);

        boolean isInstalled(Context context);

        boolean isEnabled();

        void showDialog(Activity activity);

        /** 是否持有权限 */
        boolean hasPermission(Activity activity);

        /** 申请权限 */
        void requestPermission(Activity activity);

        boolean isReady();

        AdView createAdView(Context context);

        /**
         * Opens the terms a user accepts before uploading; the user privacy page unless the
         * provider has its own.
         */
        default void openPolicy(Activity activity) {
            IoUtils.openUrl(activity, LicenseManager.getUserPrivacyUrl());
        }

    }

    /**
     * Holds a single process-wide provider. getProvider returns null until setProvider runs, and a
     * later call replaces it.
     */
    private static AdProvider provider;

    /**
     * 设置 AdProvider 实例。
     */
    public static void setProvider(AdProvider p) {
        provider = p;
    }

    public static AdProvider getProvider() {
        return provider;
    }
}
