/*
 * Formats byte counts as short display strings in binary units.
 */
package app.launcher;

import java.text.NumberFormat;
import java.util.Random;

public class FormatUtils {

    public static final Random RANDOM = new Random();
    /**
     * Shared formatter in the default locale, limited to two fraction digits.
     */
    public static NumberFormat sizeFormat = NumberFormat.getInstance();
    static {
        sizeFormat.setMaximumFractionDigits(2);
    }


    /**
     * Picks B, KB, MB or GB in steps of 1024. 0 gives "0" with no unit, 1023 gives "1023B", 1536
     * gives "1.5KB" and 1,572,864 gives "1.5MB". Negative values fall into the bytes branch.
     */
    public static String formatFileSize(long filesize) {
        if (filesize == 0) {
            return "0";
        }
        if (filesize < 1024) {
            return new StringBuilder().append(filesize).append("B").toString();
        } else if (filesize < 1024 * 1024) {
            return new StringBuilder().append(sizeFormat.format((float) filesize / 1024))
                    .append("KB").toString();
        } else if (filesize < 1024 * 1024 * 1024) {
            return new StringBuilder().append(sizeFormat.format((float) filesize / 1024 / 1024))
                    .append("MB").toString();
        }
        return new StringBuilder().append(
                sizeFormat.format((float) filesize / 1024 / 1024 / 1024)).append("GB").toString();
    }
}
