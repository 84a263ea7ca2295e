/*
 * Shares a binder registry between processes through a content provider call. On the serving side,
 * handleCall wraps one lazily built ServiceStub in a ParcelBinderDescriptor under the key "s". On
 * the client side, binderFetcher makes the "getsvc" call and unpacks that binder, and
 * getServiceInterface caches a ServiceInterface proxy over binderFetcher. getService looks up
 * named binders through that proxy, either at once or deferred inside a LazyBinder. The static
 * fields are shared by every caller in the process.
 */
package app.launcher;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lanvavik.core.app.ParcelBinderDescriptor;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PowerServiceClient {
    /**
     * Created only in buildServiceBundle, under a lock on ServiceStub.class.
     */
    private static ServiceStub serviceStub;
    /**
     * Cached after the first getServiceInterface call and never cleared. This is valid because it
     * wraps binderFetcher, which fetches again after the remote binder dies.
     */
    private static ServiceInterface serviceInterface;
    /**
     * Fetches the remote stub whenever its cached binder is null, which means on first use and
     * again after binderDied.
     */
    static final LazyBinder binderFetcher = new LazyBinder() {
        @Override
        protected IBinder createBinder() throws RemoteException {
            synchronized (this) {
                Context context = LauncherApp.getContext();
                try {
                    // Releases the client from an earlier fetch before acquiring a new one, so
                    // repeated fetches keep at most one client held in providerClient.
                    if (providerClient != null) {
                        providerClient.release();
                    }
                    providerClient = context.getContentResolver().acquireContentProviderClient("com.cools10.launcher.super.launchers.s10launchervider.power");
                    Bundle result = context.getContentResolver().call(Uri.parse("content://com.cools10.launcher.super.launchers.s10launchervider.power"), "getsvc", null, null);
                    if (result == null) {
                        return null;
                    }
                    IBinder binder = extractBinder(result);
                    if (binder == null) {
                        return null;
                    }
                    return binder;
                } catch (Exception e) {
                    return null;
                }
            }
        }
    };
    private static ContentProviderClient providerClient;

    /**
     * With lazy true, returns a LazyBinder that does the lookup on first use and repeats it after
     * death. Otherwise the lookup happens now. The eager form returns null on RemoteException. In
     * the lazy form, a null lookup makes every use throw RemoteException, or return false or null,
     * until a lookup succeeds.
     */
    public static IBinder getService(final String name, boolean lazy) {
        if (lazy) {
            return new LazyBinder() {

                @Override
                protected IBinder createBinder() throws RemoteException {
                    try {
                        return getServiceInterface().getBinder(name);
                    } catch (RemoteException e) {
                        return null;
                    }
                }
            };
        } else {
            try {
                return getServiceInterface().getBinder(name);
            } catch (RemoteException e) {
                return null;
            }
        }
    }

    private static IBinder extractBinder(Bundle result) {
        // The class loader must be set before reading the Parcelable, or the Bundle cannot rebuild
        // a ParcelBinderDescriptor from the call result.
        result.setClassLoader(ParcelBinderDescriptor.class.getClassLoader());
        ParcelBinderDescriptor binderDescriptor = result.getParcelable("s");
        if (binderDescriptor != null) {
            return binderDescriptor.getBinder();
        }
        return null;
    }

    private static Bundle buildServiceBundle() {
        // The stub is built once, and every later "getsvc" call wraps that same stub in a new
        // descriptor.
        synchronized (ServiceStub.class) {
            if (serviceStub == null) {
                serviceStub = new ServiceStub();
            }
        }
        final Bundle bundle = new Bundle();
        bundle.putParcelable("s", new ParcelBinderDescriptor(serviceStub));
        return bundle;
    }

    static Bundle handleCall(String method, String arg, Bundle extras) {
        if ("getsvc".equals(method)) {
            return buildServiceBundle();
        } else {
            return null;
        }
    }

    private static ServiceInterface getServiceInterface() throws RemoteException {
        if (serviceInterface != null) {
            return serviceInterface;
        }
        // Wraps binderFetcher rather than a fetched binder, so the proxy survives the remote side
        // dying and being fetched again.
        return serviceInterface = ServiceInterface.ServiceInterfaceStub.asInterface(binderFetcher);
    }

    /**
     * Binder proxy that obtains the real binder on first use and forwards all calls to it.
     */
    static abstract class LazyBinder implements IBinder, IBinder.DeathRecipient {
        /**
         * Resolved target; null until first use and null again after binderDied.
         */
        private IBinder binder;
        /**
         * Caller recipients are kept here instead of on the target, because the target can be
         * replaced. binderDied notifies them.
         */
        private HashSet<DeathRecipient> deathRecipients = new HashSet<>();

        private LazyBinder() {
        }

        protected abstract IBinder createBinder() throws RemoteException;

        /**
         * Returns the cached target or creates one. A null result throws RemoteException and
         * leaves binder null, so the next call tries again. On success this proxy links itself to
         * the new target's death.
         */
        private IBinder resolveBinder() throws RemoteException {
            if (binder != null) {
                return binder;
            }
            binder = createBinder();
            if (binder != null) {
                binder.linkToDeath(this, 0);
            } else {
                throw new RemoteException();
            }
            return binder;
        }

        @Override
        public String getInterfaceDescriptor() throws RemoteException {
            return resolveBinder().getInterfaceDescriptor();
        }

        /**
         * Methods that return boolean or IInterface map a failed resolve to false or null instead
         * of throwing.
         */
        @Override
        public boolean pingBinder() {
            try {
                return resolveBinder().pingBinder();
            } catch (RemoteException e) {
                return false;
            }
        }

        @Override
        public boolean isBinderAlive() {
            try {
                return resolveBinder().isBinderAlive();
            } catch (RemoteException e) {
                return false;
            }
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            try {
                return resolveBinder().queryLocalInterface(descriptor);
            } catch (RemoteException e) {
                return null;
            }
        }

        @Override
        public void dump(FileDescriptor fd, String[] args) throws RemoteException {
            resolveBinder().dump(fd, args);
        }

        @Override
        public void dumpAsync(FileDescriptor fd, String[] args) throws RemoteException {
            resolveBinder().dumpAsync(fd, args);
        }

        @Override
        public boolean transact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return resolveBinder().transact(code, data, reply, flags);
        }

        @Override
        public void shellCommand(FileDescriptor in, FileDescriptor out, FileDescriptor err, String[] args,
                android.os.ShellCallback shellCallback, android.os.ResultReceiver resultReceiver) throws RemoteException {
            resolveBinder().shellCommand(in, out, err, args, shellCallback, resultReceiver);
        }

        @Override
        public void linkToDeath(DeathRecipient recipient, int flags) throws RemoteException {
            // Does not resolve the target; the recipient joins the local set and is called when
            // the current or any later target dies.
            synchronized (deathRecipients) {
                deathRecipients.add(recipient);
            }
        }

        @Override
        public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
            synchronized (deathRecipients) {
                deathRecipients.remove(recipient);
            }
            // Reports whether a target is resolved right now, whether or not the recipient had
            // been registered.
            return binder != null;
        }

        @Override
        public void binderDied() {
            // Clearing binder first makes the next call create a fresh target. Recipients are
            // copied under the lock and called outside it, so a recipient that links or unlinks
            // during its callback does not alter the set being iterated.
            binder = null;
            List<IBinder.DeathRecipient> recipients = new ArrayList<>();
            synchronized (deathRecipients) {
                recipients.addAll(deathRecipients);
            }
            for (IBinder.DeathRecipient recipient : recipients) {
                recipient.binderDied();
            }
        }
    }

    /**
     * Serving-side stub whose three methods each pass their arguments straight to BinderProvider.
     */
    static class ServiceStub extends ServiceInterface.ServiceInterfaceStub {
        private ServiceStub() {
        }

        @Override
        public IBinder getBinder(String name) throws RemoteException {
            return BinderProvider.getBinder(name);
        }

        @Override
        public void removeBinder(String name) throws RemoteException {
            BinderProvider.removeBinder(name);
        }

        @Override
        public void addBinder(String name, IBinder binder, boolean inCallOnly) throws RemoteException {
            BinderProvider.addBinder(name, binder, inCallOnly);
        }
    }
}
