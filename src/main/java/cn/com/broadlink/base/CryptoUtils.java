/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, and converts bytes to and from
 * standard Base64 text. encrypt takes a string and encodes it as UTF-8 first. decrypt returns raw
 * bytes, so turning the plaintext back into text is left to the caller.
 */
package cn.com.broadlink.base;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC with the given key and iv, and Base64 for bytes as text.
 */
public final class CryptoUtils {
    public static byte[] encrypt(byte[] iv, byte[] key, String text) {
        return aes(Cipher.ENCRYPT_MODE, iv, key, text.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] decrypt(byte[] iv, byte[] key, byte[] data) {
        return aes(Cipher.DECRYPT_MODE, iv, key, data);
    }

    /**
     * Any cipher failure is rethrown unchecked as IllegalArgumentException: a key that is not 16,
     * 24 or 32 bytes, an iv that is not 16 bytes, or bad padding on decrypt.
     */
    private static byte[] aes(int mode, byte[] iv, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String encodeBytes(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * Text that is not valid standard Base64 makes the decoder throw IllegalArgumentException.
     */
    public static byte[] decodeBytes(String text) {
        return Base64.getDecoder().decode(text);
    }
}
