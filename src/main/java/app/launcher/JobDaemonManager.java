/*
 * Keeps a static list of module callbacks and one JobSchedulerKeepAlive. start stores the built
 * config, installs a dispatcher that forwards each job run and failure to every module, and starts
 * the job once. stop ends the job, clears the config and drops every module, so modules must be
 * added again after a restart.
 */
package app.launcher;

import android.content.Context;

import com.gardevio.module.jobscheduler.JobSchedulerCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the one keep-alive job (JobSchedulerKeepAlive) for the modules added to it, and tells
 * each module of the job's runs and failures.
 */
public final class JobDaemonManager {
    /**
     * Copy-on-write so the dispatcher can loop while modules are added from other threads.
     */
    private static final List<JobSchedulerCallback> modules = new CopyOnWriteArrayList<>();
    private static JobSchedulerKeepAlive keepAlive;

    private static final JobSchedulerCallback dispatcher = new JobSchedulerCallback() {
        @Override
        public void onJobRun() {
            for (JobSchedulerCallback module : modules) {
                module.onJobRun();
            }
        }

        @Override
        public void onFailed(String message) {
            for (JobSchedulerCallback module : modules) {
                module.onFailed(message);
            }
        }
    };

    private JobDaemonManager() {
    }

    public static void addModule(JobSchedulerCallback callback) {
        modules.add(callback);
    }

    public static synchronized void start(Context context, JobConfig.Builder builder) {
        // A second start is ignored, even with a different builder, until stop runs.
        if (keepAlive != null) {
            return;
        }
        DaemonConfig.setConfig(builder.build());
        JobSchedulerKeepAlive.setCallback(dispatcher);
        keepAlive = JobSchedulerKeepAlive.create(context);
        keepAlive.start(builder);
    }

    public static synchronized void stop(Context context) {
        if (keepAlive != null) {
            keepAlive.stop();
            keepAlive = null;
        }
        DaemonConfig.setConfig(null);
        modules.clear();
    }
}
