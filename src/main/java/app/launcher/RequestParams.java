/*
 * Wraps a request-specific protocol object together with device, location and app details gathered
 * at construction. The no-argument constructor reads the shared context and app info provider from
 * ContentConfig and builds LocationInfo, DeviceInfo and AppInfo from them. The one-argument
 * constructor runs that constructor first and then stores the protocol. The network section is not
 * filled here and stays null until setNetwork is called.
 */
package app.launcher;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import androidx.core.content.ContextCompat;

public class RequestParams<T extends Serializable> implements Serializable {
    private DeviceInfo device;
    private LocationInfo location;
    private NetworkInfo2 network;
    private AppInfo appInfo;
    /**
     * The request-specific payload; null after the no-argument constructor until setProtocol is
     * called.
     */
    private T protocol;

    public RequestParams(T t) {
        // Delegating first fills the device, location and app sections, so they exist before the
        // protocol is stored.
        this();
        this.protocol = t;
    }

    public RequestParams() {
        // ContentConfig must already hold a context and a provider, because the nested
        // constructors use both directly.
        Context context = ContentConfig.getInstance().getContext();
        AppInfoProvider appInfoProvider = ContentConfig.getInstance().getAppInfoProvider();
        this.location = new LocationInfo(context);
        this.device = new DeviceInfo(appInfoProvider, context);
        this.appInfo = new AppInfo(appInfoProvider, context);
    }

    public LocationInfo getLocation() {
        return this.location;
    }

    public void setLocation(LocationInfo locationInfo) {
        this.location = locationInfo;
    }

    public NetworkInfo2 getNetwork() {
        return this.network;
    }

    public void setNetwork(NetworkInfo2 networkInfo) {
        this.network = networkInfo;
    }

    public DeviceInfo getDevice() {
        return this.device;
    }

    public void setDevice(DeviceInfo deviceInfo) {
        this.device = deviceInfo;
    }

