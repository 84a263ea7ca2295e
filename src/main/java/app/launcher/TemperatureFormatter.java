/*
 * Formats temperatures as locale-aware strings with at most one decimal place and a ℃ or ℉ sign,
 * converting between the two when the caller's unit differs from the provider's display unit.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.text.NumberFormat;

// Unit 1 is Celsius, unit 0 is Fahrenheit
public class TemperatureFormatter {
    private static NumberFormat formatter;

    public TemperatureFormatter() {
        super();
    }

    /**
     * Any unit other than 1 gets the Fahrenheit sign.
     */
    public static String formatWithUnit(Context context, String str, int unit) {
        if(unit == 1) {
            return str + "\u2103";
        }

        return str + "\u2109";
    }

    public static String formatValue(Context context, float value) {
        String result;
        try {
            if (value < 0.1f) {
                return "1";
            } else {
                // Uses the default locale with at most one decimal, so 36.66 gives "36.7" in an
                // English locale and "36,7" in a German one; a formatting exception returns null.
                TemperatureFormatter.formatter = NumberFormat.getInstance();
                TemperatureFormatter.formatter.setMaximumFractionDigits(1);
                return TemperatureFormatter.formatter.format(((double) value));
            }

        }
        catch (Exception e) {
            result = null;
        }

        return result;
    }

    public static String formatTemperature(Context context, float temp, int unit) {
        String result = TemperatureFormatter.formatValue(context, temp);
        // Falls back to the raw float text when formatValue returns null or empty.
        if(TextUtils.isEmpty(result)) {
            result = String.valueOf(temp);
        }

        return TemperatureFormatter.formatWithUnit(context, result, unit);
    }

    /**
     * Returns {number, symbol} in the provider's unit: 30 with srcUnit 1 and display unit 0 gives
     * {"86", "℉"}. A display unit other than 0 or 1 leaves the symbol null, and a source unit
     * other than 0 or 1 is not converted.
     */
    public static String[] splitTemperature(Context context, float temp, int srcUnit) {
        int dstUnit = CpuTempConfig.getProvider().getTempUnit(context);
        String[] arr = new String[2];
        arr[0] = null;
        arr[1] = null;

        if(srcUnit != dstUnit) {
            switch (srcUnit) {
                case 0: {
                    temp = TemperatureFormatter.fahrenheitToCelsius(context, temp);
                    break;
                }
                case 1: {
                    temp = TemperatureFormatter.celsiusToFahrenheit(context, temp);
                    break;
                }
            }
        }
        arr[0] = TemperatureFormatter.formatValue(context, temp);

        switch (dstUnit) {
            case 0: {
                arr[1] = "\u2109";
                break;
            }
            case 1: {
                arr[1] = "\u2103";
                break;
            }
        }
        return arr;
    }

    /**
     * Same conversion as splitTemperature, but returns one string labelled with the display unit.
     */
    public static String convertAndFormat(Context context, float temp, int unit) {
        int dstUnit = CpuTempConfig.getProvider().getTempUnit(context);
        if(unit != dstUnit) {
            switch (unit) {
                case 0: {
                    temp = TemperatureFormatter.fahrenheitToCelsius(context, temp);
                    break;
                }
                case 1: {
                    temp = TemperatureFormatter.celsiusToFahrenheit(context, temp);
                    break;
                }
            }
        }

        return TemperatureFormatter.formatTemperature(context, temp, dstUnit);
    }

    public static float fahrenheitToCelsius(Context context, float tempF) {
        // 98.6 ℉ gives about 37 ℃.
        return (tempF - 32f) * 5f / 9f;
    }

    public static float celsiusToFahrenheit(Context context, float tempC) {
        // 100 ℃ gives 212 ℉.
        return tempC * 1.8f + 32f;
    }
}
