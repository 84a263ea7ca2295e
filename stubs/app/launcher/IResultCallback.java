// Stand-in for the analytics SDK's (Alex) IResultCallback binder interface: the SDK asks the app to fill a result bundle through it.
package app.launcher;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IResultCallback extends IInterface {
    void fillResult(Bundle result) throws RemoteException;

    abstract class Stub extends Binder implements IResultCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
