/*
 * Uploads a statistics report over HTTP in a framed binary format and interprets the reply.
 * compressPayload turns the JSON from StatsReporter.buildReport into raw deflate data written
 * through a KeyedOutputStream, and buildBody frames it. parseResponse checks the reply's first
 * byte, reads the remainder through a KeyedInputStream with the same key, and asks
 * StatsReporter.isSuccess to judge the JSON.
 */
package app.launcher;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

/**
 * 统计数据上传HTTP请求
 *
 */
public class StatsUploadRequest extends HttpRequest {

    /**
     * Taken from the low 8 bits of the clock when the request object is created. For example, a
     * time ending in 0x1A3 gives 0xA3. The same instance must build the body and parse the
     * response, because both sides use this key.
     */
    final byte key = (byte) (System.currentTimeMillis() & 0xFF);
    final StatsReporter config;

    public StatsUploadRequest(Context context, String url, StatsReporter config) {
        super(context.getApplicationContext(), url);
        this.config = config;
    }

    @Override
    protected int getMode() {
        // Returns 0 while the reporter is enabled and 1 otherwise.
        return config.isEnabled() ? 0 : 1;
    }

    @Override
    protected void setListener(RequestError listener) {
        // Intentionally empty
    }

    @Override
    protected HttpEntity buildBody() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(buffer);
        byte[] content = compressPayload();
        try {
            stream.write(3); // Header byte
            // The frame is byte 3, a big-endian 16-bit length, the key byte, then the content. A
            // payload over 65535 bytes keeps only the low 16 bits of its length, so 70000 is
            // written as 4464.
            stream.writeShort(content.length & 0xFFFF);
            stream.write(key);
            stream.write(content);

            stream.flush();
            stream.close();
        } catch (Exception e) {
        }

        // Build request body
        byte[] body = buffer.toByteArray();
        return new ByteArrayEntity(body);
    }

    @Override
    protected int parseResponse(InputStream stream) {
        BufferedReader reader = null;
        try {
            // Any first byte other than 3, or any parse or read failure, returns -1. 1 is returned
            // only when isSuccess accepts the parsed JSON.
            if (stream.read() != 3) {
                return -1;
            }

            reader = new BufferedReader(new InputStreamReader(new KeyedInputStream(stream, key)));
            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }

            String result = buffer.toString();
            JSONObject root = new JSONObject(result);
            if (config.isSuccess(root)) {
                return 1;
            }

            return -1;
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        return -1;
    }

    private byte [] compressPayload() {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Passing true produces raw deflate with no zlib header or checksum. Because this Deflater
        // is supplied by the caller, closing the stream does not release it, which is why def.end
        // is called separately.
        Deflater def = new Deflater(Deflater.BEST_COMPRESSION, true);
        DeflaterOutputStream out = new DeflaterOutputStream(new KeyedOutputStream(output, key), def);
        String json = config.buildReport().toString();
        try {
            // getBytes uses the platform default charset. A write failure is ignored, so a partial
            // or empty payload may still be framed and sent.
            out.write(json.getBytes());
        } catch (Exception e) {
        }
        try {
            out.finish();
            out.flush();
            out.close();
        } catch (IOException e) {
        }
        def.end();
        return output.toByteArray();
    }
}
