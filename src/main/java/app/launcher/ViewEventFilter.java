/*
 * Receives a view with an integer event code and returns a boolean.
 */
package app.launcher;

import android.view.View;

public interface ViewEventFilter {
    boolean onViewEvent(View view, int event);
}
