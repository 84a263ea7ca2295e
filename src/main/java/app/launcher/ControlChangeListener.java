/*
 * Called by ActiveDayTracker and ControlSettings after control or active-day state is evaluated
 * again.
 */
package app.launcher;

public interface ControlChangeListener {
    void onChanged();
}
