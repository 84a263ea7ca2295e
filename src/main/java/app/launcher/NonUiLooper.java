/*
 * Lazily starts one shared background HandlerThread and returns its Looper; synchronized so
 * concurrent first calls start only one thread, and HandlerThread.getLooper waits until the looper
 * is ready.
 */
package app.launcher;

import android.os.HandlerThread;
import android.os.Looper;

public class NonUiLooper {
    static HandlerThread thread;

    public NonUiLooper() {
        super();
    }

    public static synchronized Looper getLooper() {
        if(NonUiLooper.thread == null) {
            NonUiLooper.thread = new HandlerThread("nonUi");
            NonUiLooper.thread.start();
        }

        return NonUiLooper.thread.getLooper();
    }
}
