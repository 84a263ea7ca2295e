/*
 * Glide calls loadData on a worker thread. It sends the GlideUrl's address and headers as one
 * synchronous OkHttp call and returns the body's stream, which cleanup closes once Glide has read
 * it. cancel can come from another thread, so the running call is kept in a volatile field.
 */
package app.launcher;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches an image URL for Glide through an OkHttp call, with the URL's headers.
 */
public class CallStreamFetcher implements DataFetcher<InputStream> {
    private final Call.Factory client;
    private final GlideUrl url;
    private volatile Call call;
    private ResponseBody body;

    public CallStreamFetcher(Call.Factory client, GlideUrl url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        Request.Builder request = new Request.Builder().url(url.toStringUrl());
        for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        call = client.newCall(request.build());
        Response response = call.execute();
        body = response.body();
        // A non-2xx status or a missing body becomes an IOException, so a 404 fails with "Request
        // failed with code: 404" and Glide reports the load as failed.
        if (!response.isSuccessful() || body == null) {
            throw new IOException("Request failed with code: " + response.code());
        }
        return body.byteStream();
    }

    @Override
    public void cleanup() {
        if (body != null) {
            body.close();
        }
    }

    @Override
    public String getId() {
        return url.getCacheKey();
    }

    @Override
    public void cancel() {
        // Read once so that the check and the cancel act on the same call.
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }
}
