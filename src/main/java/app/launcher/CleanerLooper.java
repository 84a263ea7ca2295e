/*
 * Lazily starts one shared background HandlerThread and returns its Looper; synchronized so
 * concurrent first calls create only one thread.
 */
package app.launcher;

import android.os.HandlerThread;
import android.os.Looper;

public class CleanerLooper {
    static HandlerThread looperThread = null;

    public static synchronized Looper getLooper() {
        if (looperThread == null) {
            looperThread = new HandlerThread("nonUi");
            looperThread.start();
        }
        return looperThread.getLooper();
    }
}
