/*
 * Forwards a config report only when ReportGate allows reporting for the context and the sampling
 * range check, from 0 to the ReportRates bound, passes.
 */
package app.launcher;

import android.content.Context;

public class DownloadReporter {

    private static boolean isDisabled(Context context) {
        return !ReportGate.isAllowed(context);
    }

    public static void report(Context context, String message, ReportInfo info) {
        if (isDisabled(context)) {
            return;
        }
        if (SamplingUtils.inRange(context, 0, ReportRates.getSampleBound(context))) {
            ConfigReporter.report(context, info, 1, message);
        }
    }

}
