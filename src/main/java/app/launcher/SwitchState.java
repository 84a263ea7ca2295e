/*
 * Holds one visual state of a toggle: a numeric state value, title and icon, plus flags that
 * default to 0.
 */
package app.launcher;

import android.graphics.drawable.Drawable;

public class SwitchState {
    public int flags;
    public int state;
    public CharSequence title;
    public Drawable icon;

    public SwitchState(int state, int titleRes, Drawable icon) {
        this(state, titleRes, icon, 0);
    }

    /**
     * Resolves the title from a string resource once, at construction, so the stored title is
     * plain text afterwards.
     */
    public SwitchState(int state, int titleRes, Drawable icon, int flags) {
        this(state, LauncherApp.getResources().getString(titleRes), icon, flags);
    }

    public SwitchState(int mState, CharSequence title, Drawable icon, int flags) {
        this.state = mState;
        this.title = title;
        this.icon = icon;
        this.flags = flags;
    }

    @Override
    public String toString() {
        return "SwitchState{state=" + state + ", title='" + title + '\'' + ", icon=" + icon + '}';
    }
}
