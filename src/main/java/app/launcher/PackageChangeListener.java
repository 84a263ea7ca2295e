/*
 * Callbacks for package events: one package added, changed or removed, or a batch becoming
 * available or unavailable with a replacing flag, each with its ChangeSource.
 */
package app.launcher;

public interface PackageChangeListener {
    void onPackageAdded(String packageName, ChangeSource userHandle);
    
    void onPackageChanged(String packageName, ChangeSource userHandle);
    
    void onPackageRemoved(String packageName, ChangeSource userHandle);
    
    void onPackagesAvailable(String[] packages, ChangeSource userHandle, boolean replacing);
    
    void onPackagesUnavailable(String[] packages, ChangeSource userHandle, boolean replacing);
}
