/*
 * Runs onMessage on a HandlerThread that is started on demand and stopped after an idle period.
 * Each send starts the thread under lock if needed. After each message it handles, the callback
 * reposts a reserved idle check delayed by idleTimeout. When that check finds no queued message
 * whose what lies in minWhat to maxWhat and canQuit agrees, the thread quits, and the next send
 * starts a new one.
 */
package app.launcher;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public abstract class MessageWorker {
    private volatile HandlerThread workerThread;
    private Handler handler;
    private final Object lock = new Object();
    private int minWhat = 0;
    private int maxWhat = 0;
    private String threadName;
    private long idleTimeout;

    /**
     * Rejects a reversed range. The idle timeout is at least 5000 ms, so, for example, 2000
     * becomes 5000.
     */
    public MessageWorker(String threadName, int minWhat, int maxWhat, long minTimeout) {
        this.threadName = threadName;
        if (minWhat > maxWhat)
            throw new IllegalArgumentException();
        this.minWhat = minWhat;
        this.maxWhat = maxWhat;
        this.idleTimeout = Math.max(minTimeout, 5000L);
    }

    public MessageWorker(String threadName, int maxWhat, long timeout) {
        this(threadName, 0, maxWhat, timeout);
    }

    /**
     * Callers hold lock, which also guards handler.
     */
    private void ensureThread() {
        if (this.workerThread == null) {
            this.workerThread = new HandlerThread(threadName);
            this.workerThread.start();
            this.handler = new Handler(this.workerThread.getLooper(), new WorkerCallback());
        }
    }

    // -2147483398 is reserved for the internal idle check
    private void checkMessageWhat(int what) {
        if (what == -2147483398)
            throw new IllegalStateException();
    }

    public final void sendMessage(int what, int arg1, int arg2, Object obj) {
        checkMessageWhat(what);
        synchronized (this.lock) {
            ensureThread();
            handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
            return;
        }
    }

    public final boolean sendEmpty(int what) {
        checkMessageWhat(what);
        synchronized (this.lock) {
            ensureThread();
            return this.handler.sendEmptyMessage(what);
        }
    }

    public final boolean sendDelayed(Message message, long delayMillis) {
        checkMessageWhat(message.what);
        synchronized (this.lock) {
            ensureThread();
            return this.handler.sendMessageDelayed(message, delayMillis);
        }
    }

    /**
     * Does nothing before the thread has started or after it has quit.
     */
    public final void cancelMessages(int what) {
        synchronized (this.lock) {
            if (handler != null) {
                this.handler.removeMessages(what);
            }
        }
    }

    public abstract void onMessage(Message message);

    /**
     * Returning false keeps an idle thread alive, and the check repeats after another idleTimeout.
     */
    protected boolean canQuit() {
        return true;
    }

    class WorkerCallback implements Handler.Callback {
        private boolean quitting = false;

        private WorkerCallback() {
        }

        @Override
        public boolean handleMessage(Message message) {
            // Once quit has been requested, any further message reaching this callback is ignored.
            if (this.quitting) {
                return true;
            }
            if (message.what == -2147483398) {
                synchronized (lock) {
                    boolean bool = true;
                    // Only queued codes inside the range keep the thread alive.
                    for (int i = minWhat; bool && i <= maxWhat; i++) {
                        if (handler != null && handler.hasMessages(i)) {
                            bool = false;
                        }
                    }
                    if ((bool) && (workerThread != null) && (canQuit())) {
                        quitting = true;
                        workerThread.quit();
                        workerThread = null;
                        handler = null;
                        return true;
                    }
                }
            }
            if (message.what != -2147483398)
                onMessage(message);
            // Each handled message, including a failed idle check, replaces the pending idle check
            // with a new one. The thread can therefore quit only after idleTimeout passes with no
            // handled message.
            synchronized (lock) {
                if (handler != null) {
                    handler.removeMessages(-2147483398);
                    handler.sendEmptyMessageDelayed(-2147483398, idleTimeout);
                }
                return true;
            }
        }
    }
}
