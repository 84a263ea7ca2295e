/*
 * Fetches an image URL with a shared OkHttp client and reads the whole body into memory. It then
 * hands Glide a byte stream over that copy. After each chunk read it posts progress to the
 * handler. The URL also serves as the cache id, and cancel only stops the read loop.
 */
package app.launcher;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads an image URL for Glide while telling a handler how far the download is: message 1 with
 * the bytes read in arg1 and the total in arg2.
 */
public class ProgressListenerAdapter implements StreamModelLoader<String> {
    /**
     * A single client is shared by all fetchers, so they also share its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler handler;

    public ProgressListenerAdapter(Handler handler) {
        this.handler = handler;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final String url, int width, int height) {
        return new DataFetcher<InputStream>() {
            private volatile boolean cancelled;

            @Override
            public InputStream loadData(Priority priority) throws Exception {
                // try-with-resources closes the response on return, which is why the body is
                // copied into memory first.
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    long read = 0;
                    int n;
                    // A read that returns 0 or -1 ends the loop. cancelled is volatile, so a
                    // cancel from another thread is seen here.
                    while (!cancelled && (n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        read += n;
                        // A body of unknown length reports -1, so no progress is sent in that
                        // case.
                        if (total > 0) {
                            handler.sendMessage(Message.obtain(handler, 1, (int) read, (int) total));
                        }
                    }
                    return new ByteArrayInputStream(out.toByteArray());
                }
            }

            // Nothing is left to release, since the response is already closed when loadData
            // returns.
            @Override
            public void cleanup() {
            }

            @Override
            public String getId() {
                return url;
            }

            @Override
            public void cancel() {
                cancelled = true;
            }
        };
    }
}
