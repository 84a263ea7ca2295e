/*
 * A process-wide settings singleton backed by the "scenarized_control.prop" file through
 * PropertyStore. Each getter reads a local property and passes it as the default argument to a
 * RemoteConfigStore lookup under a fixed key, then returns the store's answer. The refresh methods
 * turn module-status and N-day state into ModelEventReporter events and post the ScenarizedControl
 * listener to the main thread. onKeyChanged routes store keys to those refresh methods, and
 * reinitialize rebuilds the singleton and runs both refreshes.
 */
package app.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class ControlSettings extends PropertyStore {
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile ControlSettings sInstance;

    private Context appContext;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private RemoteConfigStore store;

    private ControlSettings(Context context) {
        super(context, "scenarized_control.prop");
        appContext = context.getApplicationContext();
        store = new RemoteConfigStore();
    }

    public static ControlSettings getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ControlSettings.class) {
                if (sInstance == null) {
                    sInstance = new ControlSettings(context.getApplicationContext());
                }
            }
        }

        return sInstance;
    }


    public static void reinitialize(Context context) {
        synchronized (ControlSettings.class) {
            // Assigned before the refresh calls so that getInstance, used inside them and inside
            // ModelEventReporter, returns this new instance.
            sInstance = new ControlSettings(context.getApplicationContext());
            sInstance.refreshModuleStatus();
            sInstance.refreshNDayState();
        }

    }

    // 默认值获取
    private String getStringOr(String key, String def) {
        // Both null and empty values fall back to def.
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        return value;
    }

    public boolean isControlEnabled() {
        int withoutABTest = getInt("enable", 0);
        int finalResult = store.getInt(appContext, "La59WQo", withoutABTest);
        // Only exactly 1 counts as enabled; 0 or any other value means off.
        return finalResult == 1;
    }

    public boolean isAllModulesEnabled() {
        int withoutABTest = getInt("all.module.control.enable", 0);
        int finalResult = store.getInt(appContext, "EanebWI", withoutABTest);
        return finalResult == 1;
    }

    private void refreshModuleStatus() {
        int withoutABTest = getInt("all.module.control.status", 0);
        int finalResult = store.getInt(appContext, "TH2XMvN", withoutABTest);
        // status 上报
        ModelEventReporter.report(appContext, "2", String.valueOf(finalResult));

        // Posted to the main looper so that onChanged runs on the main thread whatever thread
        // triggered the refresh.
        if (ScenarizedControl.getListener() != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ScenarizedControl.getListener().onChanged();
                }
            });
        }
    }

    public int getModuleStatus() {
        int withoutABTest = getInt("all.module.control.status", 0);
        return store.getInt(appContext, "TH2XMvN", withoutABTest);
    }

    public String getModuleList() {
        // This default list is used when the property is empty. The store's result also becomes
        // the container_s field of every ModelEventReporter event.
        String withoutABTest = getStringOr("control.module.list",
                "LOCKER,NOTIFY_CLEAN,CALL_SHOW,NOTIFY_AD,AUTO_OPTIMIZER,APP_EXIT,CHARGING_MODULE,POPUP,POPUP_UNLOCK");
        return store.getString(appContext, "aGjds34", withoutABTest);
    }

    // N天
    public boolean isNDayEnabled() {
        int withoutABTest = getInt("n.day.enable", 0);
        int finalResult = store.getInt(appContext, "HMPlHy", withoutABTest);
        return finalResult == 1;
    }

    // N 个几天，默认3
    public int getNDayThreshold() {
        // 3 is passed as the default when reading the local property.
        int withoutABTest = getInt("n.day.open.day", 3);
        return store.getInt(appContext, "daxd7jd", withoutABTest);
    }

    /**
     * 因天数引起的状态改变
     */
    public void refreshNDayState() {
        int withoutABTest = getInt("n.day.open.day", 3);
        store.getInt(appContext, "daxd7jd", withoutABTest);
        String activeDays = ScenarizedControl.getActiveDays();
        int minDay = getInstance(appContext).getNDayThreshold();
        try {
            boolean isAchieveActiveday;
            // Example: activeDays "2" with a threshold of 3 gives false. Text that is not a number
            // throws NumberFormatException, which is an IllegalArgumentException; that skips both
            // the flag update and the listener post.
            isAchieveActiveday = Integer.parseInt(activeDays) >= minDay ? true : false;
            // Reported as category "2" with "1" or "0" before the new flag is stored.
            if (ControlPrefs.getBoolean(appContext, ControlPrefs.KEY_ACHIEVE_ACTIVEDAY, false) != isAchieveActiveday) {
                ModelEventReporter.report(appContext, "2", isAchieveActiveday ? "1" : "0");
                ControlPrefs.putBoolean(appContext, ControlPrefs.KEY_ACHIEVE_ACTIVEDAY, isAchieveActiveday);
            }
            if (ScenarizedControl.getListener() != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ScenarizedControl.getListener().onChanged();
                    }
                });
            }
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * The all-modules switch key and the status key trigger a module-status refresh, and the two
     * N-day keys trigger an N-day refresh. Any other key, and an empty key, does nothing.
     */
    public void onKeyChanged(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if(TextUtils.equals(key,"EanebWI")||TextUtils.equals(key,"TH2XMvN")){
            refreshModuleStatus();
        }else if(TextUtils.equals(key,"HMPlHy")||TextUtils.equals(key,"daxd7jd")){
            refreshNDayState();
        }

    }

}
