package app.launcher;

import android.content.Context;

import org.apache.http.HttpEntity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A plain POST of a body the subclass builds, whose answer the subclass parses (1 success, -1
 * failure). Mode 0 sends; any other mode means the request is not to be sent now.
 */
public abstract class HttpRequest {
    protected final Context context;
    private final String url;

    protected HttpRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    protected abstract int getMode();

    protected abstract HttpEntity buildBody();

    protected abstract int parseResponse(InputStream stream);

    /** Told how the request ended. */
    protected abstract void setListener(RequestError result);

    /** Sends the request on the calling thread and returns the parsed result. */
    public int execute() {
        if (getMode() != 0) {
            return -1;
        }
        int result = -1;
        long traceId = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            HttpEntity body = buildBody();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            try (OutputStream out = connection.getOutputStream()) {
                body.writeTo(out);
            }
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (InputStream in = connection.getInputStream()) {
                    result = parseResponse(in);
                }
            }
        } catch (Exception e) {
            result = -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        setListener(new RequestError(result, 0, traceId));
        return result;
    }
}
