/*
 * Tracking callback held by Config, with an initialize step and with page and event reports that
 * carry Bundle extras.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;

public interface Tracker {
    void initialize(Context context, int accountId, int dispatchHours);

    void trackPage(String accountId, String pageName, String pageUrl, Bundle extrasMap);

    void trackEvent(int behavior, final Bundle extras);
}
