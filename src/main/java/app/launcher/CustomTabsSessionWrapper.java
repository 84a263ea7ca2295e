/*
 * Pairs a Custom Tabs service binder with the session callback that identifies this client, so
 * each call to the service is tagged with that session. The package-private getters expose the
 * callback's binder and the component the session was created for to other classes in this
 * package.
 */
package app.launcher;

import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;
import android.support.customtabs.ICustomTabsService;

import java.util.List;

/**
 * Wrapper for an ICustomTabsService and an associated session callback.
 */
public final class CustomTabsSessionWrapper {
    private final ICustomTabsService sessionService;
    private final ICustomTabsCallback sessionBinder;
    private final Object lock = new Object();
    private final ComponentName componentName;

    /**
     * The component passed in as chromePackage is stored unchanged as componentName.
     */
    CustomTabsSessionWrapper(ICustomTabsService sessionService, ICustomTabsCallback sessionBinder,
                             ComponentName chromePackage) {
        this.sessionService = sessionService;
        this.sessionBinder = sessionBinder;
        this.componentName = chromePackage;
    }

    /**
     * Asks the service to prepare for a likely URL; a RemoteException, for instance when the
     * service process has died, is swallowed and reported as false.
     */
    public boolean mayLaunchUrl(Uri uri, Bundle extras, List<Bundle> otherLikelyBundles) {
        try {
            return sessionService.mayLaunchUrl(sessionBinder, uri, extras, otherLikelyBundles);
        } catch (RemoteException ignored) {
        }
        return false;
    }

    IBinder getBinder() {
        return sessionBinder.asBinder();
    }

    ComponentName getComponentName() {
        return componentName;
    }

}
