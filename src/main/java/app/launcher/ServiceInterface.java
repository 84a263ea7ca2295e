/*
 * A hand-built binder interface. The stub unpacks each incoming transaction by code and calls the
 * concrete getBinder, removeBinder or addBinder, while Proxy packs the same arguments into a
 * Parcel for a remote binder. Both sides must agree on the three codes and on the field order:
 * interface token, name, and for an add the binder followed by an int flag. asInterface returns
 * the object itself in-process and wraps a remote binder in Proxy.
 */
package app.launcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The named-binder registry that PowerServiceClient serves in the owning process and reaches
 * from the others: look a binder up by name, add one, remove one.
 */
public interface ServiceInterface extends IInterface {
    IBinder getBinder(String name) throws RemoteException;

    void removeBinder(String name) throws RemoteException;

    void addBinder(String name, IBinder binder, boolean inCallOnly) throws RemoteException;

    /** The serving side; asInterface gives the caller a proxy when the binder is remote. */
    abstract class ServiceInterfaceStub extends Binder implements ServiceInterface {
        private static final String DESCRIPTOR = "app.launcher.ServiceInterface";
        /**
         * Offsets from FIRST_CALL_TRANSACTION that the stub and Proxy must share. If either side
         * changes one, calls reach the wrong method.
         */
        static final int GET_BINDER = FIRST_CALL_TRANSACTION;
        static final int REMOVE_BINDER = FIRST_CALL_TRANSACTION + 1;
        static final int ADD_BINDER = FIRST_CALL_TRANSACTION + 2;

        public ServiceInterfaceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local binder that registered this descriptor is called
         * directly, with no parceling.
         */
        public static ServiceInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ServiceInterface) {
                return (ServiceInterface) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case GET_BINDER:
                    // enforceInterface throws SecurityException when the leading token differs
                    // from DESCRIPTOR, which is why Proxy writes that token first.
                    data.enforceInterface(DESCRIPTOR);
                    IBinder found = getBinder(data.readString());
                    reply.writeNoException();
                    // A null result is written as a null binder and read back as null by Proxy.
                    reply.writeStrongBinder(found);
                    return true;
                case REMOVE_BINDER:
                    data.enforceInterface(DESCRIPTOR);
                    removeBinder(data.readString());
                    reply.writeNoException();
                    return true;
                case ADD_BINDER:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads in the order Proxy.call wrote: the name, the binder, then the flag as
                    // an int, where any nonzero value means true.
                    addBinder(data.readString(), data.readStrongBinder(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall to Binder's default handling, which answers system codes
                    // such as the interface descriptor query.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Used when the binder lives in another process. Every call is a synchronous transact that
         * blocks until the serving side replies.
         */
        private static class Proxy implements ServiceInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public IBinder getBinder(String name) throws RemoteException {
                return call(GET_BINDER, name, null, false);
            }

            @Override
            public void removeBinder(String name) throws RemoteException {
                call(REMOVE_BINDER, name, null, false);
            }

            @Override
            public void addBinder(String name, IBinder binder, boolean inCallOnly) throws RemoteException {
                call(ADD_BINDER, name, binder, inCallOnly);
            }

            /** Sends the name (to add, with the binder and its flag); returns the binder of a get's reply. */
            private IBinder call(int code, String name, IBinder binder, boolean inCallOnly) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    // Only an add carries a binder and a flag. Get and remove send just the name,
                    // matching what onTransact reads for those codes.
                    if (code == ADD_BINDER) {
                        data.writeStrongBinder(binder);
                        data.writeInt(inCallOnly ? 1 : 0);
                    }
                    remote.transact(code, data, reply, 0);
                    // Rethrows an exception that the serving side wrote into the reply. A normal
                    // reply begins with writeNoException.
                    reply.readException();
                    // Only a get's reply holds a binder, so remove and add return null.
                    return code == GET_BINDER ? reply.readStrongBinder() : null;
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
