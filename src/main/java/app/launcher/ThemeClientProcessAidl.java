/*
 * Callback interface that a theme client receives over Binder. Its Stub turns incoming
 * transactions into calls to onReady and onStateChanged on a local implementation.
 */
package app.launcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ThemeClientProcessAidl extends IInterface {
    void onReady() throws RemoteException;
    void onStateChanged(int state) throws RemoteException;

    abstract class Stub extends Binder implements ThemeClientProcessAidl {

        public Stub() {
            attachInterface(this, "com.garlavia.launch.thememeta.ThemeClientProcessAidl");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 and 2 check the interface token first, so a parcel written for another
            // descriptor is rejected. Neither writes a reply. Code 2 reads exactly one int as the
            // state. Unknown codes fall through to Binder's default handling.
            switch (code) {
                case 1:
                    data.enforceInterface("com.garlavia.launch.thememeta.ThemeClientProcessAidl");
                    onReady();
                    return true;
                case 2:
                    data.enforceInterface("com.garlavia.launch.thememeta.ThemeClientProcessAidl");
                    onStateChanged(data.readInt());
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.garlavia.launch.thememeta.ThemeClientProcessAidl");
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
