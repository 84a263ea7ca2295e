/*
 * Volley request base that carries timing values filled in by other classes: TimedNetwork sets the
 * start and network times, and TimestampedQueue sets the response time when the request is added
 * and calls onFinish when the queue finishes it.
 */
package app.launcher;

import com.android.volley.Request;
import com.android.volley.Response;

public abstract class TimedRequest<T> extends Request<T> {

    private long startTimeMs;
    private long networkTimeMs;

    /**
     * Despite its name, holds the wall-clock time recorded by TimestampedQueue.add.
     */
    private long responseTimeMs;

    public TimedRequest(int method, String url,
            Response.ErrorListener listener) {
        super(method, url, listener);
    }

    public long getStartTimeMs() {
        return startTimeMs;
    }

    public void setStartTimeMs(long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    public long getNetworkTimeMs() {
        return networkTimeMs;
    }

    public void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public long getResponseTimeMs() {
        return responseTimeMs;
    }

    public void setResponseTimeMs(long responseTimeMs) {
        this.responseTimeMs = responseTimeMs;
    }

    /**
     * Called by TimestampedQueue when the queue is done with this request.
     */
    public void onFinish() {
    }

    /**
     * -1 by default; subclasses may override.
     */
    public long getDefaultTtl() {
        return -1;
    }
}
