/*
 * Serves ad-related settings from one named property file through a lazily created, process-wide
 * singleton built on the application context. Each getter reads one key with a fallback default.
 * Several getters replace non-positive or negative stored values with that default, so callers get
 * a usable number. The ad source whitelist defaults to the adapter class-name list in
 * AdSourceFilter.
 */
package app.launcher;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

public class AdConfig extends PropertyStore {

    /**
     * Held for the life of the process; it is built from the application context, so no activity
     * passed to getInstance is retained.
     */
    private static AdConfig instance;

    private AdConfig(Context context) {
        super(context, "stark_global.prop");
    }

    public static AdConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AdConfig.class) {
                if (instance == null) {
                    instance = new AdConfig(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public ArrayList<String> getSourceList() {

        String CLASSNAME_SPLIT = ";";
        // A stored value replaces the built-in list entirely; entries are fully qualified class
        // names separated by semicolons, and String.split drops trailing empty entries.
        String sourceList = getString("family.policy.adsourse", AdSourceFilter.getAdapterClassNames());
        String[] list = sourceList.split(CLASSNAME_SPLIT);
        ArrayList<String> result = new ArrayList<>(list.length);
        Collections.addAll(result, list);
        return result;
    }

    public boolean isPolicyEnabled() {
        int enable = getInt("family.policy.enable", 0);
        return enable > 0;
    }

    public long getExpiredMinutes(String platName) {
        // Zero or negative stored minutes fall back to 45, so a stored -1 still yields 45.
        long time = getLong(platName + ".expired.t.minutes", 45L);
        if (time > 0) {
            return time;
        } else {
            return 45L;
        }
    }

    public long getSourceTimeoutSeconds(String platName) {
        // The value is in seconds despite the local name, since AdConfigFacade multiplies it by
        // 1000.
        long millis = getLong(platName + ".source.t.second", 20L);
        if (millis > 0) {
            return millis;
        } else {
            return 20L;
        }
    }

    public boolean isServiceOn() {
        int flag = getInt("is.s.on", 1);
        return flag > 0;
    }

    public int getOutTimeMs() {
        int ms = getInt("ad.s.out.ms", 3000);
        // Only negative values fall back to 3000; a stored 0 is returned as is.
        return ms < 0 ? 3000 : ms;
    }

    public int getOfferClickCount() {
        return getInt("offer.c.u.count", 10);
    }

    public boolean isOfferEnabled() {
        // Only exactly 1 enables offers; both 0 and 2 disable them.
        return getInt("offer.c.e", 1) == 1;
    }

    public int getOfferIntervalMinutes() {
        return getInt("offer.c.u.interval.m", 60);
    }

    public String getOfferUrl() {
        return getString("offer.c.url", "");
    }

    /** The image preloading mode of a native request. */
    public enum ConfigB {
        UN_KNOW
    }

    /** The layout mode of a native request. */
    public enum ConfigC {
    }
}
