/*
 * Detects vendor Android builds once, in a static initializer that reads system properties through
 * SystemPropertyReader. The results are cached in static flags and the getters only return them,
 * so they reflect the properties present when the class loaded.
 */
package app.launcher;

import android.text.TextUtils;

import java.util.Locale;

public class DeviceRomUtils {

    private static final boolean isEmui401;
    private static final boolean isFlyme;
    private static boolean isEmui;
    private static boolean isMiui;
    private static boolean isMiuiDev;

    static {
        String EMUI_KEY = "ro.build.version.emui";
        String emuiVersion = SystemPropertyReader.getSystemProperty(EMUI_KEY, null);
        isEmui = !TextUtils.isEmpty(emuiVersion);
        isEmui401 = !TextUtils.isEmpty(emuiVersion) && emuiVersion.toLowerCase(Locale.US).contains("emotionui_4.0.1");
        String MIUI_VERSION_KEY = "ro.miui.ui.version.name";
        String miuiVersion = SystemPropertyReader.getSystemProperty(MIUI_VERSION_KEY, null);
        isMiui = !TextUtils.isEmpty(miuiVersion);
        // Only names made of V or v followed by digits are parsed. For example, "V10" splits on
        // the letter into "" and "10", giving version 10. Any other form leaves the developer flag
        // false.
        if (!TextUtils.isEmpty(miuiVersion) && miuiVersion.matches("[Vv]\\d+")) {
            try {
                int version = Integer.parseInt(miuiVersion.split("[Vv]")[1]);
                if (version == 10) {
                    // For version 10, an incremental build name that is present and does not start
                    // with v marks the developer build. A parse failure is swallowed and leaves
                    // the flag false.
                    String versionName = SystemPropertyReader.getSystemProperty("ro.build.version.incremental", null);
                    // MIUI 10开发版
                    isMiuiDev = !TextUtils.isEmpty(versionName) && !versionName.toLowerCase().startsWith("v");
                }
            } catch (Exception ignored) {
            }
        }
        String displayId = SystemPropertyReader.getSystemProperty("ro.build.display.id", null);
        isFlyme = !TextUtils.isEmpty(displayId) && displayId.toLowerCase(Locale.US).contains("flyme");
    }

    public static final boolean isMiui() {
        return isMiui;
    }

    public static final boolean isEmui401() {
        return isEmui401;
    }

    /**
     * MIUI 10开发版
     */
    public static final boolean isMiuiDev() {
        return isMiuiDev;
    }
}
