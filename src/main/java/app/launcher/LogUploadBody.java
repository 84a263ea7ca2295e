/*
 * Builds the HTTP body for uploading cached analytics logs. The cached entries are decoded and
 * wrapped with client and device fields in a JSON object, which is then raw-deflated and passed
 * through an XOR stream. The constructor computes the bytes once, and contentLength, contentType
 * and writeTo then serve that fixed array. getServerUrl joins the configured base with the stored
 * path.
 */
package app.launcher;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import org.alex.analytics.biz.core.domain.LogData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.MediaType;

public class LogUploadBody extends AttributeUpdateRequest {
    /**
     * Key handed to XorOutputStream, which sits between the compressor and the byte buffer.
     */
    private final byte key = (byte) 127;
    /**
     * Stays empty if building the payload throws IOException, in which case contentLength reports
     * 0.
     */
    private byte[] body = new byte[0];
    private String path;
    private String tokenId;
    private ServerConfig serverConfig;
    private int retryCount;

    public LogUploadBody(List<LogData> cacheDataList, String path, String tokenId, int retryCount, ServerConfig serverConfig) {
        super();
        try {
            this.path = path;
            this.serverConfig = serverConfig;
            this.retryCount = retryCount;
            this.tokenId = tokenId;
            // Runs after the fields are set, since the payload reads tokenId and retryCount.
            this.body = buildPayload(cacheDataList);
        } catch (IOException e) {
        }
    }

    private byte[] buildPayload(List<LogData> cacheDataList) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Data flows from JSON bytes through the deflater, then the XOR stream, into the buffer,
        // so compression happens before the XOR step.
        OutputStream xos = new XorOutputStream(bos, key);
        // Level 9 with nowrap true produces raw deflate data without the zlib header or checksum.
        Deflater deflater = new Deflater(9, true);
        DeflaterOutputStream dos = new DeflaterOutputStream(xos, deflater);

        JSONObject json = new JSONObject();
        try {
            json.put("client_id", AnalyticsSdk.getClientId());
            json.put("ocid", AnalyticsSdk.getOcid());
            json.put("aid", DeviceUtils.getAndroidId(AnalyticsSdk.getAppContext()));
            json.put("pkg_name", AnalyticsSdk.getAppContext().getPackageName());
            json.put("token_id", tokenId);
            json.put("vc", AnalyticsSdk.getVersionCode());
            json.put("nt", DeviceUtils.getNetworkType(AnalyticsSdk.getAppContext()));
            // Sends the attempt number rather than the retry count: retryCount 0 becomes 1.
            json.put("rc", retryCount + 1);
            json.put("os_type", "1");
            json.put("app_id", AnalyticsSdk.getAppId());

            JSONArray jsonLogs = new JSONArray();
            for (int i = 0; i < cacheDataList.size(); i++) {
                // Each cached entry is Base64 without line wraps; it is decoded, run through
                // LogCodec.decode, and added to the array as a UTF-8 string.
                byte[] decode = Base64.decode(cacheDataList.get(i).getData(), Base64.NO_WRAP);
                jsonLogs.put(new String(LogCodec.decode(decode), "UTF-8"));
            }
            json.put("data", jsonLogs);

        } catch (JSONException e) {
        }

        try {
            dos.write(json.toString().getBytes());
            dos.flush();
            // finish flushes the remaining compressed data, and end in the finally block frees the
            // deflater's native memory even if writing fails.
            dos.finish();
        } finally {
            deflater.end();
        }
        return bos.toByteArray();
    }

    @Override
    public long contentLength() {
        return body.length;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public void writeTo(RequestSink sink) throws IOException {
        sink.write(body);
        sink.flush();
    }

    @Override
    public String getServerUrl() {
        // The base value from the server config is joined with the path and then resolved by
        // UrlResolver.
        String androidServerUrl = serverConfig.getAndroidId() + path;
        return UrlResolver.resolve(AnalyticsSdk.getAppContext(), androidServerUrl);
    }

    @Override
    public String getModuleName() {
        return "simplify_channel";
    }
}
