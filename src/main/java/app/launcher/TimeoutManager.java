/*
 * Tracks at most two timed requests, current and next, each holding a weak reference to a
 * callback. All changes are made under one lock. Timeouts are posted to a main-looper handler as
 * messages whose what is 0 and whose obj is the request. onTimeout then reports onDismissed(2) if
 * the request is still current or next. show, called for the current callback, drops it and
 * promotes next, calling its onShown. pause and cancel drop the pending timeout, and resume
 * schedules a new one.
 */
package app.launcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class TimeoutManager {
    private static TimeoutManager sInstance;
    private final Object lock = new Object();
    private PendingRequest current;
    private PendingRequest next;
    /**
     * Main looper, so onTimeout and the callbacks it triggers run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    onTimeout((PendingRequest) msg.obj);
                    return true;
                }
            }
            return false;
        }
    });

    private TimeoutManager() {
        // empty constructor
    }

    public static TimeoutManager getInstance() {
        if (sInstance == null) {
            sInstance = new TimeoutManager();
        }
        return sInstance;
    }

    public void dismiss(TimeoutCallback callback, int dismissEvent) {
        synchronized (lock) {
            // Notifies the matching request but leaves current and next in place.
            if (isCurrent(callback)) {
                notifyListener(current, dismissEvent);
            } else if (isNext(callback)) {
                notifyListener(next, dismissEvent);
            }
        }
    }

    public void show(TimeoutCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                current = null;
                if (next != null) {
                    showNext();
                }
            }
        }
    }

    public void pause(TimeoutCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                // The request is the message obj, so removing by that token drops its pending
                // timeout.
                handler.removeCallbacksAndMessages(current);
            }
        }
    }

    public void cancel(TimeoutCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                handler.removeCallbacksAndMessages(current);
            }
        }
    }

    public void resume(TimeoutCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                // Restarts the full duration rather than the time that was left.
                scheduleTimeout(current);
            }
        }
    }

    private void showNext() {
        if (next != null) {
            current = next;
            next = null;
            final TimeoutCallback callback = current.listener.get();
            // If the callback has been collected, the promoted request is discarded and current
            // becomes null.
            if (callback != null) {
                callback.onShown();
            } else {
                current = null;
            }
        }
    }

    private boolean notifyListener(PendingRequest request, int event) {
        TimeoutCallback callback = request.listener.get();
        if (callback != null) {
            callback.onDismissed(event);
            return true;
        }
        return false;
    }

    private boolean isCurrent(TimeoutCallback callback) {
        return current != null && current.matches(callback);
    }

    private boolean isNext(TimeoutCallback callback) {
        return next != null && next.matches(callback);
    }

    private void scheduleTimeout(PendingRequest request) {
        // -2 never times out, -1 uses the short delay, positive values are explicit delays
        if (request.duration == -2) {
            return;
        }

        final int durationMillis;
        if (request.duration > 0) {
            durationMillis = request.duration;
        } else if (request.duration == -1) {
            durationMillis = 1500;
        } else {
            durationMillis = 2750;
        }

        // Any earlier message for the same request is removed, so only one timeout is pending for
        // it.
        handler.removeCallbacksAndMessages(request);
        handler.sendMessageDelayed(Message.obtain(handler, 0, request), durationMillis);
    }

    private void onTimeout(PendingRequest request) {
        synchronized (lock) {
            // Identity check ignores messages for requests that are no longer current or next.
            if (current == request || next == request) {
                notifyListener(request, 2);
            }
        }
    }

    public interface TimeoutCallback {
        void onShown();

        void onDismissed(int dismissEvent);
    }

    static class PendingRequest {
        private WeakReference<TimeoutCallback> listener;
        private int duration;

        boolean matches(TimeoutCallback callback) {
            // A null callback never matches, even when the weak reference has been cleared and get
            // returns null.
            return callback != null && listener.get() == callback;
        }
    }
}
