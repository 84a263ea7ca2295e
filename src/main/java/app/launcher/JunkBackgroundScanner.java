package app.launcher;

import android.content.Context;

/**
 * While the screen is off and the phone charges, scans for junk now and then and, when enough
 * was found or the last clean is long ago, has the clean callback post the junk reminder. The
 * intervals come from the clean callback: the least time between reminders, the quiet time after
 * the first use, the junk size worth a reminder and the days without a clean.
 */
public class JunkBackgroundScanner implements JunkEventListener {
    private static final String PREFS = "rubbish_clean";
    private static final String KEY_LAST_TIP = "rubbish_notification_tip_last_time";

    private final Context context;
    private boolean charging;
    private boolean scanning;
    private long found;

    public JunkBackgroundScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Whether the phone is charging; scans run only then. */
    public void setScreenOn(boolean charging) {
        this.charging = charging;
    }

    /** The screen went off: scans when a reminder is due. */
    public void start() {
        CleanManager.CleanCallback callback = CleanManager.getCallback();
        if (scanning || callback == null || !charging || !isDue(callback)
                || !PermissionHelper.isAllPermissionsGranted(context, StoragePermissions.STORAGE_PERMISSIONS)) {
            return;
        }
        scanning = true;
        found = 0;
        JunkScanner scanner = JunkScanner.getInstance(context);
        scanner.addListener(this);
        scanner.scan(PackageScanner.getPackageNames(context), StorageUtils.getStorageRoots(context));
    }

    /** The screen came on: the result of a running scan is no longer wanted. */
    public void stop() {
        if (scanning) {
            scanning = false;
            JunkScanner.getInstance(context).removeListener(this);
        }
    }

    private boolean isDue(CleanManager.CleanCallback callback) {
        long now = System.currentTimeMillis();
        long lastTip = PrefsHelper.getLong(PREFS, context, KEY_LAST_TIP, 0L);
        long firstUse = callback.getTotalSize(context);
        return (now < lastTip || now - lastTip >= callback.getMemorySize(context))
                && (now < firstUse || now - firstUse >= callback.getResidualSize(context));
    }

    @Override
    public void onScanStart() {
    }

    @Override
    public void onGroupScanned(int id, RubbishGroup result) {
    }

    @Override
    public void onGroupReady(DisplayableResult result) {
        found += result.totalSize;
    }

    @Override
    public void onScanFinish() {
        if (!scanning) {
            return;
        }
        stop();
        CleanManager.CleanCallback callback = CleanManager.getCallback();
        long now = System.currentTimeMillis();
        long lastClean = JunkPrefs.getLong(context, "rubbish_last_clean_time", 0L);
        String title;
        String from;
        if (found >= callback.getAdSize(context)) {
            title = context.getString(R.string.junk_notify_title_size, SizeFormatter.formatSize(found));
            from = JunkKeys.quantity;
        } else if (found > 0 && (now < lastClean || now - lastClean >= callback.getCacheSize(context))) {
            title = context.getString(R.string.junk_notify_title_days);
            from = JunkKeys.day;
        } else {
            return;
        }
        if (callback.shouldSkipPath(context, title, context.getString(R.string.junk_notify_text), from)) {
            PrefsHelper.putLong(PREFS, context, KEY_LAST_TIP, now);
        }
    }

    @Override
    public void onProgress(String path, int type, long size) {
    }
}
