/*
 * Turns a byte count into a [number, unit] pair using 1024-based KB, MB and GB thresholds, with
 * the number rounded to two decimals.
 */
package app.launcher;

public class FileSizeFormatter {

    public static String[] formatSize(long size) {
        String [] sizeStr = new String[2];
        float nDistance;
        // Below 1 MiB everything is KB, including 0 bytes ("0.0"). A positive size of up to 10
        // bytes reports the 0.01 floor; for example, 5 bytes is 0.0049 KB but shows "0.01".
        if (size <  1024L * 1024L) {// KB
            nDistance = bytesToKb(size);
            if (size > 0 && nDistance <= 0.01) {
                sizeStr[0] = "0.01";
            } else {
                sizeStr[0] = roundToTwoDecimals(nDistance) + "";
            }
            sizeStr[1] = "KB";

        } else if (size <  1024L * 1024L * 1024L) {// MB
            nDistance = bytesToMb(size);
            sizeStr[0] = roundToTwoDecimals(nDistance) + "";
            sizeStr[1] = "MB";
        } else {// GB
            nDistance = bytesToGb(size);
            sizeStr[0] = roundToTwoDecimals(nDistance) + "";
            sizeStr[1] = "GB";
        }
        return sizeStr;
    }

    private static String roundToTwoDecimals(float value) {
        // Rounds through hundredths: 1536 bytes gives 1.5 KB, printed "1.5" because trailing zeros
        // are not padded.
        return (double) Math.round(value * 100.0F) / 100.0D + "";
    }

    public static final float bytesToKb(long bytes) {
        return (float) bytes / 1024.0F;
    }

    public static float bytesToGb(long bytes) {
        return (float) bytes / 1.0737418E9F;
    }

    public static float bytesToMb(long bytes) {
        return (float) bytes / 1048576.0F;
    }

}
