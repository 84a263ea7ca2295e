/*
 * Keeps a registry of package-change listeners and delivers their events on the main thread. Each
 * registered listener gets its own CallbackHandler bound to the main looper. The post methods wrap
 * their arguments in a CallbackArgs message, and its what code picks which listener callback
 * handleMessage calls. snapshotHandlers gives subclasses a copy of the handlers to post to without
 * holding the registry lock. Subclasses supply init, and isPackageEnabled reads through the shared
 * PackageCache, whose context this helper also keeps.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BasePackageHelper implements PackageService {
    protected PackageCache packageCache;
    
    protected Context context;
    
    /**
     * Keyed by listener, so one listener has at most one handler. LinkedHashMap keeps registration
     * order, which snapshotHandlers preserves. All access synchronizes on the map itself.
     */
    private final Map<PackageChangeListener, CallbackHandler> listeners = new LinkedHashMap<PackageChangeListener, CallbackHandler>();
    
    /**
     * Handles events for a single listener on the main looper, so its callbacks run on the main
     * thread whatever thread posts them.
     */
    public static class CallbackHandler extends Handler {
        private PackageChangeListener listener;
        
        private CallbackHandler(PackageChangeListener listener) {
            super(Looper.getMainLooper());
            this.listener = listener;
        }
    
        /**
         * Carries one event's arguments inside a Message. Single-package posts fill packageName,
         * while batch posts fill packageNames and replacing; the other fields stay at their
         * defaults.
         */
        static class CallbackArgs {
            ChangeSource userHandle;
            String packageName;
            String[] packageNames;
            boolean replacing;

            private CallbackArgs() {}
            
            @Override
            public String toString() {
                return super.toString();
            }
        }
    
        @Override
        public void handleMessage(Message msg) {
            // A listener registered as null, or a message whose obj is not CallbackArgs, ends
            // handling with no callback. A what code outside 1 to 5 matches no case and is ignored
            // as well.
            if(listener == null) return;
            if(!(msg.obj instanceof CallbackArgs)) return;
            
            CallbackArgs args = (CallbackArgs)msg.obj;
            switch(msg.what){
                case 1:
                    listener.onPackageChanged(args.packageName, args.userHandle);
                    break;
                case 2:
                    listener.onPackageAdded(args.packageName, args.userHandle);
                    break;
                case 3:
                    listener.onPackageRemoved(args.packageName, args.userHandle);
                    break;
                case 4:
                    listener.onPackagesAvailable(args.packageNames, args.userHandle, args.replacing);
                    break;
                case 5:
                    listener.onPackagesUnavailable(args.packageNames, args.userHandle, args.replacing);
                    break;
            }
        }
    
        public void postChanged(String packageName, ChangeSource source) {
            CallbackArgs args = new CallbackArgs();
            args.packageName = packageName;
            args.userHandle = source;
            // handleMessage routes what code 1 to onPackageChanged. obtainMessage takes a pooled
            // Message, and sendToTarget queues it on the main looper.
            obtainMessage(1, args)
                .sendToTarget();
        }
    
        public void postAdded(String packageName, ChangeSource source) {
            CallbackArgs args = new CallbackArgs();
            args.packageName = packageName;
            args.userHandle = source;
            obtainMessage(2, args)
                .sendToTarget();
        }
    
        public void postRemoved(String packageName, ChangeSource source) {
            CallbackArgs args = new CallbackArgs();
            args.packageName = packageName;
            args.userHandle = source;
            obtainMessage(3, args)
                .sendToTarget();
        }
    
        /**
         * Codes 4 and 5 carry the caller's array by reference, with no copy, so the array should
         * not be changed after posting.
         */
        public void postAvailable(String[] packageNames, ChangeSource source, boolean replacing) {
            CallbackArgs args = new CallbackArgs();
            args.packageNames = packageNames;
            args.replacing = replacing;
            args.userHandle = source;
            obtainMessage(4, args)
                .sendToTarget();
        }
    
        public void postUnavailable(String[] packageNames, ChangeSource source, boolean replacing) {
            CallbackArgs args = new CallbackArgs();
            args.packageNames = packageNames;
            args.replacing = replacing;
            args.userHandle = source;
            obtainMessage(5, args)
                .sendToTarget();
        }
    }
    
    BasePackageHelper(PackageCache packageCache) {
        this.packageCache = packageCache;
        this.context = packageCache.getContext();
    }
    
    public void register(PackageChangeListener packageChangeListener, Handler handler) {
        synchronized (listeners) {
            // A listener that is already present keeps its existing handler, so registering twice
            // neither duplicates callbacks nor replaces the handler.
            if (!listeners.containsKey(packageChangeListener)) {
                CallbackHandler callbackHandler = new CallbackHandler(packageChangeListener);
                listeners.put(packageChangeListener, callbackHandler);
            }
        }
    }
    
    public void unregister(PackageChangeListener packageChangeListener) {
        synchronized (listeners) {
            // Messages already queued on the removed handler are still delivered, because nothing
            // removes them from the looper.
            listeners.remove(packageChangeListener);
        }
    }
    
    protected List<CallbackHandler> snapshotHandlers() {
        Map<PackageChangeListener, CallbackHandler> snapshot;
        synchronized (listeners) {
            // Copies under the lock so the caller can iterate and post without holding it, and so
            // a concurrent register or unregister cannot disturb the iteration.
            snapshot = new LinkedHashMap<PackageChangeListener, CallbackHandler>(listeners);
        }
    
        Iterator<Map.Entry<PackageChangeListener, CallbackHandler>> i = snapshot
            .entrySet()
            .iterator();
        List<CallbackHandler> result = new ArrayList<CallbackHandler>(snapshot.size());
        while(i.hasNext()){
            result.add(i.next().getValue());
        }
        return result;
    }
    
    protected abstract void init();
    
    public boolean isPackageEnabled(String packageName, int flags) {
        try {
            ApplicationInfo info = packageCache.getApplicationInfo(packageName, flags);
            // A null result, which PackageCache returns for a package it has marked as not found,
            // counts as disabled, the same as a missing package.
            if (info != null && info.enabled) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    
        return false;
    }
}
