/*
 * Reports whether the calling thread is the thread of the main Looper.
 */
package app.launcher;

import android.os.Looper;

public class MainThreadCheck {
	 public static boolean isOnMainThread() {
         return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
