package app.launcher;

import java.io.IOException;

import app.launcher.eqj;
import app.launcher.eqo;
import app.launcher.eqw;
import app.launcher.ete;

/**
 * A POST whose whole body is a single string, sent as application/json.
 */
public class PostRequest2 extends HttpRequestBody {

    private String serverUrl;
    private String body;

    /**
     * body must be non-null, because contentLength() calls body.length().
     */
    public PostRequest2(String url, String body){
        this.serverUrl=url;
        this.body=body;
    }

    @Override
    public void configRequest(eqo.a builder) {
        super.configRequest(builder);
    }

    @Override
    public eqj contentType() {
        return eqj.a("application/json");
    }

    @Override
    public void writeTo(ete sink) throws IOException {
        // Writes the entire body in one call, then flushes the sink.
        sink.b(body, eqw.c);
        sink.flush();
    }

    @Override
    public String getServerUrl() {
        return serverUrl;
    }

    @Override
    public long contentLength() {
        return body.length();
    }

    @Override
    protected long getRequestCode() {
        return 1;
    }

    @Override
    public String getModuleName() {
        return "ModuleName";
    }
}
