/*
 * Runs a callback once after a delay, and later schedule calls push the deadline back without
 * posting again. Only one Handler post is kept: if it fires before the deadline it re-posts for
 * the time left. cancel clears the deadline, so the next firing does nothing. new Handler() binds
 * to the creating thread's Looper.
 */
package app.launcher;

import android.os.Handler;

public class DelayedTask implements Runnable {

    private DelayedTaskListener callback;
    private long deadline;
    private Handler handler = new Handler();
    private boolean pending = false;
    private boolean scheduled;

    public void setCallback(DelayedTaskListener callback) {
        this.callback = callback;
    }

    /**
     * For example, schedule(500) at t=0 and again at t=300: the first post fires at 500, sees the
     * deadline 800, and re-posts for 300.
     */
    public void schedule(long delay) {
        long now = System.currentTimeMillis();
        this.pending = true;
        this.deadline = now + delay;
        if (!this.scheduled) {
            this.handler.postDelayed(this, this.deadline - now);
            this.scheduled = true;
        }
    }

    /**
     * The queued post stays; when it fires, run sees deadline 0 and only resets scheduled.
     */
    public void cancel() {
        this.deadline = 0;
        this.pending = false;
    }

    @Override
    public void run() {
        this.scheduled = false;
        if (this.deadline != 0) {
            long now = System.currentTimeMillis();
            if (this.deadline > now) {
                this.handler.postDelayed(this, Math.max(0,
                        this.deadline - now));
                this.scheduled = true;
                return;
            }
            this.pending = false;
            if (this.callback != null) {
                this.callback.onTaskRun(this);
            }
        }
    }

    public boolean isPending() {
        return this.pending;
    }
}
