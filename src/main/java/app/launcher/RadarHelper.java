package app.launcher;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs at most one RadarTask at a time. The task reads the ready flag and uses getLock to signal
 * when it is done.
 */
public class RadarHelper {
    private volatile boolean done;
    private volatile boolean ready;
    KeyedHolder<RadarState> listener;
    RadarTask task = null;
    private Context context;
    private  Object lock = new Object();

    public RadarHelper(Context context) {
        // Only the application context is kept, so the helper outlives no activity.
        this.context = context.getApplicationContext();

    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public Object getLock() {
        return lock;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }


    public void setListener(KeyedHolder<RadarState> listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }


    /**
     * The previous task is only flagged cancelled. It keeps running, but its final result is not
     * delivered. position and network become params[0] and params[1]. Always returns true.
     */
    public boolean startTask(int position, boolean network) {
        if (task != null) {
            task.cancel();
        }
        task = new RadarTask(context, this, listener);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position, network);

        return true;
    }
}
