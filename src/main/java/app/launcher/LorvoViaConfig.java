/*
 * Static getters read remote policy values through Policy and convert them to the types callers
 * need: booleans for flags, milliseconds for delays and intervals, a range-checked ratio, a raw
 * int, and strings passed through TextHelper.formatText. Each method does its own lookup when it
 * is called, so nothing is cached here and a policy change takes effect on the next call. A flag
 * counts as on only when the stored int is exactly 1, and each flag passes 1 as its fallback. The
 * three mode checks share one key and differ only in which of the values 1, 2 and 3 they accept.
 */
package app.launcher;

public class LorvoViaConfig {

    public static boolean isFlag1Enabled() {
        String flag = "NGWJhRn";
        int defValue = 1;
        // Any value other than 1, such as 0 or 2, turns the flag off; the fallback of 1 leaves it
        // on when Policy returns the default.
        return Policy.getInt(flag,defValue) == 1;
    }

    public static long getDelay1Millis() {
        int defValue = 10;
        int value = Policy.getInt("SH8ajBC",defValue);
        // Seconds become milliseconds. The long literal widens the product, so a large count such
        // as 3,000,000 seconds gives 3,000,000,000 ms without int overflow. With the fallback of
        // 10 the result is 10,000 ms. Negative values pass through unchanged as negative delays.
        return value * 1000L;
    }

    public static long getDelay2Millis() {
        int defValue = 20;
        int value = Policy.getInt("Aa6zAhb", defValue);
        // Same seconds-to-milliseconds conversion as above; the fallback of 20 gives 20,000 ms.
        return value * 1000L;
    }

    public static boolean isFlag2Enabled() {
        String flag = "KGvldcS";
        int defValue = 1;
        return Policy.getInt(flag,defValue) == 1;
    }

    public static long getDelay3Millis() {
        int defValue = 10;
        int value = Policy.getInt("9aec1MN", defValue);
        return value * 1000L;
    }


    public static long getDelay4Millis() {
        int defValue = 20;
        int value = Policy.getInt("gGcHWDo", defValue);
        return value * 1000L;
    }

    public static String getConfigString1() {
        String config = "LZA1i5";
        String defValue = "";
        // The key and an empty default go to TextHelper.formatText, which decides the returned
        // text; every string getter in this class has this shape.
        return TextHelper.formatText(config, defValue);
    }

    public static String getConfigString2() {
        String config = "1P2Sx8f";
        String defValue = "";
        return TextHelper.formatText(config, defValue);
    }

    public static boolean isFlag3Enabled() {
        String flag = "vvmIMK";
        int defValue = 1;
        return Policy.getInt(flag, defValue) == 1;
    }

    public static long getDelay5Millis() {
        int defValue = 10;
        int value = Policy.getInt("XaEljLA", defValue);
        return value * 1000L;
    }

    public static long getDelay6Millis() {
        int defValue = 20;
        int value = Policy.getInt("oHi2s4O", defValue);
        return value * 1000L;
    }

    public static String getConfigString3() {
        String config = "bBysY6";
        String defValue = "";
        return TextHelper.formatText(config, defValue);
    }

    public static boolean isFlag4Enabled() {
        String flag = "yGLuzZx";
        int defValue = 1;
        return Policy.getInt(flag, defValue) == 1;
    }

    public static long getRefreshIntervalMillis() {
        int defValue = 24;
        int value = Policy.getInt("WUqkKY", defValue);
        // Negative hours fall back to the default of 24 instead of giving a negative interval;
        // zero is kept.
        int hours = value >= 0 ? value : defValue;
        // With the default, 24 × 60 × 60 × 1000 = 86,400,000 ms; the 60L factors keep the
        // arithmetic in long.
        return hours * 60L * 60L * 1000L;  //h -> ms
    }

