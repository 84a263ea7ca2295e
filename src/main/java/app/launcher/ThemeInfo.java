package app.launcher;

import java.util.Locale;

/**
 * What the theme store SDK tells its server about the app: product, channel, version, client,
 * device, signature, country and locale.
 */
public interface ThemeInfo {
    String getClientId();
    String getLocale();
    byte[] getSignatureHash();
    String getUniqueId();
    String getChannelId();
    String getVersionName();

    default String getProductId() {
        return AppInfo4.getAppId();
    }

    default String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
