package app.launcher;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Module events and status. report hands a named bundle event to the listener set at start;
 * reportStatus lets every registered module add its status fields to a status bundle.
 */
public final class ModuleStatusReporter {
    /** Event code of a bundle event named by its "name_s" field. */
    static final int EVENT_BUNDLE = 67244405;

    /** Receives the events to send. */
    public interface ReportListener {
        void onReport(int eventCode, Bundle data);
    }

    /** Adds a module's status fields to a status bundle. */
    public interface ReportFiller {
        void fill(Bundle bundle);
    }

    private static volatile ReportListener listener;
    private static final Map<String, ReportFiller> fillers = new LinkedHashMap<>();

    private ModuleStatusReporter() {
    }

    public static void setListener(ReportListener reportListener) {
        listener = reportListener;
    }

    public static void register(String module, ReportFiller filler) {
        synchronized (fillers) {
            fillers.put(module, filler);
        }
    }

    public static void report(Bundle bundle) {
        ReportListener l = listener;
        if (l != null && bundle != null) {
            l.onReport(EVENT_BUNDLE, bundle);
        }
    }

    public static void reportStatus(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        ReportFiller[] all;
        synchronized (fillers) {
            all = fillers.values().toArray(new ReportFiller[0]);
        }
        for (ReportFiller filler : all) {
            filler.fill(bundle);
        }
    }
}
