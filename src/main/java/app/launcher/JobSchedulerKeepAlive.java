/*
 * Keeps a periodic JobScheduler job registered and relays job events to a static
 * JobSchedulerCallback. start registers a KeepAliveReceiver for the keep-alive action and, after
 * 1.5 seconds, has ScheduleHandler schedule the job on the main looper. stop moves to the stopped
 * state and queues a release that cancels the job and unregisters the receiver. Intents built by
 * requestRun and sendFailure carry a "method" extra of 1 or 2, which the receiver maps to onJobRun
 * or onFailed. The job id is static, so every instance schedules, checks and cancels the same id.
 */
package app.launcher;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gardevio.common.AppConfig;
import com.gardevio.common.PermissionUtil;
import com.gardevio.module.jobscheduler.JobSchedulerCallback;
import com.gardevio.module.jobscheduler.PlutoJobServiceFantasy;
import com.gardevio.module.jobscheduler.daemon.JobSchedulerDaemonFantasy;

import java.util.List;

public class JobSchedulerKeepAlive {
    /**
     * Receiver registered by start; it ignores intents once its owner is released or stopped, or
     * while no callback is set.
     */
    static class KeepAliveReceiver extends BroadcastReceiver {
        private JobSchedulerKeepAlive owner;

        private KeepAliveReceiver(JobSchedulerKeepAlive owner) {
            this.owner = owner;
        }

