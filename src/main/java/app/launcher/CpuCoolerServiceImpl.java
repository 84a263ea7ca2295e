/*
 * Implements the CPU cooler's CpuTempConfig.ConfigProvider for the launcher. It reports the
 * temperature unit, resolves app names and icons through AppListManager, preloads result-page ads,
 * opens the clean result screen, and posts or cancels the overheat notification with id 362. Its
 * threshold getters pass values from CloudConfig, and the constructor installs a listener that
 * forwards every CpuCoolerStatsReporter event to LauncherStatsReporter.
 */
package app.launcher;

import androidx.appcompat.R;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.lib.cpucool.ui.CpuTempDetectorActivity;
import com.dalrolin.project_xal.launcher.cleanresult.CleanResultActivity;

import java.util.List;
import java.util.Locale;

/**
 * Supplies CPU-cooler settings, app names and icons, and the ad and notification steps; the
 * constructor forwards every CpuCoolerStatsReporter event to LauncherStatsReporter unchanged.
 */
public class CpuCoolerServiceImpl implements CpuTempConfig.ConfigProvider {
    public CpuCoolerServiceImpl() {
        CpuCoolerStatsReporter.getInstance().setListener(new CpuCoolerStatsReporter.Listener() {
            @Override
            public void onEvent(int eventId, Bundle data) {
                LauncherStatsReporter.reportBundleEvent(eventId, data);
            }

        });
    }

    @Override
    public int getTempUnit(Context context) {
        // Returns 1 for Celsius or 0 for Fahrenheit, as stored by TemperatureUtil.
        return TemperatureUtil.getTemperatureUnit(context);
    }

    /**
     * 根据包得到应用名
     */
    @Override
    public String getStringValue(Context context, String packageName) {
        // Uses the title of the first launcher entry for the package, and returns null when
        // AppListManager has none; the cast assumes getTitle yields a String.
        String appName = null;
        List<AllAppsEntry> entrys = AppListManager.getInstance().getItemsForPackage(context, packageName);
        if (entrys != null && !entrys.isEmpty()) {
            appName = (String) entrys.get(0).getTitle();
        }
        return appName;
    }


