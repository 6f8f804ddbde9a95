/*
 * Loads an RSA public key from base64 X.509 data and encrypts single blocks with PKCS#1 v1.5
 * padding. getPublicKey returns null until loadPublicKey succeeds; encrypt accepts any key passed
 * in, not only the loaded one.
 */
package com.QZ.mimisend.biz;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（RSA/ECB/PKCS1Padding，1024 位密钥得 128 字节）
 */
public class RsaUtil {
    private PublicKey publicKey;

    // base64 的 X.509 DER 公钥，换行符忽略
    public void loadPublicKey(String base64Der) throws Exception {
        publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(base64Der, Base64.DEFAULT)));
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public byte[] encrypt(PublicKey key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // One block only: the cipher rejects input longer than the key size minus 11 bytes, for
        // example 117 bytes with a 1024-bit key.
        return cipher.doFinal(data);
    }
}
