/*
 * A single static call encodes the key and the text as UTF-8, encrypts them in one doFinal and
 * Base64-encodes the result. Every checked exception from setting up the cipher is passed to the
 * caller.
 */
package com.bradavan.lib.base.network;

import android.util.Base64;

import com.bradavan.lib.base.AppConfig;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts account names and passwords for the cloud: AES/CBC/PKCS5Padding with AppConfig.aesKey
 * (16, 24 or 32 bytes) as the key and its first 16 bytes as the IV, sent as Base64.
 */
public class Encryptor {

    public static String encrypt(String text) throws NoSuchPaddingException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException,
            UnsupportedEncodingException, NoSuchAlgorithmException, BadPaddingException,
            InvalidKeyException {
        byte[] key = AppConfig.aesKey.getBytes("UTF-8");
        // The IV needs 16 bytes. Keys longer than 16 bytes but not 24 or 32 are refused by
        // cipher.init with an InvalidKeyException.
        if (key.length < 16) {
            throw new InvalidKeyException("AES key too short");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
                new IvParameterSpec(key, 0, 16));
        // PKCS5 padding always adds at least one byte, filling out to a whole block: 5 bytes of
        // text become 16 bytes and 24 Base64 characters, and 16 bytes become 32 bytes and 44
        // characters. NO_WRAP keeps line breaks out of the form value.
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
