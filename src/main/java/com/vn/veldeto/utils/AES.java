/*
 * Encrypts and decrypts strings with AES in ECB mode and PKCS7 padding, using the KEY_ENCODE bytes
 * directly as the key and Base64 (no line wrapping) for the ciphertext text. Both methods ask for
 * the provider named "BC". Only encrypt registers BouncyCastle, so decrypt depends on a provider
 * with that name already being installed. Any exception is caught, and both methods then return
 * null.
 */
package com.vn.veldeto.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class AES {
    public static final String KEY_ENCODE = "REPLACE_WITH_KEY";

    public String encrypt(String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");

            byte[] messageToBytes = data.getBytes("UTF-8");
            byte[] keyTemp = KEY_ENCODE.getBytes("UTF-8");

            // Security.addProvider returns -1 without adding anything when a provider with the
            // same name is already installed, so calling this on every encrypt does not pile up
            // providers.
            Security.addProvider(new BouncyCastleProvider());

            // The UTF-8 key bytes must be 16, 24 or 32 bytes long for AES; any other length makes
            // init throw, and encrypt then returns null.
            SecretKeySpec sks = new SecretKeySpec(keyTemp, "AES");
            Cipher aesCipher = Cipher.getInstance("AES/ECB/PKCS7PADDING", "BC");
            aesCipher.init(Cipher.ENCRYPT_MODE, sks);

            // getOutputSize covers the padded length. For example, a 20-byte message pads to 32
            // bytes, which is two blocks. update fills the first part of the buffer and doFinal
            // writes the rest at offset ctLength.
            byte[] contentCipherBytes = new byte[aesCipher.getOutputSize(messageToBytes.length)];
            int ctLength = aesCipher.update(messageToBytes, 0, messageToBytes.length, contentCipherBytes, 0);

            ctLength += aesCipher.doFinal(contentCipherBytes, ctLength);

            return Base64.encodeToString(contentCipherBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.e("Error encrypt: " + e.getMessage());
        }
        return null;
    }

    public String decrypt(String data) {
        try {
            byte[] keyTemp = KEY_ENCODE.getBytes("UTF-8");
            SecretKeySpec sks = new SecretKeySpec(keyTemp, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7PADDING", "BC");

            cipher.init(Cipher.DECRYPT_MODE, sks);
            byte[] decrypted = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));

            // The bytes are decoded with the platform default charset, which is UTF-8 on Android
            // and matches the encoding used in encrypt.
            return new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
