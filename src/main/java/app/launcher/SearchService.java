package app.launcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import org.solrirel.searchprotocol.lib.SEInfo;

/**
 * What the search protocol service offers its clients: the search engines of a position.
 */
public interface SearchService extends IInterface {
    String DESCRIPTOR = "app.launcher.SearchService";

    List<SEInfo> getEngineInfos(String pos) throws RemoteException;

    /**
     * The service side. The service runs in the app's own process, so a client gets the same
     * object back from the binder.
     */
    abstract class Stub extends Binder implements SearchService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static SearchService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof SearchService ? (SearchService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * The client side: the service behind a binder.
     */
    final class Proxy {
        private Proxy() {
        }

        public static SearchService fromBinder(IBinder binder) {
            return Stub.asInterface(binder);
        }
    }
}
