/*
 * Builds a set of device-identity flags from android.os.Build fields and exposes them through
 * static getters. The static initializer computes most flags once, but isMeizu, isOppo, isCmFind5
 * and isD2502 read Build on every call. Matching mixes substring, prefix and exact comparisons
 * against model, manufacturer and brand. matchesManufacturerOrBrand lets callers test the
 * lowercased manufacturer and brand against their own lists. isSdkCompatible reads RomDetector, so
 * loading this class also runs RomDetector's initializer and its property reads.
 */
package app.launcher;

import android.os.Build;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

public class DeviceChecks {

    private static final boolean isHuawei;
    private static final boolean isHuaweiG610;
    private static final boolean isHuaweiG750 ;
    private static final boolean isHtc;
    private static final boolean isI9500;
    private static final boolean isIMA850S;
    private static final boolean isM040;
    private static final boolean isSamsung;
    private static final boolean isMotorola;
    private static final boolean isSMG313HZ;
    private static final boolean isSMG9250;
    private static final boolean isXiaomi;
    private static final boolean isHuaweiNxt;
    private static final boolean isEva;
    private static final boolean isSdkCompatible;
    private static final boolean isVivo;
    private static final String manufacturer;
    private static final String brand;
    private static final boolean isGTN7100;
    private static final boolean isMix2;
    private static final boolean isNexus6;
    private static final boolean isLenovoA6000;
    private static final boolean isSMG532G;
    /**
     * Unlike the other flags this one is public and non-final, so outside code can overwrite it
     * after the static initializer has set it.
     */
    public static boolean isSamsungSpecial;
    static {

        // Both strings are uppercased with Locale.US, so the result does not depend on the device
        // locale. Either the model or the manufacturer may match, so a device whose model string
        // lacks the maker's name still counts.
        isHuawei = Build.MODEL.toUpperCase(Locale.US).contains("HUAWEI") ||
                Build.MANUFACTURER.toUpperCase(Locale.US).contains("HUAWEI");

        // These model checks are case-sensitive substring matches, so any variant suffix after the
        // dash still matches.
        isHuaweiG610 = Build.MODEL.contains("HUAWEI G610-");
        isHuaweiG750 = Build.MODEL.contains("HUAWEI G750-");
        isHtc = Build.MODEL.startsWith("HTC");

        isI9500 = Build.MODEL.contains("I9500");
        isIMA850S = Build.MODEL.contains("IM-A850S");
        isM040 = Build.MODEL.contains("M040");
        isSamsung = Build.MANUFACTURER.toLowerCase(Locale.US).contains("samsung");
        isMotorola = Build.MANUFACTURER.toLowerCase(Locale.US).contains("motorola");

        isXiaomi = Build.BRAND.toUpperCase(Locale.US).contains("XIAOMI");

        // Exact equality: a model string with a suffix or different letter case does not match,
        // unlike the contains checks above.
        isSMG313HZ = Build.MODEL.equals("SM-G313HZ");

        isHuaweiNxt = Build.MODEL.toUpperCase().contains("HUAWEI NXT-AL10") ||
                Build.MODEL.toUpperCase().contains("HUAWEI NXT-CL00") ||
                Build.MODEL.toUpperCase().contains("HUAWEI NXT-AL10") ||
                Build.MODEL.toUpperCase().contains("HUAWEI NXT-AL10");

        isEva = Build.MODEL.toUpperCase().startsWith("EVA");

        isVivo = Build.MANUFACTURER.toLowerCase(Locale.US).contains("vivo");

        // Stored lowercased so that matchesManufacturerOrBrand can compare with a plain contains.
        // A checklist entry that has uppercase letters therefore never matches.
        manufacturer = Build.MANUFACTURER.toLowerCase(Locale.US);
        brand = Build.BRAND.toLowerCase(Locale.US);

        isSMG9250 = Build.MODEL.equals("SM-G9250");
        isGTN7100 = Build.MODEL.equals("GT-N7100");
        // Also requires the brand flag, so the same model string from another brand stays false.
        isMix2 = Build.MODEL.equals("MIX 2")&&isXiaomi;
        isNexus6 = Build.MODEL.equals("Nexus 6");
        isLenovoA6000 = Build.MODEL.equals("Lenovo A6000");
        isSMG532G = Build.MODEL.equals("SM-G532G");

        // isSamsungSpecial is true only if three things hold: the manufacturer flag matched,
        // PRODUCT is non-empty, and one listed token either starts PRODUCT or appears in
        // FINGERPRINT. For example, PRODUCT "heatxx" gives true through startsWith.
        if (isSamsung) {
            String PRODUCT = Build.PRODUCT;
            String FINGERPRINT = Build.FINGERPRINT;
            if (!TextUtils.isEmpty(PRODUCT)) {
                String[] products = new String[]{"young", "vivalto", "higgs", "heat"};
                boolean find = false;
                for (String product : products) {
                    // && binds tighter than ||, so this reads as startsWith OR (fingerprint
                    // non-empty AND fingerprint contains). The first matching token ends the loop.
                    if (PRODUCT.startsWith(product) || !TextUtils.isEmpty(FINGERPRINT) && FINGERPRINT.contains(product)) {
                        find = true;
                        break;
                    }
                }

                isSamsungSpecial = find;
            } else {
                isSamsungSpecial = false;
            }
        } else {
            isSamsungSpecial = false;
        }
        // True on API 19 through 24 inclusive, or at any API level when RomDetector found either
        // of its two vendor ROM flags. For example, API 26 with neither ROM flag gives false.
        isSdkCompatible = (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 25)||RomDetector.isEmui||RomDetector.isMiui;
    }

