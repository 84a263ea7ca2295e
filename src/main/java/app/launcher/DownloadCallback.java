/*
 * Defines a one-way download-finished notification that can cross process boundaries over Binder.
 * Stub is the receiving side: a subclass implements onFinished and unmarshals incoming
 * transactions in onTransact. Proxy is the sending side: it marshals the same three arguments in
 * the same order. asInterface picks between a local object and a Proxy. DESCRIPTOR must be
 * identical on both ends, or enforceInterface rejects the call.
 */
package app.launcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface DownloadCallback extends IInterface {

    void onFinished(String url, String filePath, int result) throws android.os.RemoteException;

    abstract class Stub extends Binder implements app.launcher.DownloadCallback {

        private static final String DESCRIPTOR = "com.lanvavik.libzurich.IZurichDownloadCallback";

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.lanvavik.libzurich.IZurichDownloadCallback interface,
         * generating a proxy if needed.
         */
        public static app.launcher.DownloadCallback asInterface(android.os.IBinder obj) {
            // A null binder gives a null callback. Callers such as DownloadService.Stub rely on
            // this when no callback was sent.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            // In the same process, the local object is returned and called directly. Otherwise a
            // Proxy wraps the binder, and each call becomes a transaction.
            if (((iin != null) && (iin instanceof app.launcher.DownloadCallback))) {
                return ((app.launcher.DownloadCallback) iin);
            }
            return new app.launcher.DownloadCallback.Stub.Proxy(obj);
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
                case TRANSACTION_onFinished: {
                    // Reads url, then filePath, then the int result. This must match the write
                    // order in Proxy.onFinished exactly, or fields are misread.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.onFinished(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements app.launcher.DownloadCallback {

            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public void onFinished(String url, String filePath, int result) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The interface token is written first, because the receiver's
                    // enforceInterface checks it before reading any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    _data.writeString(filePath);
                    _data.writeInt(result);
                    // Flags 0 makes the call synchronous. readException then rethrows any
                    // exception that the remote onFinished reported through the reply.
                    remote.transact(Stub.TRANSACTION_onFinished, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Both the Proxy and the Stub must use this same code for the call to be routed to
         * onFinished.
         */
        static final int TRANSACTION_onFinished = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

}
