package app.launcher;

import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One form POST to a URL. call() sends it and returns the state parseResponse gives the reply,
 * or -1 when the request fails.
 */
public abstract class BaseHttpRequest implements Callable<Integer> {
    private static OkHttpClient client;
    protected final Context context;
    protected final String url;

    public BaseHttpRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /** 1 when the reply comes encrypted, otherwise 0. */
    protected abstract int getResultCode();

    protected abstract HttpEntity buildBody();

    protected abstract int parseResponse(InputStream input);

    protected void onRequestFailed(RequestError error) {
    }

    /** Last changes to the request, such as headers; the body is built before this is called. */
    public void configure(Request.Builder builder) {
    }

    @Override
    public Integer call() {
        try {
            byte[] body = EntityUtils.toByteArray(buildBody());
            Request.Builder builder = new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body));
            configure(builder);
            try (Response response = getClient().newCall(builder.build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    onRequestFailed(new RequestError(response.code(), response.message()));
                    return -1;
                }
                return parseResponse(response.body().byteStream());
            }
        } catch (Exception e) {
            onRequestFailed(new RequestError(-1, String.valueOf(e.getMessage())));
            return -1;
        }
    }

    /** Runs the request on a background thread. */
    public Future<Integer> execute() {
        FutureTask<Integer> task = new FutureTask<>(this);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
        return task;
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static class RequestError {
        public final int code;
        public final String message;

        public RequestError(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
