package app.launcher;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Hands the messages of an image save to a callback on the main thread, while its activity is
 * still alive. The activity is held weakly.
 */
public class ImageSaveHandler extends Handler {
    private final WeakReference<Activity> activityRef;
    private final SaveMessageCallback callback;

    public ImageSaveHandler(Activity activity, SaveMessageCallback callback) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing() && callback != null) {
            callback.handleMessage(msg);
        }
    }
}
