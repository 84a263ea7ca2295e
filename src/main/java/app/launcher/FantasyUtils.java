/*
 * Static helpers for locale, country, agreement and config-version state, each reading Prefs or
 * the PrivacyManager and config map held by the FantasyCore singleton. FantasyCore.init calls
 * migrateLegacyData and updateConfigVersion when the app version rises, and fillBundle and
 * PrivacyScheduler use the country and agreement helpers. resolveAgreement, and isEuroUser through
 * it, writes its result on the first call so later calls read the stored value.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;

public class FantasyUtils {

    /**
     * From API 24 the first entry of the LocaleList is used, before that the single configuration
     * locale; the result is the language code, for example "en".
     */
    public static String getLanguage2(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList locales = context.getResources().getConfiguration().getLocales();
            locale = locales.get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale.getLanguage();
    }

    /**
     * The first non-empty value wins: stored preference, then the store's country, then
     * CountryHelper's default.
     */
    public static String getCountry(Context context) {
        String country = Prefs.getString(context, "", "");
        if (!TextUtils.isEmpty(country)) {
            return country;
        }
        country = FantasyCore.getInstance().getStore().getCountry();
        if (!TextUtils.isEmpty(country)) {
            return country;
        }
        return CountryHelper.getDefaultCountry(context);
    }

    /**
     * Returns 1 when the first preference is non-empty, 2 when either of the next two is,
     * otherwise 0; fillBundle reports it.
     */
    public static int getCountrySource(Context context) {
        if (!TextUtils.isEmpty(Prefs.getString(context, "", "")))
            return 1;
        if (!TextUtils.isEmpty(Prefs.getString(context, "", "")))
            return 2;
        return !TextUtils.isEmpty(Prefs.getString(context, "", "")) ? 2 : 0;
    }

    public static boolean resolveAgreement(Context context, boolean defaultValue) {
        String stored = Prefs.prefs.getString(context, "", "");
        if (!TextUtils.isEmpty(stored)) {
            try {
                // Boolean.valueOf gives true only for "true" ignoring case, so any other stored
                // text reads as false.
                return Boolean.valueOf(stored);
            } catch (NumberFormatException ignored) {
            }
        }

        // A European device country stores and returns true whatever defaultValue is.
        if (isEuroCountry(context, CountryHelper.getDeviceCountry(context))) {
            Prefs.putBoolean(context, "", true);
            return true;
        }

        Prefs.putBoolean(context, "", defaultValue);
        return defaultValue;
    }

    /**
     * With false as default, a first call for a non-European country stores false.
     */
    public static boolean isEuroUser(Context context) {
        return resolveAgreement(context, false);
    }

    public static boolean isEuroCountry(Context context, String country) {
        return CountryHelper.isEuroCountry(country);
    }

    public static boolean isAgreed() {
        return FantasyCore.getInstance().getStore().isAgreed();
    }

    public static String getAppLabel(Context context) {
        ApplicationInfo ai = context.getApplicationInfo();
        // A labelRes of 0 means the label was given as literal text, so nonLocalizedLabel is used
        // instead of a resource lookup.
        int labelRes = ai.labelRes;
        return labelRes == 0 ? ai.nonLocalizedLabel.toString() : context.getString(labelRes);
    }

    public static long getTimeSeconds() {
        // Integer division truncates, so 1999 ms gives 1.
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * 1 when there is no config map or it lacks the entry.
     */
    public static int getConfigVersion() {
        Map<String, Integer> map = FantasyCore.getInstance().getConfigMap();
        return (map != null && map.containsKey(""))
                ? map.get("") : 1;
    }

    public static int getSavedVersion(Context context) {
        return Prefs.getInt(context, "", 0);
    }

    public static boolean hasDecision() {
        // -1 means no status has been stored.
        return FantasyCore.getInstance().getStore().getStatus("", "") != -1;
    }

    public static int getRawDecision() {
        return FantasyCore.getInstance().getStore().getStatus("", "");
    }

    public static int getRawSetting() {
        return FantasyCore.getInstance().getStore().getStatus("", "");
    }

    public static void applyConsent(Context context, boolean agree) {
        PrivacyConsentPrefs.setMarketingConsent(context, agree);
        PrivacyConsentPrefs.setAnalyticsConsent(context, agree);
    }

    /**
     * True only for an old user with no value stored under latestVersionKey.
     */
    public static boolean needsRefresh(Context context) {
        return FantasyCore.getInstance().isOldUser()
                && Prefs.getString(context, FantasyVersionKeys.latestVersionKey, "").equals("");
    }

    /**
     * A non-empty legacy value is copied under FantasyVersionKeys.latestVersionKey; in both
     * branches the source preference is then overwritten with an empty string.
     */
    public static void migrateLegacyData(Context context) {
        String uid = Prefs.prefs.getString(context, "", "");
        if (TextUtils.isEmpty(uid)) {
            Prefs.prefs.putString(context, "", "");
        } else {
            Prefs.prefs.putString(context, FantasyVersionKeys.latestVersionKey, uid);
            Prefs.prefs.putString(context, "", "");
        }
    }

    public static boolean updateConfigVersion(Context context) {
        boolean needsReset = false;
        int savedVersion = FantasyCore.getInstance().getStore().getVersion(context.getApplicationContext());
        Map<String, Integer> map = FantasyCore.getInstance().getConfigMap();
        int currentVersion = (map != null && map.containsKey(""))
                ? map.get("") : 1;
        // Example: saved 1 and config 2 resets agreement, saves 2 and returns true; an equal or
        // lower config version changes nothing and returns false.
        if (currentVersion > savedVersion) {
            PrivacyManager store = FantasyCore.getInstance().getStore();
            store.setAgreed(false);
            store.saveVersion(getConfigVersion());
            needsReset = true;
        }
        return needsReset;
    }
}
