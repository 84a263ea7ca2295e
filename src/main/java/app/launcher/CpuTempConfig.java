/*
 * Holds one process-wide ConfigProvider that supplies temperature pivots, the display unit,
 * notification decisions and app icons. CpuTempPrefs, TempNotifier, TemperatureFormatter and
 * ProcessListAdapter use getProvider() without a null check, so setProvider must run before any of
 * them.
 */
package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class CpuTempConfig {
    public interface ConfigProvider {
        int getHighPivot(Context context);
        int getOverheatPivot(Context context);
        long getLongValue(Context context, long value);
        void applyTemperature(Context context, float temperature);
        int getTempUnit(Context context);
        void reset();
        boolean shouldNotify(Context context, String temperatureText);
        String getStringValue(Context context, String value);
        boolean isFeatureEnabled(Context context);
        Drawable getAppIcon(Context context, String packageName);
    }

    private static ConfigProvider provider;

    public static void setProvider(ConfigProvider configProvider) {
        CpuTempConfig.provider = configProvider;
    }

    public static ConfigProvider getProvider() {
        return CpuTempConfig.provider;
    }
}
