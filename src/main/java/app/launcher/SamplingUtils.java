package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * Sampling by a per-install bucket: a random number drawn once and kept in preferences, so a
 * device stays in or out of a sample across launches.
 */
public class SamplingUtils {
    private static final String PREFS = "sampling_sp";
    private static final String KEY_BUCKET = "sp_key_sampling_bucket";

    private static int bucket(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int value = sp.getInt(KEY_BUCKET, -1);
        if (value < 0) {
            value = new Random().nextInt(Integer.MAX_VALUE);
            sp.edit().putInt(KEY_BUCKET, value).apply();
        }
        return value;
    }

    /**
     * True when the bucket modulo 100 lies in [from, to).
     */
    public static boolean inRange(Context context, int from, int to) {
        return shouldSample(context, from, to, 100);
    }

    /**
     * True when the bucket modulo {@code modulus} lies in [from, to).
     */
    public static boolean shouldSample(Context context, int from, int to, int modulus) {
        if (context == null || modulus <= 0) {
            return false;
        }
        int value = bucket(context) % modulus;
        return value >= from && value < to;
    }

    /**
     * True for {@code rate} percent of installs.
     */
    public static boolean isSampled(Context context, int rate) {
        return inRange(context, 0, rate);
    }

    public static boolean byRate(Context context, int rate) {
        return isSampled(context, rate);
    }
}