    public AppInfo getAppInfo() {
        return this.appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public T getProtocol() {
        return this.protocol;
    }

    public void setProtocol(T protocol) {
        this.protocol = protocol;
    }

    /**
     * Snapshot of local time, time-zone offset and the coordinates LocationTracker reports when
     * the request object is built.
     */
    public static class LocationInfo {
        private float accuracy;
        private double altitude;
        private String localTime;
        private String localZone;
        private double latitude;
        private double longitude;

        LocationInfo(Context context) {
            // Fourteen digits from year down to second, in the device's default time zone.
            this.localTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
            // The offset includes daylight saving at the current instant. For example, +5:30 is
            // 19800000 ms, and /1000/60 gives 330; a zone behind UTC gives a negative count such
            // as -300.
            Calendar instance = Calendar.getInstance();
            // time zone offset in minutes
            this.localZone = "" + (instance.getTimeZone().getOffset(instance.getTimeInMillis()) / 1000 / 60);
            // The tracker comes from getInstance, so every request reads from the same tracker
            // object.
            LocationTracker tracker = LocationTracker.getInstance();
            // A new location request is made only when coarse location permission is granted. The
            // readings below are taken either way, so without permission they are whatever the
            // tracker already holds.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                tracker.requestLocation();
            }
            // Each reading arrives as text. Null leaves the field at 0, and text that is not a
            // number makes valueOf throw NumberFormatException out of the constructor.
            String latitude = tracker.getLatitude();
            if (latitude != null) {
                this.latitude = Double.valueOf(latitude);
            }
            String longitude = tracker.getLongitude();
            if (longitude != null) {
                this.longitude = Double.valueOf(longitude);
            }
            String altitude = tracker.getAltitude();
            if (altitude != null) {
                this.altitude = Double.valueOf(altitude);
            }
            String accuracy = tracker.getAccuracy();
            if (accuracy != null) {
                this.accuracy = Float.valueOf(accuracy);
            }
        }

        public String getLocalTime() {
            return this.localTime;
        }

        public void setLocalTime(String localTime) {
            this.localTime = localTime;
        }

        public String getLocalZone() {
            return this.localZone;
        }

        public void setLocalZone(String localZone) {
            this.localZone = localZone;
        }

        public double getLatitude() {
            return this.latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return this.longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getAltitude() {
            return this.altitude;
        }

        public void setAltitude(double altitude) {
            this.altitude = altitude;
        }

        public float getAccuracy() {
            return this.accuracy;
        }

        public void setAccuracy(float accuracy) {
            this.accuracy = accuracy;
        }
    }

    /**
     * Network details that RequestParams does not fill itself; only the setters set them.
     */
    public static class NetworkInfo2 {
        private String bssid;
        private String wifiSsid;
        private int netType;
        private int net;

        public String getBssid() {
            return this.bssid;
        }

        public void setBssid(String bssid) {
            this.bssid = bssid;
        }

        public String getWifissid() {
            return this.wifiSsid;
        }

        public void setWifissid(String wifiSsid) {
            this.wifiSsid = wifiSsid;
        }

        public int getNetType() {
            return this.netType;
        }

        public void setNetType(int netType) {
            this.netType = netType;
        }

        public int getNet() {
            return this.net;
        }

        public void setNet(int net) {
            this.net = net;
        }
    }

    /**
     * Device details: the client id from the provider's channel, the mobile country code, the
     * default locale's text such as en_US, the news country from NewsPrefs, and an IP.
     */
    public static class DeviceInfo {
        private String locale;
        private String newsCountry;
        private String ip;
        private String clientId;
        private String mccCode;

        DeviceInfo(AppInfoProvider appInfoProvider, Context context) {
            this.clientId = appInfoProvider.getChannel();
            this.mccCode = DeviceInfoProvider.getMccCode(context);
            Locale locale = Locale.getDefault();
            if (TextUtils.isEmpty(this.locale)) {
                this.locale = locale.toString();
            }
            this.newsCountry = NewsPrefs.getNewsCountry(context);
            // The IP is always set to an empty string here and is not looked up.
            this.ip = "";
        }

        public String getClientId() {
            return this.clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getLocale() {
            return this.locale;
        }

        public void setLocale(String locale) {
            this.locale = locale;
        }

        public String getNewsCountry() {
            return this.newsCountry;
        }

        public void setNewsCountry(String newsCountry) {
            this.newsCountry = newsCountry;
        }

        public String getIp() {
            return this.ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getMccCode() {
            return this.mccCode;
        }

        public void setMccCode(String mccCode) {
            this.mccCode = mccCode;
        }
    }

    /**
     * App details: the provider's app id, a module number, the package name, the provider's
     * language stored as channelId, the version code and name, and the install and update times.
     */
    public static class AppInfo {
        private int product;
        private int module;
        private String packageName;
        private String channelId;
        private String versionCode;
        private String versionName;
        private long installTime;
        private long updateTime;

        AppInfo(AppInfoProvider appInfoProvider, Context context) {
            this.product = appInfoProvider.getAppId();
            int moduleId = NewsPrefs.getModuleId(context);
            // When NewsPrefs holds 0, the provider's version code is used instead. For example, a
            // stored 0 with version code 57 gives module 57, and a stored 3 gives 3.
            if (moduleId == 0) {
                this.module = appInfoProvider.getVersionCode();
            } else {
                this.module = moduleId;
            }
            // Assignments run in order, so a failure at versionName keeps packageName, channelId
            // and versionCode that were already set.
            try {
                this.packageName = context.getPackageName();
                this.channelId = appInfoProvider.getLanguage();
                // The version code is kept as a string, e.g. 57 becomes "57".
                this.versionCode = String.valueOf(PackageUtil.getVersionCode(context, context.getPackageName()));
                this.versionName = context.getPackageManager().getPackageInfo(this.packageName, 0).versionName;
                this.installTime = PackageUtil.getInstallTime(context, this.packageName);
                this.updateTime = PackageUtil.getUpdateTime(context, this.packageName);
            } catch (Exception unused) {
                // package info unavailable, remaining fields keep their defaults
            }
        }

        public int getProduct() {
            return this.product;
        }

        public void setProduct(int product) {
            this.product = product;
        }

        public int getModule() {
            return this.module;
        }

        public void setModule(int module) {
            this.module = module;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getChannelId() {
            return this.channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getVersionCode() {
            return this.versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return this.versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public long getInstallTime() {
            return this.installTime;
        }

        public void setInstallTime(long installTime) {
            this.installTime = installTime;
        }

        public long getUpdateTime() {
            return this.updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
