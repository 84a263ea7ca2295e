/*
 * Static entry point for the tracking library. Initialization, the result callback, option changes
 * and the experience-plan flag are handed to TrackerEnvironment, and trackers come from
 * StatsTracker. Boolean option changes are sent as 1 or 0, and ENABLE_SCREEN_ON_OR_OFF_INNER_DOT
 * is forced on whatever value is passed. ResultCallback lets a client fill a fresh Bundle, which
 * is then checked together with the incoming parcel.
 */
package app.launcher;

import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;

public class TrackerApi {

    /**
     * Initializes without a config class; the overload below passes a DefaultConfig subclass on as
     * well.
     */
    public static void initialize(final Application application) {
        TrackerEnvironment.init(application);
    }

    public static void initialize(final Application application, final Class<? extends DefaultConfig> configClass) {
        TrackerEnvironment.init(application, configClass);
    }

    public static void setCallback(ResultCallback callback) {
        TrackerEnvironment.setCallback(callback);
    }

    public static StatsTracker getTracker() {
        return StatsTracker.getInstance();
    }

    public static StatsTracker getTracker(String name) {
        return StatsTracker.getInstance(name);
    }

    public static TrackerSettings.Builder newBuilder() {
        return new TrackerSettings.Builder();
    }

    /**
     * The value reaches TrackerEnvironment unchanged, with no range check here.
     */
    public static void setOption(TrackerOption option, int value) {
        if (option.isBooleanType()) {
        }
        TrackerEnvironment.setOption(option, value);
    }

    public static void setOption(TrackerOption option, boolean enabled) {
        // Comparing ordinals matches comparing the constants, so this option cannot be switched
        // off through this method.
        if (option.ordinal() == TrackerOption.ENABLE_SCREEN_ON_OR_OFF_INNER_DOT.ordinal()) {
            enabled = true;
        }
        if (!option.isBooleanType()) {
        }
        TrackerEnvironment.setOption(option, enabled ? 1 : 0);
    }

    public static void setDebugLogger(boolean enabled) {
        // Goes through the int overload, so ENABLE_DEBUG_LOGGER is set to 1 or 0.
        setOption(TrackerOption.ENABLE_DEBUG_LOGGER, enabled ? 1 : 0);
    }

    /**
     * Sets the experience-plan flag in TrackerEnvironment. The ENABLE_DEBUG_LOGGER option is set
     * only through setDebugLogger.
     */
    public static void enableDebugLogger() {
        TrackerEnvironment.setExperiencePlanEnabled(true);
    }

    public static void disableDebugLogger() {
        TrackerEnvironment.setExperiencePlanEnabled(false);
    }

    public static boolean isExperiencePlanEnabled() {
        return TrackerEnvironment.isExperiencePlanEnabled();
    }

    public enum UploadStrategy {
        /**
         * DefaultConfig reports AUTO's ordinal, 0, as its upload strategy.
         */
        AUTO, EXPLICIT_ONLY
    }

    public static abstract class ResultCallback extends IResultCallback.Stub {
        public abstract void onResult(Bundle bundle);

        /**
         * Declared final, so every subclass follows one path: the client fills a new Bundle, then
         * that Bundle and the received parcel are both passed to ParamTypeChecker.check.
         */
        @Override
        public final void fillResult(Bundle parcel) throws RemoteException {
            Bundle tmp = new Bundle();
            onResult(tmp);
            ParamTypeChecker.check(parcel, tmp);
        }
    }
}
