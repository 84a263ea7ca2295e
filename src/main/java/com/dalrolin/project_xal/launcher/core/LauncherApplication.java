/*
 * Application entry point for the launcher. The constructor stores the instance in a static so
 * getAppContext works from then on. onCreate starts the bootstrapper, runs full initialization
 * only in the main process, disables WebView in other processes on Android P and later, and then
 * installs the crash handler. The static getters forward through the Companion object to
 * LauncherInitializer state. initDispatcher must have run for onTerminate to quit the looper
 * dispatcher; onTerminate then runs the process cleanup.
 */
package com.dalrolin.project_xal.launcher.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import app.launcher.AppIdentity;
import app.launcher.CrashHandler;
import app.launcher.LauncherInitializer;
import app.launcher.LooperDispatcher;
import app.launcher.ProcessCleaner;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class LauncherApplication extends MultiDexApplication {
    private static Context sAppContext;
    public static final Companion Companion = new Companion(null);
    /**
     * Created during field initialization, before onCreate, with this application as its argument.
     */
    private final LauncherInitializer bootstrapper = new LauncherInitializer(this);
    private LooperDispatcher dispatcher;

    public LauncherApplication() {
        // Set in the constructor rather than in onCreate, so the static context is available
        // before onCreate runs.
        sAppContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // start runs in every process; init runs only in the main process.
        bootstrapper.start();
        if (AppIdentity.isMainProcess()) {
            bootstrapper.init();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // disableWebView must run before any WebView is created in the process, otherwise
                // it throws, so it is placed early in onCreate.
                WebView.disableWebView();
            }
        }
        CrashHandler.INSTANCE.install();
    }

    public static final Context getContext() {
        return Companion.getContext();
    }

    public static final long getElapsedTime() {
        return Companion.getElapsedTime();
    }

    public static final int getDebugLevel() {
        return Companion.getDebugLevel();
    }

    /**
     * Each argument is checked for null first, which throws on null; registration then uses no
     * flags, permission or handler.
     */
    public final void registerReceiverCompat(BroadcastReceiver receiver, IntentFilter filter) {
        Intrinsics.checkNotNullParameter(receiver, "receiver");
        Intrinsics.checkNotNullParameter(filter, "filter");
        super.registerReceiver(receiver, filter);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return super.registerReceiver(receiver, filter, flags);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler handler) {
        return super.registerReceiver(receiver, filter, permission, handler);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler handler, int flags) {
        return super.registerReceiver(receiver, filter, permission, handler, flags);
    }

    public final void initDispatcher(Context context) {
        // The dispatcher always uses the application context and the main looper, whatever context
        // is passed in.
        this.dispatcher = new LooperDispatcher(context.getApplicationContext(), Looper.getMainLooper());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Quitting happens only if initDispatcher ran; ProcessCleaner runs either way.
        if (this.dispatcher != null) {
            LooperDispatcher dispatcher = this.dispatcher;
            dispatcher.quit();
        }
        ProcessCleaner.cleanUp();
    }

    public static final class Companion {
        static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "globalPropForDebug", "getGlobalPropForDebug()Lorg/interlaken/common/env/PropFileImpl;"))};

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Context getContext() {
            return LauncherApplication.getAppContext();
        }

        public int getDebugLevel() {
            return LauncherInitializer.Companion.getLaunchState();
        }

        public long getElapsedTime() {
            return LauncherInitializer.Companion.getFirstUseTime();
        }
    }

    /**
     * Backed by DebugPropInitializer, whose factory throws, so the first read of this lazy value
     * raises a RuntimeException.
     */
    private static final Lazy globalProp;

    public static final Context getAppContext() {
        Context context = sAppContext;
        if (context == null) {
            // Throws when the static was never set, that is, before the constructor ran.
            Intrinsics.throwUninitializedPropertyAccessException("sApplicationContext");
        }
        return context;
    }

    static {
        globalProp = LazyKt.lazy(DebugPropInitializer.INSTANCE);
    }
}
