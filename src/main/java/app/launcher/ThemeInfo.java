package app.launcher;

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
}
