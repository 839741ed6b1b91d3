/*
 * Encrypts each string value with AES-CBC under a 128-bit key taken from the SHA-256 of secureKey,
 * and stores it in a private SharedPreferences file. put writes a random IV and then the
 * ciphertext as one Base64 string, and getString splits that string at byte 16 to decrypt it. Both
 * methods map names through toKey, so reads must use the same encryptKeys setting that the writes
 * used.
 */
package com.dalvivik.mysonicwall.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

/**
 * A SharedPreferences file whose values are encrypted (AES) with a key made from secureKey; key
 * names are hashed too when encryptKeys is set. A missing or unreadable value reads as null.
 */
public class SecurePreferences {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private final SharedPreferences preferences;
    private final boolean encryptKeys;
    private final SecretKeySpec keySpec;

    public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys) {
        this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        this.encryptKeys = encryptKeys;
        // Only the first 16 of the 32 hash bytes are kept, which gives an AES-128 key. A null
        // secureKey is hashed as an empty string instead of failing.
        this.keySpec = new SecretKeySpec(Arrays.copyOf(sha256(secureKey == null ? "" : secureKey), 16), "AES");
    }

    /**
     * Stores value under key; a null value removes the key.
     */
    public void put(String key, String value) {
        if (value == null) {
            preferences.edit().remove(toKey(key)).commit();
            return;
        }
        try {
            // A new IV on each write means the same value stored twice gives different text. For
            // example, "abc" pads to 16 bytes, so 16 IV bytes plus 16 ciphertext bytes are stored
            // as 44 Base64 characters.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
            byte[] stored = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, stored, 0, iv.length);
            System.arraycopy(encrypted, 0, stored, iv.length, encrypted.length);
            preferences.edit().putString(toKey(key), Base64.encodeToString(stored, Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            // On failure, commit is never reached, so the earlier stored value stays.
            Timber.e(e, "SecurePreferences put");
        }
    }

    public String getString(String key) {
        String stored = preferences.getString(toKey(key), null);
        if (stored == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Bytes 0 to 15 are the IV that put wrote, and the rest is ciphertext. Data shorter
            // than 16 bytes, or bad Base64, throws and reads as null.
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
        } catch (Exception e) {
            Timber.e(e, "SecurePreferences getString");
            return null;
        }
    }

    private String toKey(String key) {
        // A hashed name is 32 bytes, or 44 Base64 characters, and is the same on every call, so
        // put and getString find the same entry.
        return encryptKeys ? Base64.encodeToString(sha256(key), Base64.NO_WRAP) : key;
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
