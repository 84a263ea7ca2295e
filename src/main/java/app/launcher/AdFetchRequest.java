/*
 * Sends one ad request over HTTP by overriding the HttpRequest hooks. buildBody sends the
 * encrypted request text from the shared AdRequestConfig, parseResponse decrypts the reply and
 * passes the JSON back to that config, and setListener reports the outcome as a response event.
 */
package app.launcher;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

/**
 * 广告拉取请求，将加密后的请求数据写入请求实体；
 * 响应解密后交给配置类解析。
 */
public class AdFetchRequest extends HttpRequest {

    private AdRequestConfig config;
    final byte salt = (byte) (System.currentTimeMillis() & 0xFF);

    public AdFetchRequest(Context ctx, String url, AdRequestConfig config) {
        super(ctx, url);
        this.config = config;
    }

    @Override
    protected int getMode() {
        // Mode is 0 when the config reports ready and 1 otherwise.
        return config.isReady() ? 0 : 1;
    }

    @Override
    protected HttpEntity buildBody() {
        // A failed write is swallowed here, so the entity can end up empty instead of the call
        // failing.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        byte[] plain = encodeBody();
        try {
            dos.write(plain);
            dos.flush();
            dos.close();
        } catch (Exception e) {
        }
        byte[] pu = baos.toByteArray();
        return new ByteArrayEntity(pu);
    }

    @Override
    protected int parseResponse(InputStream input) {
        BufferedReader r = null;
        try {
            r = new BufferedReader(new InputStreamReader(input));
            StringBuilder total = new StringBuilder();
            String line;
            // Lines are joined without separators, so line breaks inside the Base64 reply are
            // dropped before decryption.
            while ((line = r.readLine()) != null) {
                total.append(line);
            }
            // The result is 1 only when decryption, JSON parsing and config.parseResponse all
            // succeed. Bad Base64, a failed decryption or non-JSON text ends in the catch and
            // yields -1.
            JSONObject jo = new JSONObject(AesCipher.decrypt(total.toString(), "cbJxp7qiJh8QcbLM"));
            if (config.parseResponse(jo)) {
                return 1;
            } else {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    protected void setListener(RequestError error) {
        String from = config != null ? config.getFromSource() : "null";
        String to = config != null ? config.getAdPosition() : "null";
        // With no error object, the event is logged with result code -1 and index 0.
        AdEventLogger.logResponse(from, to, error != null ? error.resultCode : -1, error != null ? error.fromIndex : 0, error != null ? error.traceId : 0L);
    }

    private byte[] encodeBody() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String content = config.encryptRequest();
        try {
            // If encryptRequest returns null, getBytes throws a NullPointerException that this
            // catch absorbs, which leaves an empty array.
            baos.write(content.getBytes());
        } catch (Exception e) {
        }
        try {
            baos.flush();
            baos.close();
        } catch (IOException e) {
        }
        return baos.toByteArray();
    }
}
