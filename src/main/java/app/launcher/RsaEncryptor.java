/*
 * Encrypts a string's UTF-8 bytes with an RSA public key given as Base64 X.509 text, chunk by
 * chunk with PKCS#1 v1.5 padding, and returns the joined cipher blocks as Base64. encryptSafely
 * runs the same chain but returns null on any failure instead of throwing.
 */
package app.launcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {
    public static String encryptSafely(String message) {
        try {
            return encrypt(message);
        } catch (Throwable throwable) {
            return null;
        }
    }

    public static String encrypt(String message) throws UnsupportedEncodingException {
        return encryptString(message, Charset.forName("utf-8"), "");
    }

    public static String encryptString(String s, Charset utf8, String publicKey) {
        return Base64Utils.encodeToBase64(encryptBytes(s.getBytes(utf8), Base64Utils.decodeFromBase64(publicKey)));
    }

    public static byte[] encryptBytes(byte[] bytes, byte[] modulus) {
        int inputLen = bytes.length;
        // PKCS#1 v1.5 padding takes 11 bytes, so a 128-byte RSA block carries at most 117 input
        // bytes; the buffer below assumes 128 output bytes per block.
        int maxBlockSize = 117;
        // Rounds up: 250 bytes give 250/117 = 2 with 16 left, so 3 blocks and a 384-byte initial
        // buffer; empty input gives 0 blocks and an empty result.
        int loop = inputLen % maxBlockSize == 0 ? inputLen / maxBlockSize : inputLen / maxBlockSize + 1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream(128 * loop);
        try {
            X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(modulus);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            writeEncryptedBlocks(outStream, cipher, bytes);
            return outStream.toByteArray();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        } catch (InvalidKeyException e) {
            throw new IllegalArgumentException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            try {
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    private static void writeEncryptedBlocks(
            ByteArrayOutputStream outStream,
            Cipher cipher,
            byte[] bytes) throws Exception {
        final int maxEncryptBlock = 117;
        final int inputLen = bytes.length;
        byte[] cache;
        int offsetOld = 0;
        // Each chunk is its own doFinal, so every block is padded alone; the offset always steps
        // by 117, overshooting after the short last chunk to end the loop (250 bytes: offsets 0,
        // 117, 234, last chunk 16 bytes).
        while (offsetOld < inputLen) {
            if (inputLen - offsetOld >= maxEncryptBlock) {
                cache = cipher.doFinal(bytes, offsetOld, maxEncryptBlock);
            } else {
                cache = cipher.doFinal(bytes, offsetOld, inputLen - offsetOld);
            }
            outStream.write(cache);
            offsetOld += maxEncryptBlock;
        }
    }

}
