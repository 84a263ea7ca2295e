/*
 * Turns a subclass's raw payload into an encrypted JSON request body. getBody, which subclasses
 * cannot override, calls getPayload, encrypts the bytes with a new RequestEncryptor and wraps the
 * results in a JSON envelope. The class also reports the request as encrypted.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;

import org.json.JSONObject;

/**
 * 加密提交的数据
 *
 */
@SuppressLint("LongLogTag")
public abstract class EncryptedJsonRequest extends ProtocolRequest {

    EncryptedJsonRequest(Context context, String requestUrl) {
        super(context, requestUrl);
    }

    /**
     * 数据加密
     *
     * @return 参数体
     * @throws RequestException 异常
     */
    @Override
    protected final byte[] getBody() throws RequestException {
        return buildBody(getPayload());
    }

    private byte[] buildBody(byte[] payload) {
        RequestEncryptor encryptor = new RequestEncryptor();
        RequestEncryptor.EncryptedBody encryptedBody = encryptor.encrypt(payload);
        JSONObject jsonObject = new JSONObject();
        // Any exception while filling the object is caught, including one from a null result of
        // encrypt. The body then keeps only the fields already put, down to an empty {}.
        try {
            jsonObject.put("key", encryptedBody.key);
            jsonObject.put("iv", encryptedBody.iv);
            jsonObject.put("pub_vc", encryptedBody.pubVersion);
            jsonObject.put("encryptBody", encryptedBody.encryptBody);
            jsonObject.put("type", 1);
            jsonObject.put("vc", AppInfo.getVersionCode(getContext()));
        } catch (Exception e) {

        }
        // getBytes uses the platform default charset.
        return jsonObject.toString().getBytes();
    }

    protected abstract byte[] getPayload() throws RequestException;

    @Override
    protected boolean isEncrypted() {
        return true;
    }

    @Override
    public byte getRequestEncoding() {
        return 5;
    }

    @Override
    public byte getResponseEncoding() {
        return 5;
    }
}
