/*
 * Turns a start or stop request into JobDaemonManager calls, always posting them to the main
 * looper. Starting builds a JobConfig from the optional DaemonParam keys "periodic", "custom_id",
 * "call_back" and "model_name", registers a ModuleCallback for the named module, and then starts
 * the manager with that config. ModuleCallback forwards job events to a caller-supplied
 * JobSchedulerCallback and logs every failure for analytics. Both entry points return as soon as
 * the work is posted, so a true result only means the request was queued.
 */
package com.gardevio.module.jobscheduler.daemon;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.gardevio.common.AlexListener;
import com.gardevio.common.AppConfig;
import com.gardevio.common.DaemonParam;
import com.gardevio.module.jobscheduler.JobSchedulerCallback;

import app.launcher.JobConfig;
import app.launcher.JobDaemonManager;

@Keep
public class JobSchedulerDaemonFantasy extends JobSchedulerDaemon {

    public static final String MODULE_NAME = "com.gardevio.module.jobscheduler.daemon.JobSchedulerDaemonFantasy";
    private static final String TAG = "JobSchedulerModule";

    private static final String CALL_BACK = "call_back";

    @Override
    public boolean startGardevioDaemon(final Context context, final AlexListener alexListener, final DaemonParam daemonParam) {
        // Below API 21 nothing is posted and false is returned, so callers can tell that the
        // daemon was not scheduled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // we need JobScheduler support in API 21
            return false;
        }
        // Everything below runs later on the main thread, after this method has already returned
        // true.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JobConfig.JobConfigBuilder builder = new JobConfig.JobConfigBuilder();
                // With no DaemonParam, the manager starts on the builder's defaults and no module
                // is registered.
                DaemonParam param = daemonParam;
                if (param != null) {
                    long period = param.getLong("periodic");
                    // Zero or negative values, for example when the key is absent, leave the
                    // builder's default period; the same applies to custom_id below.
                    if (period > 0) {
                        builder.setPeriodic(period);
                    }
                    int custom_id = param.getInt("custom_id");
                    if (custom_id > 0) {
                        builder.setCustomId(custom_id);
                    }
                    Object obj = param.getObject(CALL_BACK);
                    // The ModuleCallback constructor throws on an empty "model_name". That happens
                    // inside this posted runnable on the main thread, before addModule and start
                    // are reached.
                    ModuleCallback callback = new ModuleCallback(param.getString("model_name"), alexListener);
                    // A "call_back" object of any other type is ignored, so the module still gets
                    // registered but only failures are logged.
                    if (obj != null && obj instanceof JobSchedulerCallback) {
                        callback.setCallback((JobSchedulerCallback) obj);
                    }
                    JobDaemonManager.addModule(callback);
                }
                JobDaemonManager.start(context, builder);
            }
        });
        return true;
    }

    @Override
    public boolean stopGardevioDaemon(final Context context, AlexListener alexListener, DaemonParam daemonParam) {
        // Stopping is also posted to the main looper, so it is queued behind any start that was
        // posted earlier.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JobDaemonManager.stop(context);
            }
        });
        return true;
    }

    /**
     * Wraps the optional caller callback with the module name. Job runs are only forwarded, while
     * failures are forwarded and also logged.
     */
    static class ModuleCallback implements JobSchedulerCallback {

        private String moduleName;
        private AlexListener listener;
        private JobSchedulerCallback callback;

        public ModuleCallback(String moduleName, AlexListener alexListener) {
            if (TextUtils.isEmpty(moduleName)) {
                throw new IllegalArgumentException("moduleName is null/empty");
            }
            this.moduleName = moduleName;
            listener = alexListener;
        }

        public void setCallback(JobSchedulerCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onJobRun() {
            if (callback != null) {
                callback.onJobRun();
            }
        }

        @Override
        public void onFailed(String msg) {
            if (callback != null) {
                callback.onFailed(msg);
            }
            // This runs even when no inner callback is set, so every failure is logged with the
            // module name and message.
            AppConfig.Analytics.log(84043637, AppConfig.Analytics.createStartFailBundle(moduleName, msg));
        }
    }
}
