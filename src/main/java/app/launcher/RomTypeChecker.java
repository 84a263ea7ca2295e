package app.launcher;

import android.os.Build;

import java.util.Locale;

/**
 * The ROMs whose overlay permission is their own below Android 6: A MIUI, B Flyme (also later),
 * C EMUI, D 360 OS, E ColorOS.
 */
public final class RomTypeChecker {
    private RomTypeChecker() {
    }

    public static boolean isRomA() {
        return RomDetector.isMiui;
    }

    public static boolean isRomB() {
        return RomDetector.isFlyme || DeviceChecks.isMeizu();
    }

    public static boolean isRomC() {
        return RomDetector.isEmui || DeviceChecks.isHuawei();
    }

    public static boolean isRomD() {
        return Build.MANUFACTURER.toLowerCase(Locale.US).contains("qiku")
                || Build.MANUFACTURER.contains("360");
    }

    public static boolean isRomE() {
        return DeviceChecks.isOppo();
    }
}
