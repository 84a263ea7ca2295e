/*
 * Drives a rising value from Handler messages. start picks a delay and posts a message; each tick
 * raises the value, reports it as type 1 and reposts; stop clears the callback and the pending
 * message.
 */
package app.launcher;

import android.os.Handler;
import android.os.Message;

public class FrameStepper {

    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 0x1A7A) {
                onTick();
            }
            super.handleMessage(msg);
        }
    };

    private int interval;
    private float value;
    private OrientationTracker.OrientationListener callback;

    private static final int[] DELAYS = {16, 16, 48, 96};

    protected void onTick() {
        final OrientationTracker.OrientationListener callback = this.callback;
        if (callback != null) {
            // Scaling by interval / 16 keeps the rate near 3.75 per second at any level: 16 ms
            // ticks add 0.06 and 96 ms ticks add 0.36.
            value += 0.06f * ((float) interval / 16);
            callback.onValue(value, 1);
        }

        scheduleNext();
    }

    public void start(final OrientationTracker.OrientationListener callback, final int level) {
        // A second start without stop throws. An out-of-range level still records the callback, so
        // stop is needed before trying again.
        if (this.callback != null) {
            throw new LoaderException("Buggy");
        }

        this.callback = callback;
        if (level < 0 || level >= DELAYS.length || callback == null) {
            return;
        }

        interval = DELAYS[level];
        value = 0f;
        scheduleNext();
    }

    private void scheduleNext() {
        handler.removeMessages(0x1A7A);
        handler.sendEmptyMessageDelayed(0x1A7A, interval);
    }

    public void stop() {
        callback = null;
        handler.removeMessages(0x1A7A);
    }
}
