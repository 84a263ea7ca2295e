package org.renvetra.am.core;

import android.content.ComponentName;
import android.graphics.Bitmap;

/**
 * One launchable activity of an installed app as ApplicationModule reads it from the package
 * manager and its label cache.
 */
public class CraterApplicationInfo {
    public ComponentName componentName;
    public String packageName;
    public String label;
    public Bitmap icon;
    public int flags;
    public int versionCode;
    public long firstInstallTime;
    public long lastUpdateTime;
    /**
     * True when the package has more than one launchable activity.
     */
    public boolean isMultiEntry;
    /**
     * The usage record of the label cache's row for this component.
     */
    public Object appUsageInfo;

    public ComponentName getComponentName() {
        return componentName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public boolean isMultiEntry() {
        return isMultiEntry;
    }
}
