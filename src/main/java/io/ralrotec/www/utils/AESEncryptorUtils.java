package io.ralrotec.www.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES envelope shared with the backend: AES/ECB/PKCS5Padding, key = UTF-8 bytes of the key string
 * zero-padded or cut to 16 bytes, ciphertext as Base64 without line wraps, plaintext UTF-8.
 */
public class AESEncryptorUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whitespace and line breaks in the input are ignored. Text that is not a ciphertext of this
     * key gives "", which the JSON parsing in OkGoUtils rejects like any other unreadable body.
     */
    public static String decrypt(String cipherText, String key) {
        try {
            byte[] in = Base64.decode(cipherText.replaceAll("\\s", ""), Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            return new String(cipher.doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static SecretKeySpec keySpec(String key) {
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }
}
