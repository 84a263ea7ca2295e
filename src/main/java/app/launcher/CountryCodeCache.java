/*
 * Maps the device operator string to a country code, keeping only the last three-character prefix
 * and its answer in static fields.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

/**
 * 国家代码缓存，以运营商 key 前 3 位为缓存键存储国家代码。
 * <p>
 * 首次请求时从 {@link OpCountStore} 中查询，后续同一运营商直接返回缓存值。
 */
public class CountryCodeCache {

    private static String cachedPrefix = "";
    private static String cachedValue = "";

    public static final String getCountryCode(Context ctx) {
        String deviceId = DeviceIdUtils.getOperator(ctx);
        return lookupCountry(ctx, deviceId);
    }

    private static final String lookupCountry(Context ctx, String deviceId) {
        if (!TextUtils.isEmpty(deviceId) && deviceId.length() >= 3) {
            String prefix = deviceId.substring(0, 3);
            // For example, "46001" followed by "46002" both give the prefix "460", so the second
            // call skips the store. Operators shorter than three characters give "".
            if (!TextUtils.isEmpty(cachedPrefix) && cachedPrefix.equals(prefix)) {
                return cachedValue;
            }
            cachedPrefix = prefix;
            cachedValue = OpCountStore.getInstance(ctx).getCount(prefix);
            return cachedValue;
        }
        return "";
    }
}
