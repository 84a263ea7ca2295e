/*
 * Collects app, locale and time details into one JSON string for statistics, along with module and
 * position lists that callers adjust between serialisations. getInstance hands out one shared
 * object, and its constructor copies clientId, channelId, pid and packageName from Config. For
 * that reason Config's Builder.init must run first, or the default values are captured. setModules
 * and addPos change the lists, the is*Enabled checks read the module list, and toJson writes
 * everything, recomputing locale, local time and zone on each call.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatsInfo {

    private String clientId = "";
    private String androidId = "";
    private String pid = "";

    private String channelId = "";
    private String versionCode = "";
    private String versionName = "";
    private String model = "";
    private String sdk = "";
    private String os = "";
    private String net = "";
    private String countryCode = "";
    private String locale = "";
    private String sigHash = "";
    private String packageName = "";

    private String screenWidth = "";
    private String screenHeight = "";
    private String screenDpi = "";

    private String installSource = "";
    private String manufacturer = "";

    private String localTime = "";
    private String localZone = "";

    private String extraData = "";
    private String extraInfo = "";
    private String extraParam = "";

    /**
     * Empty means every module counts as enabled, and toJson then writes no module key.
     */
    private List<String> moduleList = new ArrayList<String>();
    /**
     * Holds at most one entry, since addPos clears the list before adding.
     */
    private List<String> posList = new ArrayList<String>();

    private boolean reset;
    private Context context;


    /**
     * Maps positions of the boolean array given to setModules to names: index 0 is engine, 1
     * hotword, 2 topsite and 3 toprank.
     */
    private static List<String> moduleNames = new ArrayList<String>();

    static {
        moduleNames.add("engine");
        moduleNames.add("hotword");
        moduleNames.add("topsite");
        moduleNames.add("toprank");
    }

    private static StatsInfo instance = null;

    /**
     * Synchronized lazy singleton: the Context from the first call is kept for the instance's
     * lifetime and later arguments are ignored. The public constructor can still make separate
     * instances with their own lists.
     */
    public static synchronized StatsInfo getInstance(Context context) {
        if (instance == null) {
            instance = new StatsInfo(context);
        }
        return instance;
    }

    public StatsInfo(Context context) {
        this.context = context;
        clientId = Config.clientId;
        channelId = Config.channelId;
        versionCode = String.valueOf(PackageUtils.getVersionCode(context));
        versionName = readVersionName(context);
        locale = getLocale();
        // Config.pid is a short, so the default -1 becomes "-1"; a pid set after this point is not
        // picked up.
        pid = String.valueOf(Config.pid);
        loadPackageName(context);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // Converts the raw offset from milliseconds to minutes, without daylight saving; for
        // example, UTC+5:30 gives 19800000 / 1000 / 60 = 330.
        localZone = String.valueOf(TimeZone.getDefault().getRawOffset() / 1000 / 60);
        reset = false;
    }

    private String readVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Empty when the package lookup fails; a package without a versionName gives null instead.
        return versionName;
    }

    private boolean isModuleEnabled(String module) {
        // With an empty list there is no filter, so every module is enabled; otherwise the exact
        // name must be in the list, compared with TextUtils.equals.
        if (moduleList == null || moduleList.size() <= 0) {
            return true;
        }

        for (int i = 0; i < moduleList.size(); i++) {
            if (TextUtils.equals(moduleList.get(i), module)) {
                return true;
            }
        }
        return false;
    }

    private String getCountryCode(Context context) {
        return DeviceInfoProvider.getCountryCode(context);
    }

    private void loadPackageName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        packageName = Config.packageName;
    }

    private void resetModules() {
        if (moduleList != null) {
            moduleList.clear();
            moduleList.add("engine");
            moduleList.add("hotword");
            moduleList.add("topsite");
            moduleList.add("toprank");
        }
    }

    private String getLocale() {
        Locale locale = Locale.getDefault();
        if (locale == null) {
            return "";
        } else {
            // Joins language and country and lowercases them under English rules, so en_US becomes
            // "en_us" and a locale without a country gives "en_".
            return (locale.getLanguage() + "_" + locale.getCountry()).toLowerCase(Locale.ENGLISH);
        }
    }

    /**
     * Returns null if building the object throws, because the catch swallows the error.
     * JSONObject.put with a null value removes the key, so null fields such as versionName, or a
     * packageName that Config left unset, are left out rather than written.
     */
    public String toJson() {
        String statsInfo = null;
        try {
            JSONObject statsObject = new JSONObject();
            statsObject.put("clientId", clientId);
            statsObject.put("androidId", androidId);
            statsObject.put("pid", pid);
            statsObject.put("channelId", channelId);
            statsObject.put("versionCode", versionCode);
            statsObject.put("versionName", versionName);
            statsObject.put("model", model);
            statsObject.put("sdk", sdk);
            statsObject.put("os", os);
            statsObject.put("net", net);
            // Looked up once and then kept; an empty result is looked up again on the next call.
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = getCountryCode(context);
            }
            statsObject.put("ccode", countryCode);
            // Calls getLocale again rather than using the field, so a locale change after
            // construction is reported.
            statsObject.put("locale", getLocale());
            statsObject.put("sigHash", sigHash);
            statsObject.put("packageName", packageName);
            statsObject.put("screenWidth", screenWidth);
            statsObject.put("screenHeight", screenHeight);
            statsObject.put("screenDpi", screenDpi);
            statsObject.put("installSource", installSource);
            statsObject.put("manufacturer", manufacturer);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            // Fourteen digits from year to second, taken at call time in the default time zone.
            statsObject.put("localTime", dateFormat.format(new Date()));
            statsObject.put("localZone", String.valueOf(TimeZone.getDefault().getRawOffset() / 1000 / 60));

            JSONObject timesObject = new JSONObject();
            // Fixed values: offset always carries an empty default and target, and rtime is always
            // "-1".
            timesObject.put("default", "");
            timesObject.put("target", "");

            statsObject.put("offset", timesObject);
            statsObject.put("rtime", "-1");

            statsObject.put("reset", reset);

            // The module and pos keys are written only when their lists are non-empty, so an empty
            // module list, which means all modules are enabled, is sent as no key at all.
            if (moduleList.size() > 0) {
                JSONArray moduleArray = new JSONArray();
                for (int i = 0; i < moduleList.size(); i++) {
                    moduleArray.put(moduleList.get(i));
                }
                statsObject.put("module", moduleArray);
            }
            if (posList.size() > 0) {
                JSONArray posArray = new JSONArray();
                for (int i = 0; i < posList.size(); i++) {
                    posArray.put(posList.get(i));
                }
                statsObject.put("pos", posArray);
            }

            statsInfo = statsObject.toString();
        } catch (Exception e) {
        }
        return statsInfo;
    }

    /**
     * Replaces rather than appends: after addPos("a") and then addPos("b") the list is just ["b"],
     * and getFirstPos returns "b".
     */
    public void addPos(String pos) {
        if (posList != null) {
            posList.clear();
            posList.add(pos);
        }
    }

    /**
     * Maps each true flag to the moduleNames entry at the same index, so {true, false, true} gives
     * [engine, topsite]. Null or empty input restores all four names. An all-false array leaves
     * the list empty, which isModuleEnabled treats as all enabled. A true flag past index 3 makes
     * moduleNames.get throw IndexOutOfBoundsException after the list has already been cleared.
     */
    public void setModules(boolean[] modules) {
        if (moduleList != null) {
            if (modules == null || modules.length <= 0) {
                resetModules();
                return;
            }
            moduleList.clear();
            for (int i = 0; i < modules.length; i++) {
                if (modules[i]) {
                    moduleList.add(moduleNames.get(i));
                }
            }
        }
    }

    public void clearPos() {
        if (posList != null) {
            posList.clear();
        }
    }

    public boolean isEngineEnabled() {
        return isModuleEnabled("engine");
    }

    public boolean isHotwordEnabled() {
        return isModuleEnabled("hotword");
    }

    public boolean isTopsiteEnabled() {
        return isModuleEnabled("topsite");
    }

    public boolean isToprankEnabled() {
        return isModuleEnabled("toprank");
    }

    /**
     * Returns "" when no position has been set.
     */
    public String getFirstPos() {
        if (posList != null && posList.size() > 0) {
            return posList.get(0);
        }
        return "";
    }

}
