/*
 * Operations on launchable components for a given ChangeSource: resolving an intent, listing a
 * package's launchables, starting a component with or without source bounds and options, and
 * checking whether a component is enabled or a package is installed.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;

import java.util.List;

public interface PackageService {
    LaunchableInfo resolveIntent(Intent intent, ChangeSource userHandle);
    
    void startComponent(ComponentName component, ChangeSource userHandle);
    
    void startComponentWithBounds(ComponentName component, ChangeSource userHandle, Rect sourceBounds, Bundle opts);
    
    boolean isComponentEnabled(ComponentName component, ChangeSource userHandle);
    
    List<LaunchableInfo> getLaunchables(String packageName, ChangeSource userHandle);
    
    boolean isPackageInstalled(String packageName, ChangeSource userHandle);
}
