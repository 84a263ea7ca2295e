/*
 * Request body for a POST. The string from ContentRequestFactory is sent as application/json and
 * written to the OkHttp sink as UTF-8, and contentLength counts the same UTF-8 bytes, so the
 * declared length matches what writeTo emits. getRequestType returns 1 and the module name is a
 * fixed string.
 */
package app.launcher;

import java.io.IOException;
import okhttp3.Request;
import okhttp3.MediaType;
import okio.BufferedSink;
import okhttp3.internal.Util;


public class PostRequest2 extends AttributeUpdateRequest {

    private String serverUrl;
    private String body;

    /**
     * body must be non-null, because contentLength() encodes body as UTF-8.
     */
    public PostRequest2(String url, String body){
        this.serverUrl=url;
        this.body=body;
    }

    @Override
    public void configRequest(Request.Builder builder) {
        super.configRequest(builder);
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/json");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.writeString(body, Util.UTF_8);
        sink.flush();
    }

    @Override
    public String getServerUrl() {
        return serverUrl;
    }

    @Override
    public long contentLength() {
        // Counts encoded bytes, not characters: "é" is one character but two bytes.
        return body.getBytes(Util.UTF_8).length;
    }

    @Override
    protected long getRequestType() {
        return 1;
    }

    @Override
    public String getModuleName() {
        return "ModuleName";
    }
}