    public static long getCacheMaxAgeMillis() {
        // Six hours expressed in seconds, 21,600.
        long defValue = 6 * 60 * 60;
        // Unlike the other numeric getters, this one reads a long, so counts beyond the int range
        // are accepted.
        long value = Policy.getLong("btQV31", defValue);
        long validValue = (value >= 0) ? value : defValue;
        // With the default, 21,600 s becomes 21,600,000 ms; a negative stored value is replaced by
        // that default, and zero is kept.
        return validValue * 1000L;   // s -> ms
    }

    /**
     * 取值不在[0,1]之间时使用默认值
     */
    public static double getRatioThreshold() {
        // The default is written as a float literal and widened to double, so it is very close to
        // 0.6 but not exactly equal to the double 0.6.
        double defValue = 0.6f;
        double value = Policy.getDouble("XaHB3TY", defValue);
        // The bounds 0 and 1 themselves are returned as they are; for example, 1.5 yields the
        // default.
        return ((value < 0) || (value > 1)) ? defValue : value;
    }

    public static int getConfigInt() {
        String config = "aWppUc";
        int defValue = 16;
        // Returned as stored, with no range check; the fallback is 16.
        return Policy.getInt(config, defValue);
    }

    public static boolean isFlag5Enabled() {
        String flag = "RwIHAy";
        int defValue = 1;
        return Policy.getInt(flag, defValue) == 1;
    }

    public static String getConfigString4() {
        String config = "2H6sVFd";
        String defValue = "";
        return TextHelper.formatText(config, defValue);
    }

    public static boolean isFlag6Enabled() {
        String flag = "kaWfE7X";
        int defValue = 1;
        return Policy.getInt(flag, defValue) == 1;
    }

    public static String getConfigString5() {
        String config = "wGBtx8y";
        String defValue = "";
        return TextHelper.formatText(config, defValue);
    }

    public static boolean isFlag7Enabled() {
        String flag = "gP6FeU8";
        int defValue = 1;
        return Policy.getInt(flag, defValue) == 1;
    }

    public static String getConfigString6() {
        String config = "yHN89fk";
        String defValue = "";
        return TextHelper.formatText(config, defValue);
    }


    public static boolean isFlag8Enabled() {
        String flag = "nHv1jm1";
        int defValue = 1;
        return Policy.getInt(flag, defValue) == 1;
    }

    public static String getConfigString7() {
        String config = "1PlNy62";
        String defValue = "";
        return TextHelper.formatText(config, defValue);
    }

    public static boolean isFlag9Enabled() {
        String flag = "FAFpLD";
        int defValue = 1;
        return Policy.getInt(flag, defValue) == 1;
    }

    public static String getConfigString8() {
        String config = "9awNZA4";
        String defValue = "";
        return TextHelper.formatText(config, defValue);
    }

    public static boolean isFlag10Enabled() {
        String flag = "UwM70m";
        int defValue = 1;
        return Policy.getInt(flag, defValue) == 1;
    }

    public static String getConfigString9() {
        String config = "OH3nUg8";
        String defValue = "";
        return TextHelper.formatText(config, defValue);
    }

    public static boolean isFlag11Enabled() {
        String flag = "GaTYDfW";
        int defValue = 1;
        return Policy.getInt(flag, defValue) == 1;
    }

    public static String getConfigString10() {
        String config = "RGqcKEU";
        String defValue = "";
        return TextHelper.formatText(config, defValue);
    }

    public static boolean isFlag12Enabled() {
        String flag = "cPgnbKN";
        int defValue = 1;
        return Policy.getInt(flag, defValue) == 1;
    }

    public static String getConfigString11() {
        String config = "8fID4M";
        String defValue = "";
        return TextHelper.formatText(config, defValue);
    }

    public static boolean isFlag13Enabled() {
        String flag = "GSJoSr";
        int defValue = 1;
        return Policy.getInt(flag, defValue) == 1;
    }

