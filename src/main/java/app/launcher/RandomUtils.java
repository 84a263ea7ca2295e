package app.launcher;

import java.util.Random;

/**
 * Random values for the request fields that take one.
 */
public final class RandomUtils {
    private static final Random random = new Random();

    private RandomUtils() {
    }

    public static int nextValue() {
        return random.nextInt(Integer.MAX_VALUE);
    }
}
