/*
 * Keeps the configured daemon modules started while enabled, using only static state. init stores
 * the application context and config. Each change then runs apply: init, setEnabled and the posted
 * retry all do. apply first cancels any pending retry, then either stops and forgets every running
 * module or starts those not yet running. Started modules are keyed by their DaemonParam, so one
 * param is started at most once until a disable clears the map.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.gardevio.common.AlexListener;
import com.gardevio.common.DaemonParam;
import com.gardevio.common.GardevioDaemon;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the keep-alive modules of a DaemonConfigBuilder while enabled: each module class is loaded
 * by the name in its DaemonParam and started; every interval, modules that failed to start are
 * tried again. Disabling stops the running ones. Log events go to every added listener.
 */
public final class GardevioManager {
    /**
     * Copy-on-write, so the dispatcher can iterate while a listener is added from another thread.
     */
    private static final List<AlexListener> listeners = new CopyOnWriteArrayList<>();
    private static final Map<DaemonParam, GardevioDaemon> running = new LinkedHashMap<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Context context;
    private static DaemonConfigBuilder config;
    private static boolean enabled = true;

    /**
     * One listener object is handed to every module, so listeners added later still reach modules
     * that are already running.
     */
    private static final AlexListener dispatcher = new AlexListener() {
        @Override
        public void log(int type, Bundle params) {
            for (AlexListener listener : listeners) {
                listener.log(type, params);
            }
        }
    };

    private static final Runnable check = new Runnable() {
        @Override
        public void run() {
            apply();
        }
    };

    private GardevioManager() {
    }

    public static void addListener(AlexListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void init(Context ctx, DaemonConfigBuilder builder) {
        context = ctx.getApplicationContext();
        config = builder;
        apply();
    }

    public static void setEnabled(boolean on) {
        enabled = on;
        apply();
    }

    /**
     * Synchronized, so calls from init, setEnabled and the posted retry never work on running at
     * the same time.
     */
    private static synchronized void apply() {
        handler.removeCallbacks(check);
        // Before init, apply does nothing; setEnabled only records the flag, which takes effect at
        // init.
        if (context == null || config == null) {
            return;
        }
        if (!enabled) {
            for (Map.Entry<DaemonParam, GardevioDaemon> entry : running.entrySet()) {
                entry.getValue().stopGardevioDaemon(context, dispatcher, entry.getKey());
            }
            running.clear();
            return;
        }
        for (DaemonParam param : config.getDaemons()) {
            if (running.containsKey(param)) {
                continue;
            }
            // A missing class, a failing constructor or a class that is not a GardevioDaemon all
            // yield null. That module then stays out of running and is tried again on the next
            // check.
            GardevioDaemon daemon = create(param.getString(DaemonParam.MODEL_NAME));
            if (daemon != null && daemon.startGardevioDaemon(context, dispatcher, param)) {
                running.put(param, daemon);
            }
        }
        // A retry is posted only while some module is not running, and an interval of 0 or less
        // turns retries off. Example: three daemons, two started, interval 60000, so apply runs
        // again after 60 s for the third.
        if (running.size() < config.getDaemons().size() && config.getInterval() > 0) {
            handler.postDelayed(check, config.getInterval());
        }
    }

    private static GardevioDaemon create(String className) {
        try {
            return (GardevioDaemon) Class.forName(className).newInstance();
        } catch (Exception | LinkageError e) {
            return null;
        }
    }
}
