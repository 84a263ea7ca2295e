package app.launcher;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops clicks coming within 500 ms of the last one it passed on.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 500) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);
}
