/*
 * Decrypts AES-encrypted image bytes for ImageLoader, using a key fetched from native code once,
 * when the class is first loaded.
 */
package app.asset;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import jni.JNIMessages;

public class AesCipher {
    // Get the key from the native jni functions and convert it to
    // bytes.
    public static byte[] key = JNIMessages.getInstance().getKeyFromJni().getBytes();

    /**
     * A new key spec and cipher are built on every call. The key must be 16, 24 or 32 bytes long,
     * or init throws InvalidKeyException.
     */
    public static byte[] decrypt(byte[] key, byte[] imageData) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return cipher.doFinal(imageData);
    }
}