    public static boolean isHuaweiG750() {
        return isHuaweiG750;
    }

    public static boolean isHtc() {
        return isHtc;
    }

    public static boolean isI9500() {
        return isI9500;
    }

    public static boolean isSamsung() {
        return isSamsung;
    }

    public static boolean isSMG9250(){
        return isSMG9250;
    }

    public static boolean isHuawei() {
        return isHuawei;
    }

    public static boolean isHuaweiNxt() {
        return isHuaweiNxt;
    }

    public static boolean isXiaomi() {
        return isXiaomi;
    }

    /**
     * Reads Build.MANUFACTURER on every call. equalsIgnoreCase needs the whole string to match,
     * not just a substring.
     */
    public static boolean isMeizu() {
    	return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
    
    public static boolean isOppo() {
    	return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Needs a non-empty display id that contains the token and an API level of exactly 19.
     */
    public static boolean isCmFind5() {
        String buildDisplay = Build.DISPLAY;
        return !TextUtils.isEmpty(buildDisplay)
                && buildDisplay.contains("cm_find5")
                && Build.VERSION.SDK_INT == 19;
    }
    
    public static final boolean isVivo() {
        return isVivo;
    }

    /**
     * Returns false for a null list, or when the cached manufacturer or brand is empty. It skips
     * empty entries and returns true on the first entry found in either string. For example,
     * manufacturer "abc corp" with the list ["corp"] gives true.
     */
    public static boolean matchesManufacturerOrBrand(List<String> checklist) {
        if (checklist == null) return false;

        if (TextUtils.isEmpty(manufacturer) || TextUtils.isEmpty(brand))
            return false;


        for (String item : checklist) {
            if (TextUtils.isEmpty(item))
                continue;

            if (manufacturer.contains(item)) return true;
            if (brand.contains(item)) return true;
        }

        return false;
    }

    public static final boolean isGTN7100() {
        return isGTN7100;
    }

    public static boolean isD2502() {
        return Build.MODEL.equals("D2502");
    }
    
    public static boolean isNexus6() {
		return isNexus6;
    }
    public static boolean isLenovoA6000() {
		return isLenovoA6000;
    }

    public static boolean isSMG532G() {
		return isSMG532G;
    }
}
