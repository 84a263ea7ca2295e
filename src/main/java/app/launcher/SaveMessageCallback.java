package app.launcher;

import android.os.Message;

/**
 * Receives the messages of an image save: 1 saving, 2 saved, 111 photo info ready, others failed.
 */
public interface SaveMessageCallback {
    void handleMessage(Message msg);
}
