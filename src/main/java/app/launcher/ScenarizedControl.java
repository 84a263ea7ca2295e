/*
 * Static entry point for scenarized control. init stores the host's ControlConfig and change
 * listener, starts an ActiveDayTracker, and registers a report filler with ModuleStatusReporter.
 * The config supplies the broadcast action and the active-day count, which getActiveAction and
 * getActiveDays expose with fallbacks of an empty string and "0". The switch queries go to the
 * ControlSettings singleton, and onPropChanged rebuilds that singleton when its property file
 * changes. When sDebug is set, a missing context or config throws; otherwise these calls return
 * fallback values.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

public class ScenarizedControl {
    private static boolean sDebug;
    private static boolean sInitialized;
    private static ControlConfig sBuilder;
    private static ControlChangeListener sListener;

    public static ControlChangeListener getListener() {
        return sListener;
    }

    public static void init(Context context, ControlConfig builder, ControlChangeListener listener) {
        if (context == null) {
            if (sDebug) {
                throw new NullPointerException("Context cannot be null");
            }
            return;
        }
        // The config must be stored before the tracker registers, because register reads the
        // broadcast action from it.
        sBuilder = builder;
        sListener = listener;
        new ActiveDayTracker(context).register();
        // The filler reads the switches live through the context passed to init each time
        // ModuleStatusReporter asks for it. An exception is printed and the bundle keeps whatever
        // was filled before it.
        ModuleStatusReporter.register("ScenarizedControlModule", new ModuleStatusReporter.ReportFiller() {
            @Override
            public void fill(Bundle bundle) {
                try {
                    bundle.putString("sc_sc_switch_s", isEnabled(context) ? "1" : "0");
                    bundle.putString("sc_overall_switch_s", isAllModulesEnabled(context) ? "1" : "0");
                    bundle.putString("sc_n_switch_s", isNDayEnabled(context) ? "1" : "0");
                    bundle.putString("sc_n_status_s", ControlStatus.isDayAchieved(context) ? "1" : "0");
                    bundle.putString("sc_overall_switch_s", String.valueOf(ControlStatus.getModuleStatus(context)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static String getActiveDays() {
        if (sBuilder == null) {
            if (sDebug) {
                throw new IllegalStateException("mBuilder should be init..");
            }
            return "0";
        }
        String dayCount;
        // Null and empty both fall back to "0", so callers that parse the result with
        // Integer.parseInt never receive an empty string.
        if (sBuilder.getDayCount() != null && !TextUtils.isEmpty(sBuilder.getDayCount())) {
            dayCount =  sBuilder.getDayCount();
        } else {
            dayCount = "0";
        }

        return dayCount;
    }
    public static String getActiveAction() {
        if (sBuilder == null) {
            if (sDebug) {
                throw new IllegalStateException("mBuilder should be init..");
            }
            return "";
        }
        if (sBuilder.getActionFilter() != null && !TextUtils.isEmpty(sBuilder.getActionFilter())) {
            return  sBuilder.getActionFilter();
        } else {
            return "";
        }
    }

    public static boolean isEnabled(Context context) {
        if (context == null) {
            if (sDebug) {
                throw new NullPointerException("Context cannot be null");
            }
            return false;
        }
        return ControlSettings.getInstance(context).isControlEnabled();
    }

    public static boolean isAllModulesEnabled(Context context) {
        if (context == null) {
            if (sDebug) {
                throw new NullPointerException("Context cannot be null");
            }
            return false;
        }
        return ControlSettings.getInstance(context).isAllModulesEnabled();
    }

    public static boolean isNDayEnabled(Context context) {
        if (context == null) {
            if (sDebug) {
                throw new NullPointerException("Context cannot be null");
            }
            return false;
        }
        return ControlSettings.getInstance(context).isNDayEnabled();
    }

    public static void onPropChanged(Context context, String fileName) {
        // Only the file ControlSettings reads triggers a rebuild; other names and a null context
        // are ignored.
        if (context != null && "scenarized_control.prop".equals(fileName)) {
            ControlSettings.reinitialize(context);
        }
    }

    /**
     * Implemented by the host to supply the broadcast action ActiveDayTracker listens for and the
     * active-day count as a string that Integer.parseInt accepts; other text leaves the
     * day-achieved flag unchanged.
     */
    public abstract static class ControlConfig {
        public abstract String getActionFilter();

        public abstract String getDayCount();
    }
}
