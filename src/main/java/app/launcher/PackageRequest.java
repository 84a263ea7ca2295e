package app.launcher;

import com.android.volley.Response;

/**
 * A request that may name a resource of an installed package ("Package://..." URL) instead of a
 * network address; TimedNetwork answers those without going to the network.
 */
public abstract class PackageRequest<T> extends TimedRequest<T> {

    public PackageRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
    }
}
