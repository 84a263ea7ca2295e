/*
 * Exposes a theme over a Binder so another process can call it. Clients ask for an id by name, the
 * version, the theme name, a resource id, a color by name or a theme count. ThemeExternalStub is
 * the receiving side. It maps transaction codes 1 to 6 onto the six methods and answers the
 * standard interface query with DESCRIPTOR. Any other code goes to Binder's default handling. A
 * caller must write DESCRIPTOR as its interface token and use the same codes and argument order,
 * or the stub will reject or misread the call.
 */
package app.launcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface that theme apps call in the launcher (served by ThemeService).
 */
public interface ThemeExternal extends IInterface {
    /**
     * This is the interface token. attachInterface registers it, the INTERFACE_TRANSACTION reply
     * returns it, and enforceInterface checks it on every call with codes 1 to 6.
     */
    String DESCRIPTOR = "com.garlavia.launch.thememeta.ThemeExternal";

    /**
     * This is transaction 1. Its single argument is read from the parcel as one string.
     */
    int getIdByName(String sign) throws RemoteException;

    int getVersion() throws RemoteException;

    String getThemeName() throws RemoteException;

    int getResId(String s) throws RemoteException;

    int getColorByName(String s) throws RemoteException;

    /**
     * This is transaction 6. It is reached through the switch's default branch.
     */
    int getThemeCount() throws RemoteException;

    /**
     * Server side: codes 1 to 6 call the methods in the order they are declared above.
     */
    abstract class ThemeExternalStub extends Binder implements ThemeExternal {
        public ThemeExternalStub() {
            // Registering the stub under DESCRIPTOR lets queryLocalInterface on this binder return
            // the stub itself, so callers in the same process can reach it without parceling.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The standard interface query is answered before the range check and without
            // enforceInterface, because such a caller writes no token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1 to 6 go to Binder.onTransact, which handles its own system codes and
            // returns false for unknown ones.
            if (code < 1 || code > 6) {
                return super.onTransact(code, data, reply, flags);
            }
            // This reads the token the caller wrote first and throws SecurityException if it is
            // not DESCRIPTOR, so a call built for another interface never reaches the methods.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case 1:
                    int id = getIdByName(data.readString());
                    // The reply must start with the no-exception header and then the result, in
                    // the order the caller reads them back.
                    reply.writeNoException();
                    reply.writeInt(id);
                    break;
                case 2:
                    int version = getVersion();
                    reply.writeNoException();
                    reply.writeInt(version);
                    break;
                case 3:
                    String name = getThemeName();
                    reply.writeNoException();
                    reply.writeString(name);
                    break;
                case 4:
                    int resId = getResId(data.readString());
                    reply.writeNoException();
                    reply.writeInt(resId);
                    break;
                case 5:
                    int color = getColorByName(data.readString());
                    reply.writeNoException();
                    reply.writeInt(color);
                    break;
                // The range check above limits code to 1 through 6, so only code 6 lands here.
                default:
                    int count = getThemeCount();
                    reply.writeNoException();
                    reply.writeInt(count);
                    break;
            }
            return true;
        }
    }
}
