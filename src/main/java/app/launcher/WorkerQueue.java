/*
 * sendDelayed starts the thread and handler lazily and keeps one QUIT message due idleTimeout
 * after the latest message. When that QUIT runs with nothing newer scheduled, quit tears the
 * thread down, and the next send builds a fresh one. Both methods share the object's lock, so a
 * send cannot slip between the check and the teardown.
 */
package app.launcher;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * A background thread for one kind of work. Messages run in order on it; the thread starts with
 * the first message and ends once it has had nothing to do for the idle time.
 */
public abstract class WorkerQueue {
    /**
     * Reserved what value: callers must not use -1 for their own messages.
     */
    private static final int QUIT = -1;

    private final String name;
    private final int priority;
    private final long idleTimeout;
    private HandlerThread thread;
    private Handler handler;
    private long quitAt;

    public WorkerQueue(String name, int priority, long idleTimeout) {
        this.name = name;
        this.priority = priority;
        this.idleTimeout = idleTimeout;
    }

    public abstract void onHandleMessage(Message msg);

    public synchronized void sendDelayed(Message msg, long delay) {
        if (thread == null) {
            thread = new HandlerThread(name, priority);
            thread.start();
            handler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == QUIT) {
                        quit(this);
                    } else {
                        onHandleMessage(msg);
                    }
                }
            };
        }
        handler.sendMessageDelayed(msg, delay);
        // quitAt only moves later. For example, at t=0 with delay 0 and idle 5000, QUIT is due at
        // 5000. A send at t=2000 with delay 1000 moves it to 8000. A send that is due earlier
        // leaves it alone.
        long due = System.currentTimeMillis() + delay + idleTimeout;
        if (due > quitAt) {
            quitAt = due;
            handler.removeMessages(QUIT);
            handler.sendEmptyMessageDelayed(QUIT, delay + idleTimeout);
        }
    }

    public synchronized void cancelMessages(int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    private synchronized void quit(Handler from) {
        // The handler check ignores a QUIT from a handler already replaced. hasMessages catches a
        // QUIT that was rescheduled meanwhile.
        if (handler == from && !from.hasMessages(QUIT)) {
            thread.quit();
            thread = null;
            handler = null;
            quitAt = 0;
        }
    }
}
