/*
 * Wraps one ResolveInfo as a LaunchableInfo and answers label and install-time queries through the
 * shared PackageCache.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

public class ResolveLaunchableInfo extends LaunchableInfo {
    private final ResolveInfo resolveInfo;
    private final ActivityInfo activityInfo;
    private final ComponentName component;
    private final PackageCache packageCache;
    
    public ResolveLaunchableInfo(Context context, ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
        this.activityInfo = resolveInfo.activityInfo;
        // resolveInfo must carry an activityInfo. The component is fixed here from that activity's
        // package and class name.
        this.component = new ComponentName(activityInfo.packageName, activityInfo.name);
        this.packageCache = PackageCache.getInstance(context);
    }
    
    @Override
    public ComponentName getComponent() {
        return this.component;
    }
    
    @Override
    public ChangeSource getUserHandle() {
        // Every instance reports the default ChangeSource, whatever the ResolveInfo holds.
        return ChangeSource.getDefault();
    }
    
    @Override
    public CharSequence getLabel() {
        return packageCache.getLabel(this.resolveInfo);
    }
    
    @Override
    public ApplicationInfo getApplicationInfo() {
        return this.activityInfo.applicationInfo;
    }
    
    @Override
    public long getInstallTime() {
        // Stays 0 when the cache returns null for a package it has marked as not found, or when
        // any lookup fails.
        long installTime = 0;
        try {
            PackageInfo packageInfo = packageCache.getPackageInfo(activityInfo.packageName, 0);
            if (packageInfo != null) {
                installTime = packageInfo.firstInstallTime;
            }
        } catch (Exception e) {
        }
        return installTime;
    }
}