        @Override
        public void onReceive(Context context, final Intent intent) {
            JobSchedulerCallback callback = JobSchedulerKeepAlive.callback;
            if(this.owner == null || this.owner.state == 2 || callback == null) {
                return;
            }

            // A missing method extra reads as -1 and, like any value other than 1 or 2, is
            // ignored.
            switch(intent.getIntExtra("method", -1)) {
                case 1:
                    callback.onJobRun();
                    break;
                case 2:
                    callback.onFailed(intent.getStringExtra("message"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the main looper, so scheduling and release happen one at a time on that thread.
     * Message 11 schedules the job, with arg1 1 allowing one retry; message 12 releases.
     */
    static class ScheduleHandler extends Handler {
        private JobSchedulerKeepAlive owner;

        private ScheduleHandler(final JobSchedulerKeepAlive keepAlive) {
            super(Looper.getMainLooper());
            this.owner = keepAlive;
        }

        /**
         * After release the owner is null, so any later schedule or release message is a no-op.
         */
        private void release() {
            if(this.owner == null) {
                return;
            }

            Context context = this.owner.appContext;
            JobSchedulerKeepAlive.cancelJob(context);

            KeepAliveReceiver receiver = owner.receiver;
            if(receiver != null) {
                // Exceptions from unregistering, such as for a receiver that is no longer
                // registered, are swallowed.
                try {
                    context.unregisterReceiver(owner.receiver);
                } catch(Exception e) {}
                // Clearing the receiver's owner makes any broadcast still arriving return early.
                owner.receiver.owner = null;
                this.owner.receiver = null;
            }
            this.owner = null;
        }

        @Override
        public void handleMessage(Message message) {
            if(message.what == 11) {
                this.scheduleJob(message.arg1 == 1);
            }
            else if(message.what == 12) {
                this.release();
            }
        }

        private void scheduleJob(boolean retry) {
            if(this.owner == null) {
                return;
            }
            Context context = this.owner.appContext;
            // A job already pending under jobId is left in place rather than scheduled again.
            boolean jobAvailable = JobSchedulerKeepAlive.isJobPending(context);
            if (Build.VERSION.SDK_INT >= 21 && !jobAvailable) {
                JobScheduler jobScheduler;
                try {
                    jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                }
                catch (Exception e) {
                    // Without a JobScheduler there is nothing to schedule; the failure is logged
                    // only when a DaemonConfig is present.
                    if(DaemonConfig.getConfig() != null) {
                        AppConfig.Analytics.log(84043637, AppConfig.Analytics.createStartFailBundle(JobSchedulerDaemonFantasy.class.getName(), "initJobService: " + e.getMessage()));
                    }
                    return;
                }

                JobInfo.Builder builder = new JobInfo.Builder(JobSchedulerKeepAlive.jobId, new ComponentName(context, PlutoJobServiceFantasy.class));
                // The period never drops below the two-minute default
                long period = 120000;
                JobConfig config = this.owner.config;
                if(config != null) {
                    // Example: a configured period of 60000 ms keeps 120000, while 300000 ms is
                    // used as given; with no config the period stays 120000.
                    long configuredPeriod = config.getPeriod();
                    if(configuredPeriod >= 120000) {
                        period = configuredPeriod;
                    }
                }
                builder.setPeriodic(period);

                // The platform requires this permission for a persisted job, which survives
                // reboot; without it the job is scheduled as non-persisted.
                if(PermissionUtil.hasPermission("android.permission.RECEIVE_BOOT_COMPLETED", context)) {
                    builder.setPersisted(true);
                }

                try {
                    jobScheduler.schedule(builder.build());
                }
                catch(IllegalArgumentException e) {
                    // The first attempt, sent by start, retries once after 20 seconds with arg1 0,
                    // and removing pending 11 messages keeps at most one retry queued; a failure
                    // on that retry is reported instead.
                    if(retry) {
                        this.removeMessages(11);
                        this.sendMessageDelayed(this.obtainMessage(11, 0, 0), 20000);
                    }
                    else {
                        JobSchedulerKeepAlive.reportError(context, e);
                    }
                }
            }
        }
    }

    /**
     * Shared by all instances; start overwrites it with the configured id when that id is
     * positive.
     */
    private static int jobId = 39610;
    private Context appContext;
    private JobConfig config;
    private static JobSchedulerCallback callback;
    private Handler handler;
    /**
     * Action built from KeepAliveTag's class name; the receiver's filter and the intents from
     * requestRun and sendFailure all use it.
     */
    private static final String keepAliveAction;
    private KeepAliveReceiver receiver;
    /**
     * 0 before start, 1 after start, 2 after stop; start proceeds only from 0, so a stopped
     * instance is never started again.
     */
    private int state;

    static {
        keepAliveAction = KeepAliveTag.class.getName() + "_keep_alive_callback";
    }

    private JobSchedulerKeepAlive(Context context) {
        super();
        Context appContext = context.getApplicationContext();
        // The application context is used for the receiver, scheduling and release; the caller's
        // context is kept only when it returns no application context.
        this.appContext = (appContext == null ? context : appContext);
        this.config = null;
        this.receiver = null;
        this.state = 0;
        this.handler = new ScheduleHandler(this);
    }

    static JobSchedulerKeepAlive create(Context context) {
        return new JobSchedulerKeepAlive(context);
    }

    static void setCallback(JobSchedulerCallback callback) {
        JobSchedulerKeepAlive.callback = callback;
    }

    /**
     * A null builder leaves config null, so the default period is used and jobId is unchanged.
     */
    synchronized void start(JobConfig.Builder configBuilder) {
        if(this.state != 0) {
            return;
        }

        this.state = 1;
        if(configBuilder != null) {
            this.config = configBuilder.build();
            if(this.config.getJobId() > 0) {
                JobSchedulerKeepAlive.jobId = this.config.getJobId();
            }
        }

        this.receiver = new KeepAliveReceiver(this);
        IntentFilter filter = new IntentFilter(JobSchedulerKeepAlive.keepAliveAction);
        this.appContext.registerReceiver(this.receiver, filter);
        // arg1 1 marks this as the first attempt, which may retry once.
        this.handler.sendMessageDelayed(this.handler.obtainMessage(11, 1, 0), 1500);
    }

    synchronized void stop() {
        this.state = 2;
        // Pending schedule or retry messages are removed before the release is queued, and any
        // schedule message that arrives after the release finds no owner.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.sendEmptyMessage(12);
    }

    private static void reportError(Context context, Throwable error) {
        // Builds the exception message followed by one stack frame per line and forwards it as a
        // failure.
        StringBuilder builder = new StringBuilder(error.getMessage());
        StackTraceElement[] trace = error.getStackTrace();
        int length = trace.length;
        int index;
        for(index = 0; index < length; ++index) {
            StackTraceElement element = trace[index];
            builder.append('\n');
            builder.append(element.toString());
        }
        JobSchedulerKeepAlive.sendFailure(context, builder.toString());
    }

    private static void sendFailure(Context appContext, String message) {
        if(appContext == null) {
            return;
        }
        // The intent uses the receiver's action and is limited to this package, with method 2
        // mapping to onFailed.
        Intent intent = new Intent(JobSchedulerKeepAlive.keepAliveAction);
        intent.putExtra("method", 2);
        intent.putExtra("message", message);
        intent.setPackage(appContext.getPackageName());
        KeepLiveStarter.start(appContext, intent, JobSchedulerDaemonFantasy.class.getName());
    }

    /**
     * Sends a method 1 intent, which the receiver turns into onJobRun; a null context does
     * nothing.
     */
    public static void requestRun(Context context) {
        if(context == null) {
            return;
        }
        Intent intent = new Intent(JobSchedulerKeepAlive.keepAliveAction);
        intent.putExtra("method", 1);
        intent.setPackage(context.getPackageName());
        KeepLiveStarter.start(context, intent, JobSchedulerDaemonFantasy.class.getName());
    }

    /**
     * Cancels by the current static jobId; below API 21, where JobScheduler does not exist,
     * nothing is done.
     */
    static void cancelJob(Context context) {
        if(Build.VERSION.SDK_INT < 21) {
            return;
        }

        ((JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(JobSchedulerKeepAlive.jobId);
    }

    @TargetApi(value=21)
    private static boolean isJobPending(Context context) {
        if(Build.VERSION.SDK_INT < 21) {
            return false;
        }

        // Any failure while querying pending jobs is logged when a DaemonConfig is present and
        // treated as not pending, which lets scheduleJob go ahead and schedule.
        try {
            List<JobInfo> jobs = ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
            for (JobInfo job : jobs) {
                if (job.getId() == JobSchedulerKeepAlive.jobId) {
                    return true;
                }
            }
        }
        catch(Exception e) {
            if(DaemonConfig.getConfig() != null) {
                AppConfig.Analytics.log(84043637, AppConfig.Analytics.createStartFailBundle(JobSchedulerDaemonFantasy.class.getName(), "isJobAvailable: " + e.getMessage()));
            }
        }
        return false;
    }
}
