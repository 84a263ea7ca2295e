package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * An app's icon as the host shows it, else as the package manager has it; null for an unknown
 * package.
 */
public final class AppIconLoader {
    private static final AppIconLoader instance = new AppIconLoader();

    private AppIconLoader() {
    }

    public static AppIconLoader getInstance() {
        return instance;
    }

    public Drawable getIcon(Context context, String packageName) {
        NotificationCleaner.Config config = NotificationCleaner.getInstance().getConfig();
        Drawable icon = config == null ? null : config.getAppIcon(context, packageName);
        if (icon == null) {
            try {
                icon = context.getPackageManager().getApplicationIcon(packageName);
            } catch (Exception e) {
                // unknown package
            }
        }
        return icon;
    }
}
