/*
 * Lists the tracker settings. Each one holds an int value bounded by a min and a max, a unit in
 * milliseconds and an optional preferences key. Boolean settings use the range 0 to 1, where 1
 * means enabled. setValue ignores values that are out of range or unchanged, and for keyed options
 * it writes the new value to the "alex_th" preferences. loadSavedValues reads those values back,
 * falling back to each default. Lookups by id use declaration order, so adding or reordering
 * constants changes which option an id selects.
 */
package app.launcher;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public enum TrackerOption {
    /**
     * A plain count keeps a unit of 1, so getMillis returns the value itself.
     */
    MAX_RECORD_COUNT_FOR_UPLOADING_AT_NORMAL_USE(30, 5, 100),
    /**
     * Stored in seconds with a 1000 ms unit. The default 900 gives 900000 ms, and the range is 15
     * s to 1 h.
     */
    MAX_INTERVAL_MILLISECOND_FOR_UPLOADING_SUCCESS_AT_NORMAL_USE(900, 15, 60 * 60,
            TimeUnit.SECONDS.toMillis(1)),
    MAX_INTERVAL_MILLISECOND_FOR_UPLOADING_FAILURE_AT_NORMAL_USE(120, 5, 10 * 60,
            TimeUnit.SECONDS.toMillis(1)),
    /**
     * Stored in days. The default and the max, 8, both give 8 × 86400000 = 691200000 ms.
     */
    MAX_MILLISECOND_FOR_CLEARING_OVERDUE_EVENT(8, 3, 8, TimeUnit.DAYS.toMillis(1)),

    MAX_INTERVAL_MILLISECOND_FOR_JUST_INSTALL(30, 15, 60,
            TimeUnit.MINUTES.toMillis(1)),
    /**
     * Only this option and APPROACH_NEXT_DAY_UPLOAD_STRATEGY_PERCENT carry a preferences key, so
     * only these two are saved.
     */
    MAX_EVENT_COUNT_FOR_UPLOAD(70, 30, 200, "m_e_c_f_u"),
    APPROACH_NEXT_DAY_UPLOAD_STRATEGY_PERCENT(100, 10, 100, "a_n_d_u_s_p"),
    /**
     * Built with the int constructor, so its range is 0 to 1 but isBooleanType is false.
     * setEnabled ignores it, so set it with an int of 0 or 1.
     */
    ENABLE_DEBUG_LOGGER(0, 0, 1),
    ENABLE_NEW_INSTALL_STRATEGY(true),
    ENABLE_ALEX(true),
    ENABLE_ACTIVITY_TRACKER_WHITE_LIST(true),
    ENABLE_PROCESS_START_INNER_DOT(true),
    ENABLE_SCREEN_ON_OR_OFF_INNER_DOT(true),
    ENABLE_SCREEN_ON_OR_OFF_COUNT_DOT(true),
    ENABLE_TRACK_APP_USE_TIME(true),
    ENABLE_TRACK_APP_LIVE_TIME(true),
    ENABLE_TRACK_SCREEN_ON_DURATION(true),
    ENABLE_ALEX_MONITOR(true),
    ENABLE_UPLOAD_EXTENDED_BASIC_PARAMETERS(true),
    ENABLE_UPLOAD_INNER_EVENT(true),
    ENABLE_UPLOAD_HEARTBEAT_EVENT_SUPPORT_TIME_TICKS(false);

    /**
     * loadSavedValues falls back to this when no preference is stored.
     */
    private final int defaultValue;
    /**
     * Declared volatile, so a value written on one thread is seen by readers on other threads
     * without locking.
     */
    private volatile int currentValue;
    private String prefKey;
    /**
     * Factor that turns the stored value into milliseconds; it is 1 unless a unit is given.
     */
    private long unitMillis;
    private long minValue;
    private long maxValue;
    private boolean booleanType;

    TrackerOption(boolean initValue) {
        // booleanType is set after the delegated constructor's range check, which 0 or 1 always
        // passes.
        this(initValue ? 1 : 0, 0, 1);
        booleanType = true;
    }

    TrackerOption(int defaultValue, long minValue, long maxValue) {
        this(defaultValue, minValue, maxValue, 1, null);
    }

    TrackerOption(int defaultValue, long minValue, long maxValue, final String prefKey) {
        this(defaultValue, minValue, maxValue, 1, prefKey);
    }

    TrackerOption(int defaultValue, long minValue, long maxValue, long unitMillis) {
        this(defaultValue, minValue, maxValue, unitMillis, null);
    }

    TrackerOption(int defaultValue, long minValue, long maxValue, long unitMillis, final String prefKey) {
        this.unitMillis = unitMillis;
        this.prefKey = prefKey;
        // A default outside its range makes enum initialization fail, so each constant's default
        // lies within its range.
        if (defaultValue < minValue || defaultValue > maxValue) {
            throw new IllegalArgumentException("default value must >= minValue, and <= maxValue, " +
                    "current default value is " + defaultValue + ", minValue is " + minValue + ", maxValue is " + maxValue);
        }
        currentValue = defaultValue;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public static void loadSavedValues() {
        // Collects only the keyed options, so preferences are opened only when at least one key
        // exists.
        HashMap<String, TrackerOption> optionMap = new HashMap<>();
        for (TrackerOption option : values()) {
            String prefKey = option.prefKey;
            if (!TextUtils.isEmpty(prefKey)) {
                optionMap.put(prefKey, option);
            }
        }
        if (optionMap.size() > 0) {
            SharedPreferences prefs = PrefsHelper.getPreferences(TrackerEnvironment.getContext(), "alex_th");
            Set<Map.Entry<String, TrackerOption>> entries = optionMap.entrySet();
            for (Map.Entry<String, TrackerOption> entry : entries) {
                String prefKey = entry.getKey();
                TrackerOption option = entry.getValue();
                // Goes through setValue, so a stored value outside the range is ignored and the
                // option keeps its current value. An in-range value that differs from the current
                // one is written back under the same key.
                option.setValue(prefs.getInt(prefKey, option.defaultValue));
            }
        }
    }

    static void setValueById(int id, int value) {
        TrackerOption option = findById(id);
        if (option != null) {
            option.setValue(value);
        }
    }

    private static TrackerOption findById(int id) {
        TrackerOption[] options = values();
        // Ids are ordinals. There are 21 constants, so 0 selects
        // MAX_RECORD_COUNT_FOR_UPLOADING_AT_NORMAL_USE and any id outside 0 to 20 yields null.
        if (id < 0 || id >= options.length) {
            return null;
        }
        return options[id];
    }

    public static long getMillisById(int id) {
        TrackerOption option = findById(id);
        if (option != null) {
            return option.getMillis();
        }
        // An unknown id reads as 0 ms.
        return 0;
    }

    public static boolean isEnabledById(int id) {
        TrackerOption option = findById(id);
        // An unknown id reads as disabled.
        return option != null && option.isEnabled();
    }

    void setValue(int value) {
        // Out-of-range values are dropped without notice. For example, 150 for MAX_RECORD_COUNT
        // (range 5 to 100) leaves the value as it was.
        if (value < minValue || value > maxValue) {
            return;
        }
        // Skipping an equal value avoids an extra preferences write.
        if (value == currentValue) {
            return;
        }
        currentValue = value;
        if (!TextUtils.isEmpty(prefKey)) {
            SharedPreferences prefs = PrefsHelper.getPreferences(TrackerEnvironment.getContext(), "alex_th");
            // apply() updates the preferences in memory at once and writes to disk in the
            // background.
            prefs.edit().putInt(prefKey, value).apply();
        }
    }

    public long getMillis() {
        if (booleanType) {
        }
        // An int times a long is computed as a long, so 3600 × 1000 cannot overflow an int.
        return currentValue * unitMillis;
    }

    public boolean isEnabled() {
        if (booleanType) {
        }
        // True only for exactly 1. A count option such as MAX_RECORD_COUNT at its default of 30
        // returns false.
        return currentValue == 1;
    }

    public boolean isBooleanType() {
        return booleanType;
    }

    public void setEnabled(boolean enabled) {
        // Non-boolean options, ENABLE_DEBUG_LOGGER among them, are left unchanged by this call.
        if (!booleanType) {
            return;
        }
        setValue(enabled ? 1 : 0);
    }
}
