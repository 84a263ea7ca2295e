/*
 * Turns an eight-character hex ARGB string into a packed int colour. It keeps the default when the
 * text is empty, null, of any other length or not parseable as hex.
 */
package app.launcher;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberUtils {

    private static NumberFormat decimalFormat = NumberFormat.getInstance();
    private static DecimalFormat commaFormat;

    static {
        decimalFormat.setMaximumFractionDigits(2);
        commaFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        commaFormat.applyPattern(",###");
    }

    /**
     * Parse color in hex format
     * @param argbString  "FF00FF00" for green
     * @param defaultArgb ARGB value for default
     * @return ARGB value for color
     */
    public static int parseArgb(String argbString, long defaultArgb) {
        if (defaultArgb == -1) {
            defaultArgb = 0xFFFFFFFF;
        }
        try {
            if (!TextUtils.isEmpty(argbString) && argbString.length() == 8) {
                String alphaHex = argbString.substring(0,2);
                // For "80FF0000", alpha 0x80 shifts to 0x80000000 and is ORed with 0xFF0000,
                // giving 0x80FF0000; the final int cast makes that a negative int.
                long alpha = Long.parseLong(alphaHex, 16) << 24;
                defaultArgb = Long.parseLong(argbString.substring(2), 16) | alpha;
            }
        } catch (Throwable t) {
        }
        return (int) defaultArgb;
    }

}
