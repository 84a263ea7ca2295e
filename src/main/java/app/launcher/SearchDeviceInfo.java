/*
 * Builds a process-wide snapshot of app and device attributes when first requested, and turns it
 * into a flat JSON object of strings with toJson. The snapshot covers client and channel IDs,
 * version code and name, locale, pid, package name and time-zone offset. Values come from Config,
 * the package manager and the default Locale and TimeZone. Attributes the constructor does not
 * assign stay empty strings.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class SearchDeviceInfo
{
    private static SearchDeviceInfo instance;
    private String channelId;
    private String clientExtra;
    private String clientId;
    private String androidId;
    private String net;
    private String sigHash;
    private String versionCode;
    private String versionName;
    private String model;
    private String sdk;
    private String os;
    private String pid;
    private String packageName;
    private Context context;
    private String localTime;
    private String screenWidth;
    private String screenHeight;
    private String screenDpi;
    private String installSource;
    private String manufacturer;
    private String ccode;
    private String locale;
    private String localZone;
    
    /**
     * Every field is first set to "", so attributes not assigned below are serialised as empty
     * strings rather than dropped from the JSON.
     */
    public SearchDeviceInfo(final Context context) {
        super();
        this.clientId = "";
        this.androidId = "";
        this.pid = "";
        this.channelId = "";
        this.versionCode = "";
        this.versionName = "";
        this.model = "";
        this.sdk = "";
        this.os = "";
        this.net = "";
        this.ccode = "";
        this.locale = "";
        this.sigHash = "";
        this.packageName = "";
        this.screenWidth = "";
        this.screenHeight = "";
        this.screenDpi = "";
        this.installSource = "";
        this.manufacturer = "";
        this.localTime = "";
        this.localZone = "";
        this.clientExtra = "";
        // The Context is stored as given, not as its application context.
        this.context = context;
        this.clientId = Config.clientId;
        this.channelId = Config.channelId;
        this.versionCode = String.valueOf(PackageUtils.getVersionCode(context));
        this.versionName = this.getAppVersionName(context);
        this.locale = this.getLocaleTag();
        this.pid = String.valueOf(Config.pid);
        this.loadPackageInfo(context);
        // Raw offset in minutes, ignoring daylight saving. UTC+05:30 gives 19,800,000 / 1000 / 60
        // = 330, and UTC−08:00 gives −480.
        this.localZone = String.valueOf(TimeZone.getDefault().getRawOffset() / 1000 / 60);
    }
    
    /**
     * Synchronized lazy singleton. The first caller's Context is the one kept in the static
     * instance.
     */
    public static synchronized SearchDeviceInfo getInstance(final Context context) {
        if (SearchDeviceInfo.instance == null) {
            SearchDeviceInfo.instance = new SearchDeviceInfo(context);
        }
        return SearchDeviceInfo.instance;
    }
    
    /**
     * Builds language_country in lower case. Locale en-US gives "en_us", and a locale with no
     * country gives, for example, "fr_".
     */
    private String getLocaleTag() {
        final Locale defaultLocale = Locale.getDefault();
        String tag = "";
        if (defaultLocale == null) {
            tag = "";
        }
        else {
            tag = (defaultLocale.getLanguage() + "_" + defaultLocale.getCountry()).toLowerCase(Locale.ENGLISH);
        }
        return tag;
    }
    
    /**
     * Returns "" if the app's own package cannot be found.
     */
    private String getAppVersionName(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException ex) {
            return "";
        }
    }
    
    /**
     * packageName comes from Config, not from the package manager.
     */
    private void loadPackageInfo(final Context context) {
        context.getPackageManager();
        this.packageName = Config.packageName;
    }
    
    /**
     * clientExtra is not written. localZone is recomputed here rather than read from the field, so
     * a time-zone change since construction is reflected.
     */
    public JSONObject toJson() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clientId", this.clientId);
            jsonObject.put("androidId", this.androidId);
            jsonObject.put("pid", this.pid);
            jsonObject.put("channelId", this.channelId);
            jsonObject.put("versionCode", this.versionCode);
            jsonObject.put("versionName", this.versionName);
            jsonObject.put("model", this.model);
            jsonObject.put("sdk", this.sdk);
            jsonObject.put("os", this.os);
            jsonObject.put("net", this.net);
            jsonObject.put("ccode", this.ccode);
            jsonObject.put("locale", this.locale);
            jsonObject.put("sigHash", this.sigHash);
            jsonObject.put("packageName", this.packageName);
            jsonObject.put("screenWidth", this.screenWidth);
            jsonObject.put("screenHeight", this.screenHeight);
            jsonObject.put("screenDpi", this.screenDpi);
            jsonObject.put("installSource", this.installSource);
            jsonObject.put("manufacturer", this.manufacturer);
            jsonObject.put("localTime", this.localTime);
            jsonObject.put("localZone", String.valueOf(TimeZone.getDefault().getRawOffset() / 1000 / 60));
        }
        catch (Exception ex) {}
        return jsonObject;
    }
}
