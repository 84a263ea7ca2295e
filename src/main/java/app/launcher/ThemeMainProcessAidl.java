/*
 * Binder interface of the main theme process. registerTheme sends a theme descriptor together with
 * a callback binder, and getThemeDesc returns the current descriptor. Stub unpacks incoming
 * transactions into these calls on a local implementation, and Proxy packs them for a remote one;
 * asInterface chooses between the two. Both sides use the same parcel layout: the interface token,
 * then an int flag of 1 or 0 that says whether a ThemeBundleDesc follows, so a null descriptor
 * survives the trip.
 */
package app.launcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.garlavia.launch.thememeta.ThemeBundleDesc;

public interface ThemeMainProcessAidl extends IInterface {
    abstract class Stub extends Binder implements ThemeMainProcessAidl {
        public static ThemeMainProcessAidl asInterface(IBinder binder) {
            // A null binder gives null. A binder from this process returns its local
            // implementation directly, which skips parceling. Any other binder is wrapped in a
            // Proxy.
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.garlavia.launch.thememeta.ThemeMainProcessAidl");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ThemeMainProcessAidl)) {
                return new Proxy(binder);
            }
            return (ThemeMainProcessAidl) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            ThemeBundleDesc _arg0;
            switch (code) {
                case 2:
                    data.enforceInterface("com.garlavia.launch.thememeta.ThemeMainProcessAidl");
                    ThemeBundleDesc _result = getThemeDesc();
                    reply.writeNoException();
                    // Writes the no-exception header first, then flag 1 followed by the
                    // descriptor, or flag 0 for null. The write flag 1 is
                    // Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 1:
                    data.enforceInterface("com.garlavia.launch.thememeta.ThemeMainProcessAidl");
                    // Reads the null flag, then the descriptor, then the callback binder. This is
                    // the same order Proxy.registerTheme writes them in.
                    if (data.readInt() != 0) {
                        _arg0 = (ThemeBundleDesc) ThemeBundleDesc.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    registerTheme(_arg0, data.readStrongBinder());
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.garlavia.launch.thememeta.ThemeMainProcessAidl");
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static class Proxy implements ThemeMainProcessAidl {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerTheme(ThemeBundleDesc desc, IBinder cb) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.garlavia.launch.thememeta.ThemeMainProcessAidl");
                    if (desc != null) {
                        _data.writeInt(1);
                        desc.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(cb);
                    // Flags 0 makes this a blocking call that waits for the reply.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows on this side any exception that the remote implementation recorded
                    // in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ThemeBundleDesc getThemeDesc() throws RemoteException {
                ThemeBundleDesc _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.garlavia.launch.thememeta.ThemeMainProcessAidl");
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // The read order must mirror Stub case 2: exception header, then the flag,
                    // then the descriptor.
                    if (_reply.readInt() != 0) {
                        _result = (ThemeBundleDesc) ThemeBundleDesc.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void registerTheme(ThemeBundleDesc themeBundleDesc, IBinder iBinder) throws RemoteException;

    ThemeBundleDesc getThemeDesc() throws RemoteException;
}
