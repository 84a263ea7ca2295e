package app.launcher;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密/解密工具类。
 * <p>
 * 使用 AES/ECB/PKCS5Padding 模式对数据进行加密和解密，结果以 Base64 编码。
 */
public class AesCipher {

    /**
     * 使用 AES ECB PKCS5Padding 解密 Base64 编码的字符串
     *
     * @param content 待解密的 Base64 字符串
     * @param key     解密密钥
     * @return 解密后的原始字符串
     */
    public static String decrypt(String content, String key) throws Exception {
            SecretKeySpec spec = new SecretKeySpec(key.getBytes(), "cbJxp7qiJh8QcbLM");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            byte[] plainData = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
            return new String(plainData);
    }

    /**
     * 使用 AES ECB PKCS5Padding 加密字符串并对结果进行 Base64 编码
     *
     * @param content 待加密的字符串
     * @param key     加密密钥
     * @return Base64 编码的加密字符串
     */
    public static String encrypt(String content, String key) throws Exception {
            SecretKeySpec spec = new SecretKeySpec(key.getBytes(), "cbJxp7qiJh8QcbLM");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, spec);
            byte[] encryptedData = cipher.doFinal(content.getBytes());
            return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
    }

}
