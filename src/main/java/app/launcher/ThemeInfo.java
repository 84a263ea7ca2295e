package app.launcher;

import java.util.Locale;

/**
 * The client's identity for the content service: ids, locale, version and signature hash.
 */
public interface ThemeInfo {
    String getClientId();
    String getLocale();
    byte[] getSignatureHash();
    String getUniqueId();
    String getChannelId();
    String getVersionName();

    default String getProductId() {
        return AppIdentity.getAppId();
    }

    default String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
