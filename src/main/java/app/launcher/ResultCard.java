/*
 * Contract that BoosterResultView uses to drive one result card: lifecycle and key events, an
 * enter animation, and a type and data key for event logging.
 */
package app.launcher;

import android.view.View;

public interface ResultCard {
    int getChildType();

    int setIndex(int index);

    int onFolderOpened();

    int onFolderClicked();

    int startEnterAnimation(long duration);

    int onHomePressed();

    int onBackPressed();

    int onAttached();

    int onRemoved();

    int setListener(ResultCardListener listener);

    String getChildDataKey();

    View getCellView();
}
