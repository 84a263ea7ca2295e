/*
 * Request queue that stamps each TimedRequest with the current time when it is added, and notifies
 * it through onFinish once the queue finishes with it.
 */
package app.launcher;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class TimestampedQueue extends RequestQueue {

    public  TimestampedQueue(Cache cache, Network network) {
        super(cache, network);
        // Registered once at construction, so no caller has to add it; other request types are
        // ignored.
        super.addRequestFinishedListener(new RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                if (request instanceof TimedRequest) {
                    ((TimedRequest<?>) request).onFinish();
                }
            }
        });
    }

    @Override
    public <T> Request<T> add(Request<T> request) {
        if (request instanceof TimedRequest) {
            TimedRequest timedRequest = (TimedRequest) request;
            // Stamped before super.add, so the time is set before any dispatcher thread can see
            // the request.
            timedRequest.setResponseTimeMs(System.currentTimeMillis());
        }
        return super.add(request);
    }

    @Override
    public void cancelAll(Object tag)
    {
        super.cancelAll(tag);
    }

    @Override
    public void addRequestFinishedListener(RequestFinishedListener listener) {
        super.addRequestFinishedListener(listener);
    }
}
