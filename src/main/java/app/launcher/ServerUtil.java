package app.launcher;

import java.util.Random;

/**
 * Picks one of several numbered server hosts, so the load spreads over them.
 */
public final class ServerUtil {
    private static final Random RANDOM = new Random();

    private ServerUtil() {
    }

    /**
     * The pattern holds one %d, filled with a number from 1 to count: "c%d.host" with 2 gives
     * "c1.host" or "c2.host".
     */
    public static String getRandomHost(String pattern, int count) {
        return String.format(java.util.Locale.US, pattern, RANDOM.nextInt(Math.max(count, 1)) + 1);
    }
}
