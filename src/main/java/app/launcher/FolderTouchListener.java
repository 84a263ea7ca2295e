/*
 * Closes an open folder when the user flings downward. Touches on the view go to a gesture
 * detector, and the fling callback asks the launcher found through the context to close the
 * folder.
 */
package app.launcher;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.folder.FolderView;

/**
 * A downward fling on an open folder closes it.
 */
public class FolderTouchListener implements View.OnTouchListener {
    private final GestureDetector detector;

    public FolderTouchListener(final Context context, final FolderView folder) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only a fling whose vertical speed beats its horizontal speed and that ends lower
                // than it began counts. e1 can be null when the down event was not seen, so such
                // flings are ignored.
                if (e1 != null && velocityY > Math.abs(velocityX) && e2.getY() > e1.getY()) {
                    Launcher launcher = Launcher.getLauncher(context);
                    if (launcher != null) {
                        launcher.closeFolder(folder);
                        // The fling is reported handled only when a launcher was found to close
                        // the folder; otherwise it falls through to return false.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
