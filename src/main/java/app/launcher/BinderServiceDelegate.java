/*
 * Provider delegate that answers only the "getsvc" call by handing it to PowerServiceClient, which
 * returns a Bundle carrying the shared service stub binder.
 */
package app.launcher;

import android.net.Uri;
import android.os.Bundle;

public class BinderServiceDelegate extends ContentProviderDelegate {
    public BinderServiceDelegate() {
        super(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public void checkCaller(Uri uri, int method) {
        // Keeps the base same-uid check, so only callers in this app's own uid reach the service
        // binder.
        super.checkCaller(uri, method);
    }

    @Override
    public boolean canHandleCall(String method, String arg, Bundle extras) {
        return "getsvc".equals(method);
    }

    @Override
    public Bundle handleCall(String method, String arg, Bundle extras) {
        if ("getsvc".equals(method)) {
            return PowerServiceClient.handleCall(method, arg, extras);
        }
        return null;
    }
}
