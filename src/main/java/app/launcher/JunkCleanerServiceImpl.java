/*
 * Implements CleanManager.CleanCallback for the junk cleaner. It opens the result screen after
 * cleaning, preloads result-page ads when a scan finishes, and posts or cancels the junk
 * notification with id 361. It also feeds the clean outcome to BoosterManager and returns limits
 * from CloudConfig and stored preferences. The constructor installs a listener that forwards every
 * JunkStatsReporter report to LauncherStatsReporter. The ad sequence in onScanFinished follows the
 * same order as the CPU cooler's, with junk-cleaner placement ids.
 */
package app.launcher;

import androidx.appcompat.R;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.selritec.clear.activity.RubbishScanningActivity;
import com.dalrolin.project_xal.launcher.cleanresult.CleanResultActivity;

import java.util.List;

/**
 * Callback for CleanManager; the constructor forwards every JunkStatsReporter report to
 * LauncherStatsReporter.
 */
@SuppressLint("LongLogTag")
public class JunkCleanerServiceImpl implements CleanManager.CleanCallback {

    public JunkCleanerServiceImpl() {
        JunkStatsReporter.getInstance().setListener(new JunkStatsReporter.ReportListener() {
            @Override
            public void onReport(int eventId, Bundle data) {
                LauncherStatsReporter.reportBundleEvent(eventId, data);
            }
        });
    }

    @Override
    public void onCleaned(Context context, long count, int gain) {
        // Only count reaches the result screen; gain is not used.
        CleanResultActivity.launchFromJunk(context, count);
    }

    @Override
    public void onScanFinished() {
        // Logs a page view for page 305, then chooses between the interstitial and the middle
        // native ad. canShowInterstitial is evaluated first, so its daily reset runs even when the
        // junk interstitial flag is off.
        AdEventBuilder.pageShow(LauncherApp.getContext(), 305).setFromSource("junk_cleaner").send();

        if (CleanerAdHelper.canShowInterstitial(LauncherApp.getContext()) && CleanerAdHelper.isJunkInterstitialAdOn()) {
            AdEventBuilder.adPositionShow(LauncherApp.getContext(), 305).setFromSource("junk_cleaner").setStyle("interstitial").send();
            // The adRequest event is logged only when no interstitial is ready, yet
            // requestInterstitial is always called.
            if (!AdManager.getInstance().isInterstitialReady("LAUP-CleanRes-Inter-0013")) {
                AdEventBuilder.adRequest(LauncherApp.getContext(), 305).setFromSource("junk_cleaner").setStyle("interstitial").send();
            }
            AdManager.getInstance().requestInterstitial("LAUP-CleanRes-Inter-0013");
        } else {
            if (CleanerAdHelper.isJunkMiddleAdOn()) {
                AdEventBuilder.adPositionShow(LauncherApp.getContext(), 305).setFromSource("junk_cleaner").setStyle("middle_ad").send();
                // A false result from requestNativeOne logs an adRequest event; requestNative
                // follows either way.
                if (!AdManager.getInstance().requestNativeOne("LAUP-CleanRes-Mid-Native-0012")) {
                    AdEventBuilder.adRequest(LauncherApp.getContext(), 305).setFromSource("junk_cleaner").setStyle("middle_ad").send();
                }
                AdManager.getInstance().requestNative("LAUP-CleanRes-Mid-Native-0012");
            }
        }

        // Requested regardless of the branch above, so the card ad may accompany either the
        // interstitial or the middle ad.
        if (CleanerAdHelper.isJunkCardAdOn()) {
            AdEventBuilder.adPositionShow(LauncherApp.getContext(), 305).setFromSource("junk_cleaner").setStyle("card_ad").send();
            if (!AdManager.getInstance().requestNativeOne("LAUP-CleanRes-Native-0011")) {
                AdEventBuilder.adRequest(LauncherApp.getContext(), 305).setFromSource("junk_cleaner").setStyle("card_ad").send();
            }
            AdManager.getInstance().requestNative("LAUP-CleanRes-Native-0011");
        }
    }

    @Override
    public boolean shouldSkipPath(Context context, String device, String name, String category) {
        // Whatever the arguments, this posts notification 361 and returns true; category travels
        // to RubbishScanningActivity as the "from" extra.
        Intent junkIntent = new Intent(context, RubbishScanningActivity.class);
        junkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        junkIntent.putExtra("from", category);
        // FLAG_CANCEL_CURRENT with request code 0 replaces any earlier pending intent for this
        // activity, so the newest "from" extra is the one delivered.
        PendingIntent junkPi = PendingIntent.getActivity(context, 0, junkIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        String btn = context.getResources().getString(2131756126);
        NotificationHelper.showCleanNotification(361,
                R.drawable.ic_rubbish_clean, device, name, btn, null, R.drawable.ic_rubbish_clean, junkPi, true, 4);
        return true;
    }

    @Override
    public boolean isEnabled(Context context) {
        // Cancels notification 361 as a side effect and returns true whenever a
        // NotificationManager exists; only a null context or manager gives false.
        if (context == null) {
            return false;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return false;
        }
        nm.cancel(361);
        return true;
    }

    @Override
    public long getTotalSize(Context context) {
        // Returns the same stored "key_first_use_a_l_time" value that the CPU cooler uses for its
        // 30-minute notification gap, or 0 when it is unset.
        return PrefsHelper.getLong("l_core_sp", context, "key_first_use_a_l_time", 0L);
    }

    @Override
    public void onCleanResult(boolean success, long count) {
        // A failed clean resets the booster, and a successful one passes count to setThreshold.
        if (!success) {
            BoosterManager.getInstance().resetBoost();
        } else {
            BoosterManager.getInstance().setThreshold(count);
        }
    }

    /**
     * This getter and the three after it each return a CloudConfig value unchanged and ignore the
     * context.
     */
    @Override
    public long getCacheSize(Context context) {
        return CloudConfig.getExpiryMillis();
    }

    @Override
    public long getMemorySize(Context context) {
        return CloudConfig.getIntervalMillis();
    }

    @Override
    public long getResidualSize(Context context) {
        return CloudConfig.getLongIntervalMillis();
    }

    @Override
    public long getAdSize(Context context) {
        return CloudConfig.getMaxSizeBytes();
    }

    @Override
    public void uninstallPackage(Context context, String message) {
        // Only shows message as a toast.
        ToastHelper.getInstance().displayText(context, message);
    }

    @Override
    public Drawable getAppIcon(Context context, String packageName) {
        // The own-package branch silently returns null on a lookup failure. For other packages,
        // the fallback when the entry bitmap is absent or recycled is the platform default app
        // icon, unlike the CPU cooler's bundled resource.
        if (!TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName())) {
            try {
                PackageManager pm = context.getPackageManager();

                return pm.getApplicationInfo(packageName, 0).loadIcon(pm);
            } catch (PackageManager.NameNotFoundException e) {
            }
            return null;
        } else {
            Bitmap bitmap = null;
            List<AllAppsEntry> entrys = AppListManager.getInstance().getItemsForPackage(context, packageName);
            if (entrys != null && !entrys.isEmpty()) {
                AllAppsEntry entry = entrys.get(0);
                bitmap = entry.icon;
            }
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), android.R.mipmap.sym_def_app_icon);
            }
            return new AppIconDrawable(bitmap);
        }
    }

}