    public static String getConfigString12() {
        String config = "yH9zsdD";
        String defValue = "";
        return TextHelper.formatText(config, defValue);
    }

    public static boolean isFlag14Enabled() {
        String flag = "soHBPv";
        int defValue = 1;
        return Policy.getInt(flag, defValue) == 1;
    }

    public static String getConfigString13() {
        String config = "1z6JJi";
        String defValue = "";
        return TextHelper.formatText(config, defValue);
    }

    public static boolean isFlag15Enabled() {
        String flag = "bad4jb6";
        int defValue = 1;
        return Policy.getInt(flag, defValue) == 1;
    }

    public static String getConfigString14() {
        String config = "BGmlE9X";
        String defValue = "";
        return TextHelper.formatText(config, defValue);
    }

    public static boolean isFlag16Enabled() {
        String flag = "XGYELoi";
        int defValue = 1;
        return Policy.getInt(flag, defValue) == 1;
    }

    public static String getConfigString15() {
        String config = "6GVBlfm";
        String defValue = "";
        return TextHelper.formatText(config, defValue);
    }

    public static boolean isFlag17Enabled() {
        String flag = "EPp1QeQ";
        int defValue = 1;
        return Policy.getInt(flag, defValue) == 1;
    }

    public static String getConfigString16() {
        String config = "FMnSvA";
        String defValue = "";
        return TextHelper.formatText(config, defValue);
    }

    public static boolean isFlag18Enabled() {
        String flag = "iavBfRl";
        int defValue = 1;
        return Policy.getInt(flag, defValue) == 1;
    }

    public static String getConfigString17() {
        String config = "rH2JRjy";
        String defValue = "";
        return TextHelper.formatText(config, defValue);
    }

    public static boolean isFlag19Enabled() {
        String flag = "aHdgaJo";
        int defValue = 1;
        return Policy.getInt(flag, defValue) == 1;
    }

    public static String getConfigString18() {
        String config = "iGiwi69";
        String defValue = "";
        return TextHelper.formatText(config, defValue);
    }

    public static boolean isFlag20Enabled() {
        String flag = "tazRZEs";
        int defValue = 1;
        return Policy.getInt(flag, defValue) == 1;
    }


    //是否是策略1到3(1,2,3)之一
    public static boolean isModeOneToThree() {
        String mode = "WGx1D0q";
        int defValue = 1;
        // All three mode checks read this same key with fallback 1, so when Policy returns the
        // fallback, all three are true.
        int value = Policy.getInt(mode, defValue);
        // For example, 2 passes here and in isModeOneOrTwo but fails isModeOneOrThree; 0 or 4
        // fails all three.
        if (value == 1 || value == 2 || value == 3){
            return true;
        }
        return false;
    }

    //是否是策略1或者策略2
    public static boolean isModeOneOrTwo() {
        String mode = "WGx1D0q";
        int defValue = 1;
        int value = Policy.getInt(mode, defValue);
        if (value == 1 || value == 2) {
            return true;
        }
        return false;
    }

    //是否是策略1或者策略3
    public static boolean isModeOneOrThree() {
        String mode = "WGx1D0q";
        int defValue = 1;
        int value = Policy.getInt(mode, defValue);
        // Mode 3 passes here and in isModeOneToThree but not in isModeOneOrTwo.
        if (value == 1 || value == 3){
            return true;
        }
        return false;
    }

    public static long getDelay7Millis() {
        int defValue = 10;
        int value = Policy.getInt("RPBPZca", defValue);
        // The fallback of 10 gives 10,000 ms, computed in long like the other delays.
        return value * 1000L;
    }

    public static long getDelay8Millis() {
        int defValue = 20;
        int value = Policy.getInt("pHsTWCz", defValue);
        return value * 1000L;
    }

    public static String getConfigString19() {
        String config = "tcSFHA";
        String defValue = "";
        return TextHelper.formatText(config, defValue);
    }

}
