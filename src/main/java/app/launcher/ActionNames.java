/*
 * Holds the native bridge's action names as public static strings; they are not final, so any code
 * can reassign them while running.
 */
package app.launcher;

public class ActionNames {
    /**
     * Four values add a "get" prefix that their field names lack; for example, systemInfo holds
     * "getSystemInfo".
     */
    public static String versionName = "getVersionName";
    public static String versionCode = "getVersionCode";
    public static String clientId = "getClientId";
    public static String closePage = "closePage";
    public static String checkIsInstalled = "checkIsInstalled";
    public static String copyClipboard = "copyClipboard";
    public static String cleanCache = "cleanCache";
    public static String showToast = "showToast";
    public static String systemInfo = "getSystemInfo";
    public static String playAudio = "playAudio";
    public static String playVideo = "playVideo";
    public static String shared = "shared";
}
