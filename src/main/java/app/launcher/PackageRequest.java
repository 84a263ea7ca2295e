package app.launcher;

import com.android.volley.Response;

/**
 * A request whose URL starts with "Package://" names an installed package; TimedNetwork answers
 * it without going to the network.
 */
public abstract class PackageRequest<T> extends TimedRequest<T> {

    public PackageRequest(String url, Response.ErrorListener listener) {
        super(0, url, listener);
    }
}
