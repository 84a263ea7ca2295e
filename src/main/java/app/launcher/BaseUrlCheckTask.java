/*
 * Builds a FlatBuffers URL-check request, posts it over HTTP and returns the verdict byte. check()
 * gets the server address, has the subclass's writeBody fill a fresh builder, posts the builder's
 * bytes and reads the first byte of the reply. buildHeader is a helper for writeBody that reads
 * the package-private url and source fields when it is called, so they must be set before check()
 * runs. Failures in check(), from a missing server to an empty reply, surface as IOException.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import com.google.flatbuffers.FlatBufferBuilder;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One URL safety check: a FlatBuffers request (a header with the product, channel, client, the
 * URL and where it came from, then the subclass's body) posted to the subclass's server, which
 * answers with one byte: 0 unknown, 1 safe, 2 malicious, 3 phishing.
 */
public abstract class BaseUrlCheckTask {

    /**
     * Static, so every task shares one client and its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final Context context;
    protected final String requestName;

    String url = "";
    String source = "";
    String subSource = "";
    String sourceType = "";
    String sourceDetail = "";
    boolean forceCheck;

    public BaseUrlCheckTask(Context context, String requestName) {
        this.context = context.getApplicationContext();
        this.requestName = requestName;
    }

    public Context getContext() {
        return context;
    }

    public abstract boolean writeBody(FlatBufferBuilder body);

    public abstract byte getRequestType();

    public abstract String getExtraInfo();

    public abstract String getExtraData();

    public abstract List<String> getHostList(Context context);

    public abstract String getServerUrl();

    public abstract String getProductId(Context context);

    public abstract String getChannelId(Context context);

    public abstract String getClientId(Context context);

    public abstract byte[] getSecretKey();

    public byte getVersion() {
        return 1;
    }

    /**
     * Writes the header table and returns its offset.
     */
    protected int buildHeader(FlatBufferBuilder body) {
        // Strings are created before startTable because FlatBuffers does not allow creating
        // objects while a table is open.
        int product = body.createString(nonNull(getProductId(context)));
        int channel = body.createString(nonNull(getChannelId(context)));
        int client = body.createString(nonNull(getClientId(context)));
        int target = body.createString(nonNull(url));
        int from = body.createString(nonNull(source));
        int fromSub = body.createString(nonNull(subSource));
        int fromType = body.createString(nonNull(sourceType));
        int fromDetail = body.createString(nonNull(sourceDetail));
        // Eleven slots, for fields 0 to 10.
        body.startTable(11);
        body.addOffset(0, product, 0);
        body.addOffset(1, channel, 0);
        body.addOffset(2, client, 0);
        // A value equal to the given default, here 0, is not written, and readers get the default
        // back.
        body.addByte(3, getVersion(), 0);
        body.addByte(4, getRequestType(), 0);
        body.addOffset(5, target, 0);
        body.addOffset(6, from, 0);
        body.addOffset(7, fromSub, 0);
        body.addOffset(8, fromType, 0);
        body.addOffset(9, fromDetail, 0);
        body.addBoolean(10, forceCheck, false);
        return body.endTable();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Sends the check and returns the server's verdict; blocks, so call it off the main thread.
     */
    public int check() throws IOException {
        String server = getServerUrl();
        if (TextUtils.isEmpty(server)) {
            throw new IOException("no URL check server set");
        }
        // 256 bytes is only the starting capacity; the builder grows as needed.
        FlatBufferBuilder body = new FlatBufferBuilder(256);
        if (!writeBody(body)) {
            throw new IOException("empty URL check request");
        }
        Request request = new Request.Builder().url(server)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), body.sizedByteArray()))
                .build();
        // try-with-resources closes the response on every path, including the throws below.
        try (Response response = client.newCall(request).execute()) {
            byte[] answer = response.body() != null ? response.body().bytes() : new byte[0];
            // An HTTP error and an empty success body both throw; a 200 with no bytes gives "URL
            // check failed: 200".
            if (!response.isSuccessful() || answer.length == 0) {
                throw new IOException("URL check failed: " + response.code());
            }
            // Only the first byte counts; it is widened to int, so 0 to 3 return unchanged.
            return answer[0];
        }
    }
}
