/*
 * Runs when the system fires a scheduled job: it logs a restart event tagged with the
 * JobSchedulerDaemon class name, starts the keep-alive services, and asks JobSchedulerKeepAlive to
 * run again. Both start and stop return false, so the framework treats each run as finished as
 * soon as onStartJob returns and does not reschedule it from a stop.
 */
package com.gardevio.module.jobscheduler;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import androidx.annotation.Keep;

import com.gardevio.common.AppConfig;
import com.gardevio.module.jobscheduler.daemon.JobSchedulerDaemon;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.launcher.JobSchedulerKeepAlive;
import app.launcher.KeepLiveStarter;

@TargetApi(21)
@Keep
public class PlutoJobServiceFantasy extends JobService {
    private static final String TAG = "KeepAlive.JobService";
    private static final boolean DEBUG = false;

    private static ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        AppConfig.Analytics.log(84043637,
                AppConfig.Analytics.createSysRestartBundle(JobSchedulerDaemon.class.getName()));

        // The application context is handed on rather than the service itself, so the helpers are
        // not tied to this short-lived service instance.
        final Context context = getApplicationContext();
        startKeepLiveServices(context);
        JobSchedulerKeepAlive.requestRun(context);
        // return false: all work is done on the calling thread
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // try to let gc get free memory
        System.gc();
        // Returning false from onStopJob tells JobScheduler not to reschedule this run.
        return false;
    }

    private void startKeepLiveServices(Context context) {
        KeepLiveStarter.start(context);
    }
}
