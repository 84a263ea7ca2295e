/*
 * Binder stub for the IPostMessageService interface: a subclass implements the two a methods, and
 * onTransact unpacks incoming calls into them. Transaction 2 carries a callback binder and an
 * optional Bundle, and transaction 3 adds a string before the Bundle. Arguments are read in the
 * order the caller wrote them, and any other code goes to Binder's default handling.
 */
package lp;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;

public interface bu extends IInterface {

    void a(ICustomTabsCallback sessionBinder, Bundle extra) throws RemoteException;

    void a(ICustomTabsCallback session, String type, Bundle data)
            throws RemoteException;

    abstract class a extends Binder implements bu {

        public a() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process.
            attachInterface(this, "android.support.customtabs.IPostMessageService");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                
                case INTERFACE_TRANSACTION: {
                    reply.writeString("android.support.customtabs.IPostMessageService");
                    return true;
                }
                
                case 2: {
                    // enforceInterface rejects parcels written for a different interface
                    // descriptor.
                    data.enforceInterface("android.support.customtabs.IPostMessageService");
                    ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                    Bundle arg2 = null;
                    // A leading int tells whether a Bundle follows; 0 means null.
                    if (data.readInt() != 0) {
                        arg2 = Bundle.CREATOR.createFromParcel(data);
                    }

                    a(callback, arg2);
                    // writeNoException marks success, so the caller's proxy can read the reply.
                    reply.writeNoException();
                    return true;
                }
                
                case 3: {
                    data.enforceInterface("android.support.customtabs.IPostMessageService");
                    ICustomTabsCallback session = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());

                    String type = data.readString();

                    Bundle bundle = null;
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }

                    a(session, type, bundle);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
