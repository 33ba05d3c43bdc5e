package com.dallanex.creditcard.android;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with a public key given as the hex of its X.509 (SubjectPublicKeyInfo) encoding.
 */
public final class RsaUtils {

    private RsaUtils() {
    }

    /**
     * The UTF-8 bytes of data under RSA/ECB/PKCS1Padding, as upper-case hex. Returns null, and logs
     * why, when the key cannot be read or used.
     */
    public static String encrypt(String data, String hexKey) {
        // A null key or null data also ends in the catch and gives null.
        try {
            // Two hex digits per byte, "0a1F" giving 0x0A, 0x1F. An odd last digit is dropped.
            byte[] keyBytes = new byte[hexKey.length() / 2];
            for (int i = 0; i < keyBytes.length; i++) {
                // A non-hex pair throws NumberFormatException, which becomes a null result.
                keyBytes[i] = (byte) Integer.parseInt(hexKey.substring(2 * i, 2 * i + 2), 16);
            }
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 padding limits data to the key size in bytes minus 11, e.g. 245 bytes
            // for a 2048-bit key. Longer data gives null.
            return CryptoUtils.encode(cipher.doFinal(data.getBytes("UTF-8")));
        } catch (Exception e) {
            Logger.error("RsaUtils", "RSA encryption failed: " + e);
            return null;
        }
    }
}
