/*
 * Decides and caches the temperature unit (1 Celsius, 0 Fahrenheit) in "l_func_sp" preferences,
 * and formats values as [number, symbol] pairs. convertAndFormat converts a reading from its
 * source unit into the stored unit before formatting, and formatTemperatureString joins the two
 * parts.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.text.NumberFormat;

public class TemperatureUtil {
    private static NumberFormat numberFormat;

    /**
     * Operator-code prefixes for which Fahrenheit is the default, matched with startsWith against
     * the MCC/MNC string.
     */
    private static final String[] fahrenheitMccs = new String[]{
            "310", "311", "312", "313", "314", "315", "316", "364", "702", "346", "552", "330", "332"
    };

    /**
     * Returns 0 (Fahrenheit) when the operator code begins with a listed prefix, and otherwise 1
     * (Celsius), including when no code is available.
     */
    public static int detectDefaultUnit(Context context) {
        String mcc = DeviceIdUtils.getMccMnc(context);
        if (!DeviceIdUtils.isEmpty(mcc)) {
            for (String c : fahrenheitMccs) {
                if (mcc.startsWith(c)) {
                    return 0;
                }
            }
        }
        return 1;
    }

    public static int getTemperatureUnit(Context context) {
        // -1 marks an unset preference. The detected unit is saved, so a later change of operator
        // no longer affects it.
        int unit = PrefsHelper.getInt("l_func_sp", context, "key_temperature_unit", -1);
        if (unit == -1) {
            unit = detectDefaultUnit(context);
            PrefsHelper.putInt("l_func_sp", context, "key_temperature_unit", unit);
        }
        return unit;
    }

    public static String[] formatTemperatureParts(Context context, String temperature, int unit) {
        String[] parts = new String[2];
        parts[0] = temperature;
        if (unit == 1) {
            parts[1] = "℃";
        } else {
            parts[1] = "℉";
        }
        return parts;
    }

    public static String formatDecimal(Context context, float value) {
        try {
            // The shared static formatter is rebuilt on each call with the default locale and at
            // most one fraction digit, so 36.66 becomes "36.7". Any exception yields null, which
            // formatTemperatureValue replaces with String.valueOf.
            numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(1);
            return numberFormat.format((double) value);
        } catch (Exception e) {
            return null;
        }
    }

    public static String[] formatTemperatureValue(Context context, float value, int unit) {
        String formatted = formatDecimal(context, value);
        return formatTemperatureParts(context, TextUtils.isEmpty(formatted) ? String.valueOf(value) : formatted, unit);
    }

    public static String[] convertAndFormat(Context context, float value, int unit) {
        int cur = getTemperatureUnit(context);
        // Converts only when the units differ: a 30 Celsius reading (unit 1) shown to a Fahrenheit
        // user goes through celsiusToFahrenheit to 86. Unknown units pass through unconverted.
        if (unit != cur) {
            switch (unit) {
                case 0:
                    value = fahrenheitToCelsius(context, value);
                    break;
                case 1:
                    value = celsiusToFahrenheit(context, value);
                    break;
                default:
                    break;
            }
        }

        return formatTemperatureValue(context, value, cur);
    }

    public static String formatTemperatureString(Context context, float value, int unit) {
        String[] texts = convertAndFormat(context, value, unit);
        return texts[0] + texts[1];
    }

    public static float fahrenheitToCelsius(Context context, float fahrenheit) {
        return (fahrenheit - 32.0F) * 5.0F / 9.0F;
    }

    public static float celsiusToFahrenheit(Context context, float celsius) {
        return celsius * 1.8F + 32.0F;
    }
}
