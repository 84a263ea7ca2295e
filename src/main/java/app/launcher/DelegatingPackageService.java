/*
 * Implements the package service by forwarding every call to a BasePackageHelper that a subclass
 * builds in createDelegate. A subclass calls init once, after its own fields are ready, to create
 * the delegate and run the delegate's init. Until init runs the delegate is null, and every
 * forwarding method throws a NullPointerException. Listener registration also goes straight to the
 * delegate's registry.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;

public abstract class DelegatingPackageService implements PackageService, PackageChangeListener {
    private final Context mContext;
    private BasePackageHelper mDelegate;
    
    protected DelegatingPackageService(Context ctx) {
        this.mContext = ctx;
    }
    
    /**
     * Final, so a subclass cannot skip the delegate's init step. Calling it a second time would
     * replace the delegate, and with it the listeners registered so far.
     */
    protected final void init() {
        this.mDelegate = createDelegate();
        mDelegate.init();
    }
    
    protected abstract BasePackageHelper createDelegate();
    
    protected Context getContext() {
        return mContext;
    }
    
    public void addListener(PackageChangeListener listener) {
        // Forwards a null handler; events still arrive on the main looper through CallbackHandler.
        addListener(listener, null);
    }
    
    public void addListener(PackageChangeListener listener, Handler h) {
        mDelegate.register(listener, h);
    }
    
    public void removeListener(PackageChangeListener receiver) {
        mDelegate.unregister(receiver);
    }
    
    public boolean isPackageEnabled(String packageName, int flags) {
        return mDelegate.isPackageEnabled(packageName, flags);
    }
    
    public List<LaunchableInfo> getLaunchables(String packageName, ChangeSource userHandle) {
        return mDelegate.getLaunchables(packageName, userHandle);
    }
    
    public LaunchableInfo resolveIntent(Intent intent, ChangeSource userHandle) {
        return mDelegate.resolveIntent(intent, userHandle);
    }
    
    public void startComponentWithBounds(ComponentName component, ChangeSource userHandle, Rect sourceBounds,
        Bundle opts) {
        mDelegate.startComponentWithBounds(component, userHandle, sourceBounds, opts);
    }
    
    public void startComponent(ComponentName component, ChangeSource userHandle) {
        mDelegate.startComponent(component, userHandle);
    }
    
    public boolean isPackageInstalled(String packageName, ChangeSource userHandle) {
        return mDelegate.isPackageInstalled(packageName, userHandle);
    }
    
    public boolean isComponentEnabled(ComponentName component, ChangeSource userHandle) {
        return mDelegate.isComponentEnabled(component, userHandle);
    }
}
