/*
 * Declares a cross-process service that registers a download callback for a url and file path.
 * Only the receiving Stub is present: a subclass implements registerCallback, and onTransact
 * unmarshals calls sent under DESCRIPTOR. It then turns the passed binder back into a
 * DownloadCallback through DownloadCallback.Stub.asInterface.
 */
package app.launcher;

import android.os.IBinder;
import android.os.IInterface;

public interface DownloadService extends IInterface {

    void registerCallback(String url, String filePath, app.launcher.DownloadCallback callback) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements app.launcher.DownloadService {

        private static final String DESCRIPTOR = "com.lanvavik.libzurich.IZurichDownloadService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    // The arguments are read as two strings and then a strong binder. A sender
                    // must write them in exactly that order after the DESCRIPTOR token.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    android.os.IBinder _binder = data.readStrongBinder() ;
                    // A null binder becomes a null callback, so registerCallback implementations
                    // must accept null. In the same process, the caller's own callback object is
                    // used.
                    app.launcher.DownloadCallback _arg2 = app.launcher.DownloadCallback.Stub.asInterface(_binder);
                    this.registerCallback(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * The first user transaction code, which a sender must use to reach registerCallback.
         */
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
}
