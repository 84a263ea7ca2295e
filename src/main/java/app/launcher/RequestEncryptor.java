/*
 * Performs hybrid encryption of a request body: a new AES key encrypts the data in CBC mode with a
 * random IV, and that key is then encrypted with an RSA public key built from publicKeyData.
 * encrypt returns the Base64 key, the IV, the body and a fixed public-key version in an
 * EncryptedBody, which EncryptedJsonRequest turns into JSON.
 */
package app.launcher;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密数据通用方法
 */

public class RequestEncryptor {
    // Encoded RSA public key
    private final static byte[] publicKeyData = new byte[]{
            0
    };
    /**
     * One shared SecureRandom supplies every IV.
     */
    private static SecureRandom random = new SecureRandom();

    public static class EncryptedBody {
        String key;
        String iv;
        int pubVersion;
        public String encryptBody;

        EncryptedBody(String key, String iv, int pubVersion, String encryptBody) {
            this.key = key;
            this.iv = iv;
            this.pubVersion = pubVersion;
            this.encryptBody = encryptBody;
        }
    }

    EncryptedBody encrypt(byte[] inputBuffer) {
        if (inputBuffer == null) {
            // Thrown before the try, so it reaches the caller instead of becoming a null result.
            throw new IllegalStateException("encryptBody input is null..");
        }
        byte[] generatedKey = CryptoKeys.Aes.newKey();
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is one cipher block long, 16 bytes for AES, and new for each call.
            byte[] iv = new byte[cipher.getBlockSize()];
            random.nextBytes(iv);

            IvParameterSpec ivParam = new IvParameterSpec(iv);
            SecretKeySpec keySpec = new SecretKeySpec(generatedKey, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParam);
            byte[] bodyEncryptedBytes = cipher.doFinal(inputBuffer);

            // All Base64 strings use NO_WRAP and NO_PADDING, so they contain no line breaks and no
            // trailing '='.
            String bodyEncrypt = Base64.encodeToString(bodyEncryptedBytes, Base64.NO_WRAP | Base64.NO_PADDING);
            byte[] keyBuf = rsaEncrypt(Base64.decode(ByteCodec.decodeToString(publicKeyData), Base64.NO_WRAP | Base64.NO_PADDING), generatedKey);
            String key = Base64.encodeToString(keyBuf, Base64.NO_WRAP | Base64.NO_PADDING);
            String initVector = Base64.encodeToString(iv, Base64.NO_WRAP | Base64.NO_PADDING);
            return new EncryptedBody(key, initVector, 1, bodyEncrypt);
        } catch (Exception e) {
            // Any exception in the steps above makes encrypt return null.
            return null;
        }
    }

    private byte[] rsaEncrypt(byte[] key, byte[] content) throws Exception {
        // A null key throws. Failures inside cipher setup or encryption instead return null.
        if (key == null) {
            throw new Exception("publicKey is null.");
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
            return cipher.doFinal(content);
        } catch (Exception e) {
        }
        return null;
    }
}
