/*
 * Encrypts a text with a key derived from a timestamp string; no state is kept, so each call
 * builds its own digest and cipher.
 */
package com.belnevex.mtsdk.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request payloads: AES with the MD5 of the request's timestamp as key, in Base64.
 */
public class CryptoUtil {
    public static String encryptTS(String text, String ts) {
        try {
            // MD5 always yields 16 bytes, so the key is AES-128; a 5-byte text pads to one 16-byte
            // block, which is 24 Base64 characters.
            byte[] key = MessageDigest.getInstance("MD5").digest(ts.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Any failure, including a null text or ts, surfaces as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
