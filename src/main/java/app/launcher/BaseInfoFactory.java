/*
 * Builds a BaseInfo in one call, copying twelve arguments into it and adding three device fields.
 */
package app.launcher;

import android.content.Context;
import android.os.Build;

import java.util.List;

/**
 * Fills the BaseInfo of a store request from the given values and the device.
 */
public class BaseInfoFactory {

    /**
     * Arguments are stored unchecked, so nulls pass through; each call returns a new BaseInfo.
     */
    public static BaseInfo create(Context context, String module, List<String> tags, String productId, String channelId,
                                  String versionName, String clientId, String deviceId, boolean debug, String extra,
                                  String country, String locale, String action) {
        BaseInfo info = new BaseInfo();
        info.setModule(module);
        info.setTags(tags);
        info.setProductId(productId);
        info.setChannelId(channelId);
        info.setVersionName(versionName);
        info.setClientId(clientId);
        info.setDeviceId(deviceId);
        info.setDebug(debug);
        info.setExtra(extra);
        info.setCountry(country);
        info.setLocale(locale);
        info.setAction(action);
        // SDK_INT and MODEL come from the running device, not the caller.
        info.setOsVersion(Build.VERSION.SDK_INT);
        info.setModel(Build.MODEL);
        // A null context is allowed and leaves packageName null.
        info.setPackageName(context != null ? context.getPackageName() : null);
        return info;
    }
}
