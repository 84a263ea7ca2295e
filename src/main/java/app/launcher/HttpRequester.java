/*
 * Sends an HTTP POST or GET and copies the body of a 2xx response into an OutputStream the caller
 * supplies, returning true only when that copy finished. postForm and postWithContentType both
 * pass through to sendRequest, which creates a new client for each call, adds the shared request
 * headers and shuts the client down on every path. Any error or exception in between is absorbed
 * and reported as false.
 */
package app.launcher;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

public class HttpRequester
{
    /**
     * The body bytes are sent unchanged with the urlencoded content type, so the caller must
     * encode them beforehand.
     */
    public boolean postForm(final Context context, final String url, final byte[] body, final OutputStream outputStream) {
        return this.postWithContentType(context, url, body, outputStream, "application/x-www-form-urlencoded");
    }
    
    public boolean postWithContentType(final Context context, final String url, final byte[] body, final OutputStream outputStream, final String contentType) {
        return this.sendRequest(context, url, body, outputStream, contentType, "POST");
    }
    
    /**
     * method is compared with case-sensitive equals, so only exactly "POST" or "GET" sends
     * anything; "post" ends in false. Headers are added using the application context.
     */
    public boolean sendRequest(final Context context, final String url, final byte[] body, final OutputStream outputStream, final String contentType, final String method) {
        final SimpleHttpClient client = new SimpleHttpClient();
        client.setTimeouts(5000, 30000);
        HttpResponse response = null;
        boolean success = false;
        try {
            if ("POST".equals(method)) {
                final HttpPost httpPost = new HttpPost(url);
                final ByteArrayEntity entity = new ByteArrayEntity(body);
                entity.setContentType(contentType);
                httpPost.setEntity(entity);
                RequestHeaders.addHeaders(context.getApplicationContext(), httpPost);
                // Only the POST branch calls acceptGzip.
                HttpUtils.acceptGzip(httpPost);
                response = client.execute(httpPost);
            }
            else if ("GET".equals(method)) {
                final HttpGet httpGet = new HttpGet(url);
                RequestHeaders.addHeaders(context.getApplicationContext(), httpGet);
                response = client.execute(httpGet);
            }
            // Any other method leaves response null. This line then throws, the catch absorbs it,
            // and the result is false.
            final StatusLine statusLine = response.getStatusLine();
            if (statusLine != null) {
                final int statusCode = statusLine.getStatusCode();
                // Only codes 200 to 299 count. A 3xx or 404 leaves success false and writes
                // nothing to outputStream.
                if (statusCode >= 200 && statusCode < 300) {
                    final InputStream content = HttpUtils.getContentStream(response);
                    // When getContentStream returns null, the call reports false even on a 2xx
                    // status.
                    if (content != null) {
                        AssetUtils.copy(content, outputStream);
                        // success is set only after the copy returns. If the copy throws, the
                        // result is false, although some bytes may already be in outputStream.
                        success = true;
                        IoUtils.closeQuietly(content);
                    }
                }
            }
        }
        catch (Error | Exception error) {}
        finally {
            // Runs whether the request succeeded or failed, so each call releases its own client.
            client.shutdown();
        }
        return success;
    }
}