    /**
     * 根据包得到应用的图标(android.graphics.drawable.Drawable)
     */
    @Override
    public Drawable getAppIcon(Context context, String packageName) {
        // The app's own package gets its icon from PackageManager, and a lookup failure returns
        // null. Any other package uses the first entry's cached bitmap, falling back to a bundled
        // resource when it is missing or recycled.
        if (!TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName())) {
            try {
                PackageManager pm = context.getPackageManager();
                return pm.getApplicationInfo(packageName, 0).loadIcon(pm);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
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
                bitmap = BitmapFactory.decodeResource(context.getResources(), 2131231406);
            }
            return new AppIconDrawable(bitmap);
        }
    }

    @Override
    public void reset() {
        // Logs a page view for page 305, then preloads ads for the result page.
        AdEventBuilder.pageShow(LauncherApp.getContext(), 305).setFromSource("cpu_cooler").send();

        // canShowInterstitial runs first, so its daily reset happens even when the interstitial
        // flag is off. If the cap or the flag blocks the interstitial, the middle native ad is
        // tried instead, so one call never requests both.
        if (CleanerAdHelper.canShowInterstitial(LauncherApp.getContext()) && CleanerAdHelper.isCpuInterstitialAdOn()) {
            AdEventBuilder.adPositionShow(LauncherApp.getContext(), 305).setFromSource("cpu_cooler").setStyle("interstitial").send();
            // An adRequest event is logged only when no interstitial is ready, but
            // requestInterstitial is called either way.
            if (!AdManager.getInstance().isInterstitialReady("LAUP-CPUCooCleanRes-Inter-0019")) {
                AdEventBuilder.adRequest(LauncherApp.getContext(), 305).setFromSource("cpu_cooler").setStyle("interstitial").send();
            }
            AdManager.getInstance().requestInterstitial("LAUP-CPUCooCleanRes-Inter-0019");
        } else {
            if (CleanerAdHelper.isCpuMiddleAdOn()) {
                AdEventBuilder.adPositionShow(LauncherApp.getContext(), 305).setFromSource("cpu_cooler").setStyle("middle_ad").send();
                // A false result from requestNativeOne logs an adRequest event; requestNative
                // follows regardless.
                if (!AdManager.getInstance().requestNativeOne("LAUP-CPUCooCleanRes-Mid-Native-0018")) {
                    AdEventBuilder.adRequest(LauncherApp.getContext(), 305).setFromSource("cpu_cooler").setStyle("middle_ad").send();
                }
                AdManager.getInstance().requestNative("LAUP-CPUCooCleanRes-Mid-Native-0018");
            }
        }

        // Independent of the branch above, so the card ad can accompany either the interstitial or
        // the middle ad.
        if (CleanerAdHelper.isCpuCardAdOn()) {
            AdEventBuilder.adPositionShow(LauncherApp.getContext(), 305).setFromSource("cpu_cooler").setStyle("card_ad").send();
            if (!AdManager.getInstance().requestNativeOne("LAUP-CPUCooCleanRes-Native-0017")) {
                AdEventBuilder.adRequest(LauncherApp.getContext(), 305).setFromSource("cpu_cooler").setStyle("card_ad").send();
            }
            AdManager.getInstance().requestNative("LAUP-CPUCooCleanRes-Native-0017");
        }
    }

    @Override
    public void applyTemperature(Context context, float temperature) {
        CleanResultActivity.launchFromCpuCool(context, temperature);
    }

    @Override
    public boolean shouldNotify(Context context, String temperature) {
        // Suppressed for 30 minutes (1,800,000 ms) after the stored time: 1,200,000 ms later
        // returns false, and 1,860,000 ms later proceeds. The 0 default or a stored time in the
        // future never blocks.
        long curTime = System.currentTimeMillis();
        long lastTime = PrefsHelper.getLong("l_core_sp", context, "key_first_use_a_l_time", 0L);

        if (curTime > lastTime && curTime - lastTime < 30 * 60 * 1000) {
            return false;
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return false;
        }

        Intent cpuIntent = new Intent(context, CpuTempDetectorActivity.class);
        cpuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0 for this
        // activity, and NEW_TASK lets it start from a non-activity context.
        PendingIntent cpuPi = PendingIntent.getActivity(context, 0, cpuIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        String message = String.format(Locale.US, context.getString(2131755357), temperature);
        CharSequence desc;
        try {
            // Colours the temperature inside the message. If the text is not found, indexOf gives
            // -1, setSpan throws, and the plain message is used instead.
            int replaceIndex = message.indexOf(temperature);
            SpannableString spannable = new SpannableString(message);
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(2131099768));
            spannable.setSpan(span, replaceIndex, replaceIndex + temperature.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            desc = spannable;
        } catch (Exception e) {
            desc = message;
        }

        String title = context.getString(2131755371);
        // Posted with id 362, the same id that isFeatureEnabled cancels.
        NotificationHelper.showCleanNotification(362,
                R.drawable.ic_cpu_overheat, title, desc, context.getResources().getString(2131755356), title, 2131231278, cpuPi, true, 1);
        return true;
    }

    @Override
    public boolean isFeatureEnabled(Context context) {
        // Cancels notification 362 as a side effect; it returns false only for a null context or a
        // missing NotificationManager.
        if (context == null) {
            return false;
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return false;
        }

        nm.cancel(362);
        return true;
    }

    @Override
    public long getLongValue(Context context, long defaultValue) {
        // Each threshold getter from here on reads CloudConfig and ignores the context.
        return CloudConfig.getTimeoutMillis(defaultValue);
    }

    @Override
    public int getHighPivot(Context context) {
        return CloudConfig.getBatchSize();
    }

    @Override
    public int getOverheatPivot(Context context) {
        return CloudConfig.getReadTimeout();
    }
}
