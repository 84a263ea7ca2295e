/*
 * Contract for reading the current badge number and writing a new one through a context.
 */
package app.launcher;

import android.content.Context;

public interface BadgeCounter {
    int getBadgeCount();

    void setBadgeCount(Context context, int count);
}
