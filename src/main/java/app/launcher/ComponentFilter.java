/*
 * Predicate over component names; AppItemList.addItem keeps only entries it accepts.
 */
package app.launcher;

import android.content.ComponentName;

public abstract class ComponentFilter {

    public abstract boolean accept(ComponentName componentName);
}
