/*
 * Declares a cross-process call that resolves an original URL and cache key to a final URL, with a
 * timeout and an optional DownloadCallback. Stub receives the call: a subclass implements
 * resolveRedirect, and onTransact unmarshals the arguments and writes the string result back.
 * Proxy sends the call, writing the arguments in the same order. asInterface chooses between the
 * local object and a Proxy. RedirectResolver obtains this interface from a binder and calls it.
 */
package app.launcher;

import android.os.IBinder;
import android.os.IInterface;

public interface RedirectService extends IInterface {

    String resolveRedirect(String originUrl, String cacheKey, long timeout, DownloadCallback callback) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements app.launcher.RedirectService {

        private static final String DESCRIPTOR = "com.lanvavik.libzurich.IZurichRedirectService";

        public Stub() {
            // Registers under DESCRIPTOR so that a same-process asInterface returns this object
            // instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.lanvavik.libzurich.IZurichRedirectService interface,
         * generating a proxy if needed.
         */
        public static app.launcher.RedirectService asInterface(android.os.IBinder obj) {
            // A null binder yields null. A binder from another process is wrapped in a Proxy, so
            // each call becomes a synchronous transaction.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof app.launcher.RedirectService))) {
                return ((app.launcher.RedirectService) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_resolveRedirect: {
                    // The token check comes first. The order is then two strings, a long and a
                    // strong binder, matching Proxy.resolveRedirect. A null binder becomes a null
                    // callback.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    long _arg2;
                    _arg2 = data.readLong();
                    android.os.IBinder _binder = data.readStrongBinder() ;
                    DownloadCallback _arg3 = DownloadCallback.Stub.asInterface(_binder);
                    String _result = this.resolveRedirect(_arg0, _arg1, _arg2, _arg3);
                    // writeNoException must precede the result string, because the Proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements RedirectService {

            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public String resolveRedirect(String originUrl, String cacheKey, long timeout, app.launcher.DownloadCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(originUrl);
                    _data.writeString(cacheKey);
                    _data.writeLong(timeout);
                    // A null callback is sent as a null binder, and the receiving Stub turns it
                    // back into null.
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_resolveRedirect, _data, _reply, 0);
                    // Rethrows an exception that the remote implementation reported. In that case
                    // no result is read, and the parcels are still recycled in finally.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Both sides must agree on this code for the call to be routed to resolveRedirect.
         */
        static final int TRANSACTION_resolveRedirect = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    
}
