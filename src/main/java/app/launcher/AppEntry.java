package app.launcher;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

/**
 * An app as the search and notification settings list it: its component, package, label and
 * icon.
 */
public class AppEntry {
    public ComponentName component;
    public String packageName;
    public CharSequence label;
    public Drawable icon;

    public AppEntry() {
    }

    public AppEntry(ComponentName component, CharSequence label) {
        this.component = component;
        this.packageName = component == null ? null : component.getPackageName();
        this.label = label;
    }

    public ComponentName getComponent() {
        return component;
    }

    public CharSequence getLabel() {
        return label;
    }
}
