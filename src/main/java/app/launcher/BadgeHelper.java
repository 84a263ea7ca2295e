/*
 * Raises the registered badge count by a number only when a counter exists and already shows more
 * than zero. Exceptions are swallowed.
 */
package app.launcher;

import android.content.Context;

public class BadgeHelper {

    public static void addBadgeCount(Context context, int number) {
        try {
            BadgeCounter badge = BadgeRegistry.getBadgeCounter();
            if (badge != null) {
                int currentlyCount = badge.getBadgeCount();
                if (currentlyCount > 0) {
                    badge.setBadgeCount(context, currentlyCount + number);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
