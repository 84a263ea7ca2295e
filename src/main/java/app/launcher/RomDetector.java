/*
 * Detects vendor ROM families once, at class load, by running the getprop shell command for a few
 * system properties and caching the results in static flags. The first two flags are true whenever
 * their property is present. The others are true when a display id contains a given token.
 * DeviceChecks reads two of these flags in its own static initializer.
 */
package app.launcher;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class RomDetector {
    public static final boolean isEmui;
    public static final boolean isMiui;
    public static final boolean isFlyme;
    public static boolean isFuntouchOs30;
    public static boolean isFuntouchOs25;


    static {
        String emuiVersionName = readSystemProperty("ro.build.version.emui");
        // Any non-empty output line counts, so only the property's presence matters, not its
        // value.
        isEmui = !TextUtils.isEmpty(emuiVersionName);

        String miuiVersionName = readSystemProperty("ro.miui.ui.version.name");
        isMiui = !TextUtils.isEmpty(miuiVersionName);

        String displayId = readSystemProperty("ro.build.display.id");
        // A null line, meaning the command failed or printed nothing, gives false.
        isFlyme = displayId != null && displayId.toLowerCase().contains("flyme");


        // Both version flags read the same property. Each is true only if its own token appears,
        // so both can be false.
        String funtouchOsVersion1 = readSystemProperty("ro.vivo.os.build.display.id");
        if (!TextUtils.isEmpty(funtouchOsVersion1) && funtouchOsVersion1.contains("Funtouch OS_3.0")) {
            isFuntouchOs30 = true;
        } else {
            isFuntouchOs30 = false;
        }

        String funtouchOsVersion2 = readSystemProperty("ro.vivo.os.build.display.id");
        if (!TextUtils.isEmpty(funtouchOsVersion2) && funtouchOsVersion2.contains("Funtouch OS_2.5")) {
            isFuntouchOs25 = true;
        } else {
            isFuntouchOs25 = false;
        }
    }

    // 通过 getprop 读取系统属性的第一行
    private static String readSystemProperty(String propName) {
        // Stays null if exec or readLine throws IOException; every caller above treats null as an
        // absent property.
        String line = null;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
        } catch (IOException ex) {

        } finally {
            // Runs on both the success and the failure path. input is still null if exec threw
            // before the reader was built.
            IoUtils.closeQuietly(input);
        }
        return line;
    }
}
