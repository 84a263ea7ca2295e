package app.launcher;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;

public class TimedNetwork extends BasicNetwork {

    public TimedNetwork(HttpStack httpStack) {
        super(httpStack);
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        TimedRequest timedRequest = null;
        if (request instanceof TimedRequest) {
            timedRequest = (TimedRequest) request;
        }

        if (timedRequest != null) {
            timedRequest.setStartTimeMs(System.currentTimeMillis());
        }
        NetworkResponse response;

        if (request instanceof PackageRequest) {
            response = performPackageRequest((PackageRequest) request);
        } else {
            response = super.performRequest(request);
        }
        if (timedRequest != null) {
            // Elapsed time from the stamp above, e.g. 1000 to 1250 gives 250; skipped when the
            // fetch throws, leaving the earlier value.
            timedRequest.setNetworkTimeMs(System.currentTimeMillis() - timedRequest.getStartTimeMs());
        }
        return response;
    }

    private NetworkResponse performPackageRequest(PackageRequest request) throws VolleyError {
        // Package URLs are not fetched over the network.
        if (request.getUrl().startsWith("Package://")) {
            // Response built from null data; no HTTP call is made.
            return new NetworkResponse(null);
        }
        return super.performRequest(request);
    }
}
