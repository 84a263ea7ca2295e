/*
 * Abstract description of one launchable activity, with its user, label, application info and
 * install time. create wraps a ResolveInfo in a ResolveLaunchableInfo, and the package-private
 * constructor limits subclasses to this package.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

public abstract class LaunchableInfo {
    LaunchableInfo() {}

    public abstract ComponentName getComponent();
    
    public abstract ChangeSource getUserHandle();
    
    public abstract CharSequence getLabel();
    
    public abstract ApplicationInfo getApplicationInfo();
    
    public abstract long getInstallTime();
    
    public static LaunchableInfo create(ResolveInfo resolveInfo, Context ctx) {
        return new ResolveLaunchableInfo(ctx, resolveInfo);
    }
}
