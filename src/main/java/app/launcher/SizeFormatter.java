/*
 * Formats a byte count as KB below 1,048,576 bytes, as MB below 1,073,741,824 bytes, and as GB
 * above that, rounded to two decimals. For example, 1536 gives "1.5KB" and 1,048,576 gives
 * "1.0MB".
 */
package app.launcher;

public class SizeFormatter
{
    /**
     * Rounds to hundredths: 1.234 becomes round(123.4) = 123, then 1.23, with no zero padding.
     */
    private static String formatRounded(float value) {
        int i = Math.round(100.0F * value);
        double d = i / 100.0D;
        return String.valueOf(d);
    }

    public static String formatSize(long size) {
        StringBuilder builder = new StringBuilder();

        if (size < 1048576L) {
        String val = formatRounded(bytesToKb(size));

        builder.append(val).append("KB");
         } else if (size < 1073741824L) {
        String val = formatRounded(bytesToMb(size));

        builder.append(val).append("MB");
          } else {
        String val = formatRounded(bytesToGb(size));

        builder.append(val).append("GB");
         }


        return builder.toString();
    }

    public static float bytesToGb(long size) {
        return (float) size * 1.0F / 1.07374182E9F;
    }

    public static float bytesToMb(long size) {
        return (float) size * 1.0F / 1048576.0F;
    }

    public static final float bytesToKb(long size) {
        return (float) size * 1.0F / 1024.0F;
    }
}
