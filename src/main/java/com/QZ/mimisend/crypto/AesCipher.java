/*
 * Wraps a pair of AES ciphers in ECB mode with no padding, both built from one string key. The key
 * string is encoded as GBK and fitted to exactly 16 bytes, so the cipher is always AES-128.
 * encryptString zero-pads its own input up to a block boundary, while encrypt and decrypt pass
 * bytes straight through and need whole 16-byte blocks. The two Cipher objects are reused by every
 * call, so one instance holds mutable state and should not be used from several threads at once.
 */
package com.QZ.mimisend.crypto;

import com.sun.crypto.provider.SunJCE;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;

    /**
     * Private, so fromKey is the only way to build one. An exception during cipher setup is only
     * printed, which leaves the matching field null, so a later encrypt or decrypt call then
     * throws NullPointerException.
     */
    private AesCipher(String key) {
        // Register the SunJCE provider
        Security.addProvider(new SunJCE());

        byte[] keyBytes = null;
        try {
            keyBytes = key.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The key is zero-padded or truncated to 16 bytes (AES-128)
        byte[] keyBuffer = new byte[16];
        // Copies at most 16 bytes: a 20-byte key keeps only its first 16, while a 5-byte key keeps
        // all 5 and the other 11 stay zero from the array default.
        for (int i = 0; i < keyBytes.length && i < keyBuffer.length; i++) {
            keyBuffer[i] = keyBytes[i];
        }

        SecretKeySpec skey = new SecretKeySpec(keyBuffer, "AES");
        try {
            encryptCipher = Cipher.getInstance("AES/ECB/NoPadding");
            encryptCipher.init(Cipher.ENCRYPT_MODE, skey);

            decryptCipher = Cipher.getInstance("AES/ECB/NoPadding");
            decryptCipher.init(Cipher.DECRYPT_MODE, skey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    /**
     * Create AesCipher from a string key
     */
    public static AesCipher fromKey(String key) {
        return new AesCipher(key);
    }

    /**
     * encrypt a string (GBK bytes) with current cipher; the bytes are zero-padded to whole
     * 16-byte blocks, which NoPadding needs
     */
    public byte[] encryptString(String data) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        byte[] rawData = null;
        try {
            rawData = data.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Rounds the length up to a multiple of 16 by integer division: 17 bytes gives
        // (17+15)/16*16 = 32, so 15 zeros are appended; 32 stays 32; an empty string gives 0 and
        // an empty result.
        return encryptCipher.doFinal(Arrays.copyOf(rawData, (rawData.length + 15) / 16 * 16));
    }

    /**
     * No padding is added here, so data must be a multiple of 16 bytes long or doFinal throws
     * IllegalBlockSizeException.
     */
    public byte[] encrypt(byte[] data) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        return encryptCipher.doFinal(data);
    }

    /**
     * Output keeps whatever zero padding encryptString added at its end; the caller has to strip
     * it.
     */
    public byte[] decrypt(byte[] encryptedData) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        return decryptCipher.doFinal(encryptedData);
    }
}
