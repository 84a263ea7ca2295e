package app.launcher;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Builds the common query parameters that requests carry about the app and the device
 * (product id, version, channel, client and device ids, locale, model), as "key=value&…" with
 * encoded values.
 */
public class CommonParamsBuilder {
    private static final CommonParamsBuilder INSTANCE = new CommonParamsBuilder();
    private static String[] ids = new String[0];
    private static String[] extras = new String[0];

    private String versionName;

    public static CommonParamsBuilder getInstance() {
        return INSTANCE;
    }

    /**
     * The product ids; the first one is sent as "pid".
     */
    public static void setIds(String[] productIds) {
        ids = productIds == null ? new String[0] : productIds;
    }

    /**
     * Extra values sent as "extras", joined by commas.
     */
    public static void setExtras(String[] values) {
        extras = values == null ? new String[0] : values;
    }

    public void setVersion(String version) {
        this.versionName = version;
    }

    /**
     * The device id that the parameters carry.
     */
    public String getDescription(Context context) {
        return DeviceIdUtils.getDeviceId(context);
    }

    public String getCommonParams(Context context) {
        return buildParams(context, AppIdentity.getChannel(), "", ids.length > 0 ? ids[0] : "");
    }

    public String getQueryString(Context context) {
        return getCommonParams(context);
    }

    public String buildParams(Context context, String channel, String subChannel, String productId) {
        String version = versionName;
        if (TextUtils.isEmpty(version)) {
            version = PackageUtils.getVersionName(context, context.getPackageName());
        }
        Locale locale = Locale.getDefault();
        StringBuilder sb = new StringBuilder(256);
        append(sb, "pid", productId);
        append(sb, "packageName", context.getPackageName());
        append(sb, "versionName", version);
        append(sb, "versionCode", String.valueOf(PackageUtils.getVersionCode(context)));
        append(sb, "channel", channel);
        append(sb, "subChannel", subChannel);
        append(sb, "clientId", AppIdentity.getClientId());
        append(sb, "androidId", getDescription(context));
        append(sb, "lang", locale.getLanguage());
        append(sb, "country", locale.getCountry());
        append(sb, "mccmnc", DeviceIdUtils.getOperator(context));
        append(sb, "net", NetworkTypeProvider.getNetworkType(context));
        append(sb, "sdk", String.valueOf(Build.VERSION.SDK_INT));
        append(sb, "brand", Build.BRAND);
        append(sb, "model", Build.MODEL);
        if (extras.length > 0) {
            append(sb, "extras", TextUtils.join(",", extras));
        }
        return sb.toString();
    }

    /**
     * The common parameters with the account and an extra value.
     */
    public String build(Context context, String accountId, String extra) {
        StringBuilder sb = new StringBuilder(getCommonParams(context));
        append(sb, "accountId", accountId);
        append(sb, "extra", extra);
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(key).append('=').append(value == null ? "" : Uri.encode(value));
    }
}
