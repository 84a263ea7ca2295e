package app.launcher;

import android.content.Context;

import java.io.IOException;

import okhttp3.MediaType;
import okio.BufferedSink;

/**
 * A request of the app's own protocol: named, it POSTs the bytes getBody builds to getServerUrl.
 * The encodings tell the server how body and response are packed; 0 is plain.
 */
public abstract class ProtocolRequest extends AttributeUpdateRequest {
    private final Context context;
    private final String name;
    private byte[] body;

    public ProtocolRequest(Context context, String name) {
        this.context = context.getApplicationContext();
        this.name = name;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public String getModuleName() {
        return name;
    }

    protected long getApiVersion() {
        return 0;
    }

    protected abstract byte[] getBody() throws RequestException;

    protected boolean isEncrypted() {
        return false;
    }

    public byte getRequestEncoding() {
        return 0;
    }

    public byte getResponseEncoding() {
        return 0;
    }

    /** The body is built once and reused when OkHttp writes it again. */
    private byte[] body() throws IOException {
        if (body == null) {
            try {
                body = getBody();
            } catch (RequestException e) {
                throw new IOException(e);
            }
        }
        return body;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/json; charset=utf-8");
    }

    @Override
    public long contentLength() throws IOException {
        return body().length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(body());
    }
}
