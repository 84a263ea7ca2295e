/*
 * Catches uncaught exceptions process-wide once install has run. A text report (version, thread
 * name, stack trace) is built first. Then either a dialog on the resumed activity asks the user
 * about uploading it, or the crash goes to the handler that was there before. That second path is
 * taken when reporting is off, an upload is in progress, or no live activity is in front, and the
 * report is saved first when reporting is on. An inner lifecycle tracker keeps the resumed
 * activity for that choice.
 */
package app.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The uncaught-exception handler. When crash reports are on, a crash is shown to the user in
 * CrashDialogFragment over the activity in front, which asks before uploading it; the main
 * looper is kept running for that dialog. With no activity to ask in, or reports off, the crash
 * is stored for a later upload and the previous handler ends the process.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final CrashHandler INSTANCE = new CrashHandler();

    /**
     * The default handler found at install time; passOn hands crashes to it, or kills the process
     * when there was none.
     */
    private Thread.UncaughtExceptionHandler previous;
    /**
     * Set on resume and cleared on pause by ActivityTracker; read without locking from whichever
     * thread crashed.
     */
    private Activity resumed;
    private boolean installed;

    private CrashHandler() {
    }

    public synchronized void install() {
        BaseConfig config = CrashReportPrefs.getConfig();
        // A second install would store this handler as its own previous one, and passOn would then
        // call back into it; with no config there is no context to register the tracker on.
        if (installed || config == null) {
            return;
        }
        installed = true;
        ((Application) config.getContext()).registerActivityLifecycleCallbacks(new ActivityTracker());
        // Captured before the replacement so crashes can still reach the earlier handler.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        BaseConfig config = CrashReportPrefs.getConfig();
        Context context = config.getContext();
        CrashReport report = buildReport(config, thread, error);
        // Copied once so the checks and the dialog runnable use the same activity even if a pause
        // clears the field meanwhile.
        final Activity activity = resumed;
        if (!CrashReportPrefs.isReportEnabled(context) || CrashSession.isUploading(context)
                || activity == null || activity.isFinishing()) {
            // With reporting off the crash is neither shown nor stored; otherwise it is saved as
            // crash_<millis>.zip for a later upload.
            if (CrashReportPrefs.isReportEnabled(context)) {
                CrashStorage.save(context, report.source, CrashDirs.fileFor(context, report.source.name()));
            }
            passOn(thread, error);
            return;
        }
        final CrashReport shown = report;
        Runnable ask = new Runnable() {
            @Override
            public void run() {
                CrashDialogFragment.show(activity, shown);
            }
        };
        // On the main thread the crash unwound its loop, so nothing would draw the dialog unless
        // the loop is entered again here.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ask.run();
            // The crashed main loop is restarted so the dialog can run; its buttons end the process.
            while (true) {
                try {
                    Looper.loop();
                } catch (Throwable again) {
                    // A further crash while the dialog is up goes to the previous handler instead
                    // of restarting the loop.
                    passOn(thread, again);
                    return;
                }
            }
        }
        // From another thread the dialog is posted and this method returns, after which that
        // thread ends while the main thread keeps running.
        new Handler(Looper.getMainLooper()).post(ask);
    }

    private void passOn(Thread thread, Throwable error) {
        if (previous != null) {
            previous.uncaughtException(thread, error);
        } else {
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * The text reads, for example, "version: 1.2 (12)", then "thread: main", then the stack trace;
     * the source name "crash_" plus the current millis also becomes the zip name.
     */
    private static CrashReport buildReport(BaseConfig config, Thread thread, Throwable error) {
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        out.println("version: " + config.getVersionName() + " (" + config.getVersionCode() + ")");
        out.println("thread: " + thread.getName());
        error.printStackTrace(out);
        out.flush();
        CrashReport report = new CrashReport();
        report.uploadUrl = "http://" + config.getHost() + "/crash/upload";
        report.label = config.getAppName();
        report.sp = config.getContext().getPackageName();
        report.channel = config.getChannelId();
        report.version = config.getVersionName();
        report.deviceId = config.getClientId();
        report.source = new CrashSource("crash_" + System.currentTimeMillis(),
                CrashUtils.CrashFileType.NORMAL, text.toString());
        return report;
    }

    /**
     * Tracks only resume and pause; the other callbacks are required by the interface and do
     * nothing.
     */
    private final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            resumed = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumed == activity) {
                resumed = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
