package app.launcher;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A request that HttpCall sends. It is its own body: by default it is POSTed to requestUrl(),
 * and a subclass without a body (ParamsRequest) turns the builder into a GET.
 */
public abstract class AttributeUpdateRequest extends RequestBody {

    public abstract String getServerUrl();

    public abstract String getModuleName();

    protected long getRequestType() {
        return 0;
    }

    /**
     * The address the call goes to; the server URL unless a subclass adds to it.
     */
    public String requestUrl() throws IOException {
        return getServerUrl();
    }

    /**
     * Sets the method and body: a POST of this request.
     */
    public void configRequestBuilder(Request.Builder builder) {
        builder.post(this);
    }

    /**
     * Adds what a request needs beyond method and body, such as headers. Nothing by default.
     */
    public void configRequest(Request.Builder builder) {
    }

    @Override
    public MediaType contentType() {
        return null;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
    }
}
