/*
 * Watches a WebView page load from a background task and gives up after a timeout. start launches
 * a task that clears the loaded flag and then checks it every 500 ms. If the flag is still false
 * once more than timeoutMillis (30 s by default) has passed, the main thread stops the WebView
 * load and calls the listener. setLoaded(true) ends the polling with no callback, and stop cancels
 * the task.
 */
package app.launcher;

import android.os.AsyncTask;
import android.text.format.Time;
import android.webkit.WebView;

class LoadTimeoutWatcher {

    public interface TimeoutListener {
        void load();
    }

    /**
     * The field is volatile because the background loop reads it while the main thread writes it.
     */
    private volatile boolean loaded = false;
    private long timeoutMillis = 30000L;
    private WebView webView;
    private TimeoutListener listener;
    private TimeoutTask task;

    public LoadTimeoutWatcher(WebView webView, TimeoutListener listener) {
        this.webView = webView;
        this.listener = listener;
    }

    public TimeoutListener getListener() {
        return listener;
    }

    public void setLoaded(boolean value) {
        loaded = value;
    }

    public void setTimeout(long timeout) {
        timeoutMillis = timeout;
    }

    public void start() {
        // Each call creates a new task. The field keeps only the latest one, and that is the task
        // stop cancels.
        task = new TimeoutTask(this);
        task.execute(new Void[0]);
    }

    public void stop() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    static class TimeoutTask extends AsyncTask<Void, Integer, Integer> {
        private Time startTime;
        private Time now;
        private LoadTimeoutWatcher owner;

        protected TimeoutTask(LoadTimeoutWatcher controller) {
            owner = controller;
            startTime = new Time();
            now = new Time();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The flag is cleared on the main thread before the loop starts, so a setLoaded(true)
            // made before start is overwritten.
            owner.loaded = false;
            startTime.setToNow();
        }

        protected void onResult(Integer result) {
            super.onPostExecute(result);
            if (isCancelled()) return;
            // -1: the page did not finish loading in time
            if (result == -1) {
                owner.webView.stopLoading();
                if (owner.listener != null) owner.listener.load();
            }
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // poll every 500 ms until the page is marked as loaded or the timeout has passed
            while (!owner.loaded) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                now.setToNow();
                // Elapsed milliseconds between two wall-clock readings. With a 30000 ms timeout,
                // 30500 ms elapsed returns -1. The check runs only after each sleep, so a timeout
                // can be noticed up to about 500 ms late.
                long delta = now.toMillis(true) - startTime.toMillis(true);
                if (delta > owner.timeoutMillis) {
                    return -1;
                }
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            onResult(result);
        }
    }
}
