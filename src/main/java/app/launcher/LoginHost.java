package app.launcher;

import android.app.Activity;
import android.content.Intent;

/**
 * The screen a sign-in runs on: its activity, whether it is gone, and the calls a sign-in needs
 * from it.
 */
public interface LoginHost {
    Activity getActivity();

    boolean isDestroyed();

    void runOnUiThread(Runnable action);

    void startActivityForResult(Intent intent, int requestCode);
}
