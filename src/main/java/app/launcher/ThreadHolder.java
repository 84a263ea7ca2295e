/*
 * Holds one process-wide ThreadHolder, created by the first Builder.init and kept from then on;
 * later init calls with other builders change nothing. getLooper returns the builder's looper if
 * one was set, or else starts a background HandlerThread once and caches its looper. getLooper and
 * isActive read the instance without checking it, so init has to run first.
 */
package app.launcher;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

public final class ThreadHolder {
    public static class Builder {
        private boolean enabled;
        private boolean active;
        private Looper looper;

        void init(Context context) {
            if (instance == null) {
                synchronized (this) {
                    if (instance == null) {
                        instance = new ThreadHolder(context, this);
                    }
                }
            }
        }
    }

    private static ThreadHolder instance;

    private Context context;
    private Looper looper;
    private HandlerThread thread;
    private boolean enabled;
    private boolean active;

    private ThreadHolder(Context context, Builder builder) {
        this.context = context;
        looper = builder.looper;
        thread = null;
        enabled = builder.enabled;
        active = builder.active;
    }

    /**
     * synchronized so that concurrent first calls start a single thread.
     */
    private synchronized HandlerThread getThread() {
        if (thread == null) {
            thread = new HandlerThread("camT", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
        }
        return thread;
    }

    public static Looper getLooper() {
        ThreadHolder holder = instance;
        Looper looper = holder.looper;
        if (looper == null) {
            looper = holder.getThread().getLooper();
            holder.looper = looper;
        }
        return looper;
    }

    public static boolean isActive() {
        return instance.active;
    }

}
