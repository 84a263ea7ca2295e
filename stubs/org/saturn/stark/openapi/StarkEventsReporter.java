// Stand-in for the ad SDK's (Stark) event reporting hook: keeps the reporter the app sets and passes events to it.
package org.saturn.stark.openapi;

import android.content.Context;
import android.os.Bundle;

public final class StarkEventsReporter {

    public interface IEventsReporter {
        void logEvent(Context context, int eventCode, Bundle params);

        void logEventThenFlush(Context context, int eventCode, Bundle params);
    }

    private static IEventsReporter reporter;

    private StarkEventsReporter() {
    }

    public static void init(IEventsReporter eventsReporter) {
        reporter = eventsReporter;
    }

    public static void logEvent(Context context, int eventCode, Bundle params) {
        if (reporter != null) {
            reporter.logEvent(context, eventCode, params);
        }
    }
}
